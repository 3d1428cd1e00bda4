/*
 * Builds a horizontal stepper: a minus button, a centred TextView showing the count followed by a
 * unit suffix, and a plus button. The constructor reads limits and sizes from XML attributes, then
 * initialize creates the views, adds them and wires their listeners, in that order. Button clicks
 * go through plusMinusNumber, which keeps num within minimumNumValue and maximumNumValue, rewrites
 * the text and notifies OnNumChangeListener. Each text change then passes through
 * OnTextChangeListener, which parses the text back into num. startTimer and stopTimer repeat
 * plusMinusNumber every 300 ms for curLongClickView, and releasing either button stops that
 * repetition.
 */
package hkq.freshingair.tab.veiw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hkq.freshingair.tab.R;

import java.util.Timer;
import java.util.TimerTask;

public class PlusMinusNum extends LinearLayout {
    private Button minusButton;
    private Button plusButton;
    private TextView textView;
    private LinearLayout centerLL;
    
    /**
     * The button labels double as view tags; plusMinusNumber compares the clicked view's tag with
     * these strings to choose between adding and subtracting, so the two strings must differ.
     */
    private String plusButtonText = "＋";
    private String minusButtonText = "－";

    private boolean isEnable = true; // 是否可以点击
    private int buttonWidth; // 增加,减少按钮的宽度
    /**
     * Holds the value last accepted from a click or from valid text; getNum re-parses the
     * displayed text instead, so after illegal input is cleared getNum gives 0 while num keeps its
     * old value.
     */
    private int num; // 当前的数量
    public int minimumNumValue; // 数量的最小值
    public int maximumNumValue; // 数量的最大值
    private int ediTextMinimumWidth; // 输入框最小宽度
    private int ediTextMinimumHeight;
    /**
     * Suffix appended to every displayed number; stripUnit removes exactly one trailing character,
     * so parsing works only while unit is a single character, as the default "h" is.
     */
    private String unit;

    /**
     * Guards startTimer against scheduling a second repeating task while one is running.
     */
    private boolean mTimerStart = false;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * View whose tag MyTimerTask hands to plusMinusNumber on each tick; while it is null the ticks
     * do nothing.
     */
    private View curLongClickView;

    private OnNumChangeListener onNumChangeListener; // 点击增加,减少按钮,文本框中数值改变事件监听

    private Toast toast;

