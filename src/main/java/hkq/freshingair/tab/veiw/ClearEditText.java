/*
 * Adds a clear button to an EditText, using the right compound drawable from its XML. The drawable
 * is stored once at construction and then shown or hidden by swapping it in or out of the right
 * slot. The text watcher shows it whenever there is text, and the focus listener hides it when
 * focus is lost. Releasing a touch inside the drawable's area empties the field, which in turn
 * hides it again.
 */
package hkq.freshingair.tab.veiw;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ClearEditText extends EditText{
    private Drawable mRightDrawable;
    private boolean isHasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init(){
        // Index 2 is the right drawable; it must be set before construction, since it is captured
        // only here.
        mRightDrawable  = getCompoundDrawables()[2];
        setOnFocusChangeListener(new FocusChangeListenerImpl());
        addTextChangedListener(new TextWatcherImpl());
        setClearDrawableVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP ){
            // The range between the total and plain right padding is exactly the drawable's area;
            // it is empty while the drawable is hidden, so taps do nothing then.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < (getWidth() - getPaddingRight()));
            if (touchable) {
                // Clearing the text fires afterTextChanged, which hides the button.
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }
    protected void setClearDrawableVisible(boolean visible) {
        Drawable right = visible ? mRightDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Returning null gives input methods no connection to this view.
        return null;
    }

    private class FocusChangeListenerImpl implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            isHasFocus = hasFocus;
            if (hasFocus) {
                boolean isClearVisible = getText().toString().length() >= 1;
                setClearDrawableVisible(isClearVisible);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Shows the button whenever text is present, whether or not the field has focus.
            boolean isClearVisible = getText().toString().length() >= 1;
            setClearDrawableVisible(isClearVisible);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
