/*
 * A Switch that remembers its change listener so that setCheckedNoEvent can change the state
 * without calling it: it detaches the listener, sets the state, then reattaches the same listener.
 */
package hkq.freshingair.tab.veiw;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 可以不触发监听而改变状态的开关
 */
public class SwitchButton extends Switch {

    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Remembered so that setCheckedNoEvent can restore this listener after detaching it.
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * 改变状态, 不回调监听
     */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