    /**
     * 设置 onNumChangeListener
     */
    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }

    /**
     * Enables or disables both buttons together and swaps their backgrounds between the normal and
     * gray drawables, with black or white text respectively.
     */
    public void setCanclick(boolean b){
        if(b){
            plusButton.setEnabled(true);
            plusButton.setBackgroundResource(R.drawable.num_plus);
            plusButton.setTextColor(Color.BLACK);
            minusButton.setEnabled(true);
            minusButton.setBackgroundResource(R.drawable.num_minus);
            minusButton.setTextColor(Color.BLACK);
        }else{
            plusButton.setEnabled(false);
            plusButton.setBackgroundResource(R.drawable.num_plus_gray);
            plusButton.setTextColor(Color.WHITE);
            minusButton.setEnabled(false);
            minusButton.setBackgroundResource(R.drawable.num_minus_gray);
            minusButton.setTextColor(Color.WHITE);
        }
    }
    
    /**
     * The defaults are minimum 1, maximum 8, start 2 and unit "h".
     */
    public PlusMinusNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 实例化布局属性
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PlusMinusNum);
        // 获取最小值
        minimumNumValue = a.getInt(R.styleable.PlusMinusNum_minValue,
                1);
        // 获取最大值
        maximumNumValue = a.getInt(R.styleable.PlusMinusNum_maxValue,
        	8);
        // 获取单位
        unit = a.getString(R.styleable.PlusMinusNum_unit);
        // 获取默认显示数量
        num = a.getInt(R.styleable.PlusMinusNum_num,
        		2);
        
        // A missing unit attribute comes back as null from getString; falling back to "h" keeps
        // the text concatenation and stripUnit working.
        if(null==unit){
        	unit = "h";
        }

        // 获取增加,减少按钮的宽度,默认为38dp
        buttonWidth = a.getLayoutDimension(
                R.styleable.PlusMinusNum_buttonWidth, dpToPx(38f));

        // 获取输入框最小宽度
        ediTextMinimumWidth = a.getLayoutDimension(
                R.styleable.PlusMinusNum_editTextMinWidth, dpToPx(45f));
        // Also used as the height of both buttons and of the centre wrapper, so all three share
        // one height.
        ediTextMinimumHeight = a.getLayoutDimension(
                R.styleable.PlusMinusNum_editTextMinHeight, dpToPx(25f));

        // Recycled before initialize, which needs only the fields copied out above.
        a.recycle();

        // Must run last: initView reads num, unit and the three sizes set above.
        initialize();
    }

    public PlusMinusNum(Context context) {
        // Chains to the three-argument constructor with null attributes, so every default above
        // applies.
        this(context, null);
    }

    public PlusMinusNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化视图
     */
    private void initialize() {
        // Order matters: addAllView and setViewListener use the views that initView creates.
        initView();
        addAllView();
        setViewListener();
    }

    /**
     * 添加所有的视图
     */
    private void addAllView() {
        // The TextView is nested in centerLL, whose params centre it; indices 0 to 2 fix the
        // left-to-right order minus, text, plus.
        centerLL.addView(textView);
        addView(minusButton, 0);
        addView(centerLL, 1);
        addView(plusButton, 2);
    }

    /**
     * 初始化每个组件属性
     */
    private void initView() {
    	
        // 设置为水平方向
        setOrientation(LinearLayout.HORIZONTAL);

        // 添加数量显示文本框
        centerLL = new LinearLayout(getContext());
        textView = new TextView(getContext());
        // 设置输入框的可用输入法为数字
        textView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 设置该文本框内容
        textView.setText(String.valueOf(num)+unit);
        // 设置字体颜色
        textView.setTextColor(0xFF26B8A5);
        // 设置字体的背景
        textView.setBackgroundResource(R.drawable.num_edit);
        
        textView.setPadding(0, 0, 0, 0);
        // 设置文本框显示的位置为居中
        textView.setGravity(Gravity.CENTER);
        // 设置文本框最小的宽度
        textView.setMinimumWidth(ediTextMinimumWidth);
        LayoutParams editTextParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, ediTextMinimumHeight);
        textView.setLayoutParams(editTextParams);
        
        LayoutParams paramsLL = new LayoutParams(
                LayoutParams.WRAP_CONTENT, ediTextMinimumHeight);
        paramsLL.gravity = Gravity.CENTER;
        centerLL.setLayoutParams(paramsLL);
        
        centerLL.setFocusable(true);
        centerLL.setFocusableInTouchMode(true);

        // 添加减少按钮-定义
        minusButton = new Button(getContext());
        minusButton.setText(minusButtonText);
        minusButton.setTextColor(0xff666666);
        minusButton.setTag(minusButtonText);
        minusButton.setBackgroundResource(R.drawable.num_minus);
        minusButton.setPadding(0, 0, 0, 0);
        // 添加增加按钮
        plusButton = new Button(getContext());
        plusButton.setText(plusButtonText);
        plusButton.setTextColor(0xff666666);
        plusButton.setTag(plusButtonText);
        plusButton.setBackgroundResource(R.drawable.num_plus);
        plusButton.setPadding(0, 0, 0, 0);
        // 设置增加减少按钮的宽度
        LayoutParams params = new LayoutParams(
                buttonWidth, ediTextMinimumHeight);

        // Both buttons share one LayoutParams instance, giving each width buttonWidth and height
        // ediTextMinimumHeight.
        plusButton.setLayoutParams(params);
        minusButton.setLayoutParams(params);

    }

    /**
     * 为各个组件添加相应的监听器
     */
    @SuppressLint("ClickableViewAccessibility")
	private void setViewListener() {

        /**
         * 增加、减少按钮弹起的监听事件
         */
        plusButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only the release is handled, to stop a repeating timer; returning false leaves
                // the event to the button's own handling, so clicks and long clicks still fire.
                if (action == MotionEvent.ACTION_UP) { // 如果弹起事件
                    stopTimer();
                }

                return false;
            }
        });
        minusButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Same release handling for the minus button.
                if (action == MotionEvent.ACTION_UP) { // 如果弹起事件
                    stopTimer();
                }

                return false;
            }
        });

        // 为增加,减少按钮添加长点击监听器
        OnButtonClickLongListener onButtonClickLongListener = new OnButtonClickLongListener();
        plusButton.setOnLongClickListener(onButtonClickLongListener);
        minusButton.setOnLongClickListener(onButtonClickLongListener);
        // 为增加,减少按钮添加点击事件监听器
        OnButtonClickListener onButtonClickListener = new OnButtonClickListener();
        plusButton.setOnClickListener(onButtonClickListener);
        minusButton.setOnClickListener(onButtonClickListener);
        // 为文本框添加内容变化监听器
        textView.addTextChangedListener(new OnTextChangeListener());
    }

    /**
     * 文本框中的内容修改时触发的事件
     */
    class OnTextChangeListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        /**
         * Runs after every change, including those made by setNum, plusMinusNumber and the
         * clearing in the catch block below.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 获取文本框中输入的数值
            String numStr = stripUnit(s.toString());        
            // 如果文本框为空则不处理
            if (TextUtils.isEmpty(numStr)) {
                // Empty text is ignored and num keeps its value; this also ends the call that
                // setText("") in the catch block triggers.
                return;
            }

            // 改变文本框中的数值
            try {
                int num = Integer.parseInt(numStr);
                // The num != check prevents a second callback for text written by a click: num 3,
                // plus pressed, num becomes 4 and "4h" is set, then the watcher parses 4 and does
                // nothing. Out-of-range values stay on screen without changing num.
                if (num >= minimumNumValue && num <= maximumNumValue && PlusMinusNum.this.num!=num) {
                    PlusMinusNum.this.num = num;
                    if (null != onNumChangeListener) {
                        onNumChangeListener
                                .onNumChange(PlusMinusNum.this, PlusMinusNum.this.num);
                    }
                }
            } catch (Exception e) {
                // Non-numeric or int-overflowing text lands here; clearing the text re-enters this
                // watcher, which returns at the empty check.
                showToast("! illegal input");
                setText("");
            }
        }

    }

    /**
     * 设置文本框中的值
     */
    public void setText(CharSequence cs) {
        // Writes raw text, so callers must append the unit themselves, because getText, getNum and
        // the watcher drop the last character.
        textView.setText(cs);
    }

    public void setNum(int n){
    	// No range check: setNum(10) with maximum 8 stores 10, and the watcher ignores "10h" as
    	// out of range, so num stays 10 until the plus button clamps it.
    	num = n;
    	setText(String.valueOf(n)+unit);
    }
    
    /**
     * 获取文本框中的值
     */
    public String getText() {
        // Returns the digits only, e.g. "5h" gives "5"; empty text gives an empty string.
        String numStr = stripUnit(textView.getText().toString());
    	return numStr;
    }

    public int getNum(){
    	// Parses the displayed text rather than returning num; empty or non-numeric text yields 0.
    	int num = 0;
    	try{
        	String numStr = stripUnit(textView.getText().toString());
    		num = Integer.parseInt(numStr);
    	}catch(Exception e){
    		num = 0;
    	}
    	return num;
    }

    /**
     * 设置文本框最小宽度
     */
    public void setEdiTextMinimumWidth(int ediTextMinimumWidth) {
        // Non-positive widths are ignored.
        if (ediTextMinimumWidth > 0) {
            this.ediTextMinimumWidth = ediTextMinimumWidth;
            textView.setMinimumWidth(ediTextMinimumWidth);
        }
    }

    /**
     * 设置增加,减少按钮背景颜色
     */
    public void setButtonBgColor(int plusID, int minusID) {
        // The arguments are applied as colour values, not as resource IDs.
        plusButton.setBackgroundColor(plusID);
        minusButton.setBackgroundColor(minusID);
    }

    public void setButtonBgResource(int plusID, int minusID) {
        plusButton.setBackgroundResource(plusID);
        minusButton.setBackgroundResource(minusID);
        // Clears the symbols so only the drawables show; the tags set in initView still hold the
        // symbols, so plusMinusNumber can still tell the buttons apart.
        plusButton.setText("");
        minusButton.setText("");
    }

    /**
     * 增加或者减少 value
     */
    private void plusMinusNumber(View v) {
    	
    	// Empty text resets to the minimum and always notifies; the watcher then finds num equal
    	// to the parsed value and adds no second call.
    	if(TextUtils.isEmpty(stripUnit(textView.getText().toString()))){
            num = minimumNumValue;
            textView.setText(String.valueOf(minimumNumValue)+unit);
            if (null != onNumChangeListener) {
                onNumChangeListener.onNumChange(PlusMinusNum.this, num);
            }
    	}else{
            // 如果点击的是 + 按钮
            if (v.getTag().equals(plusButtonText)) {
                	
                // At or above the limit nothing is incremented; a hint is toasted only for the
                // units "h" (hours) and "档" (level), and the text is rewritten to the maximum.
                if (num >= maximumNumValue) {
                	if(unit.equals("h")){
                		showToast("一次净化时间最多"+maximumNumValue+"小时");
                	}else if(unit.equals("档")){
                		showToast("已是最大档位");
                	}
                	// If num exceeds the maximum, e.g. 10 via setNum with maximum 8, this "8h"
                	// makes the watcher set num to 8 and notify; if num equals the maximum, the
                	// watcher changes nothing.
                	textView.setText(maximumNumValue+unit);
                } else {
                    num++;
                    textView.setText(String.valueOf(num)+unit);
                    if (null != onNumChangeListener) {
                        onNumChangeListener.onNumChange(PlusMinusNum.this, num);
                    }
                }
            } else if (v.getTag().equals(minusButtonText)) { // 如果点击的是 - 按钮
                // Mirror of the plus branch, checked against minimumNumValue.
                if (num <= minimumNumValue) {
                	if(unit.equals("h")){
                		showToast("最低净化时间"+minimumNumValue+"小时");
                	}else if(unit.equals("档")){
                		showToast("已是最小档位");
                	}
                	textView.setText(minimumNumValue+unit);
                } else {
                    num--;
                    textView.setText(String.valueOf(num)+unit);
                    if (null != onNumChangeListener) {
                        onNumChangeListener.onNumChange(PlusMinusNum.this, num);
                    }
                }
            }
    	}
    }

    /**
     * 增加,减少按钮点击事件
     * 
     */
    class OnButtonClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            plusMinusNumber(v);
        }
    }

    /**
     * 增加,减少按钮长点击事件
     * 
     */
    class OnButtonClickLongListener implements OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the button's click still fires
            // on release and the value moves one step.
            return false;
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts each step to curLongClickView, where
     * plusMinusNumber runs on the UI thread that owns the views.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (null != curLongClickView) {
                curLongClickView.post(new Runnable() {
                    @Override
                    public void run() {
                        plusMinusNumber(curLongClickView);
                    }
                });
            }
        }
    }

    /**
     * Zero delay and a 300 ms period make the first step happen at once; a call while already
     * running does nothing.
     */
    public void startTimer() {
        if (mTimerStart) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimerTask = new MyTimerTask();
        mTimer.schedule(mTimerTask, 0, 300);
        mTimerStart = true;
    }

    /**
     * Cancelling the task stops further ticks, and the Timer reference is dropped so the next
     * startTimer creates a new one.
     */
    public void stopTimer() {
        if (!mTimerStart)
            return;
        mTimerStart = false;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mTimer = null;
        }
    }

    /**
     * 点击增加,减少按钮数值改变 监听事件定义
     */
    public interface OnNumChangeListener {
        /**
         * 当数值改变时触发
         */
        abstract void onNumChange(View view, int num);
    }

    // dp转px
    public int dpToPx(float dp) {
        // Scales by the display density and rounds to the nearest pixel: 38 dp at density 2.0
        // gives 76 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()));
    }

    private void showToast(String headMsg) {
        // Cancels a toast still showing, so repeated presses at a limit replace the message
        // instead of lining up behind it.
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
        toast = Toast.makeText(getContext(), headMsg,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    // 去掉末尾的单位
    private String stripUnit(String str){
    	// Guards the empty case, where substring(0, -1) would throw.
    	if (str.isEmpty()) {
    		return str;
    	}
    	// Drops exactly one character whatever it is, e.g. "12h" gives "12".
    	return str.substring(0, str.length()-1);
    }
}
