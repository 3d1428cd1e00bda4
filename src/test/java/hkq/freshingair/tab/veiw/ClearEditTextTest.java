/*
 * Builds a ClearEditText with a right-hand drawable, lays it out at 300 by 80 inside a
 * FrameLayout, and checks the icon's whole cycle. The icon is absent while the field is empty and
 * appears once text is set. A tap away from the icon keeps the text, while a tap on the icon's
 * centre empties the field and removes the icon again.
 */
package hkq.freshingair.tab.veiw;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    /**
     * Sends a down and then an up 50 ms later at the same point, at the given x and half the
     * view's height, so the view sees one complete press.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void clearIconShowsWithTextAndATapOnItEmptiesTheField() {
        Context context = RuntimeEnvironment.getApplication();
        ClearEditText edit = new ClearEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.drawableRight, "@android:drawable/ic_delete").build());
        new FrameLayout(context).addView(edit);
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 300, 80);
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("12345");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // The icon's centre x is the right edge 300, minus the right padding, minus half the
        // drawable's bounds width; for example, padding 10 and width 40 give 300 - 10 - 20 = 270.
        float icon = 300 - edit.getPaddingRight() - edit.getCompoundDrawables()[2].getBounds().width() / 2f;
        // A tap at x 20 is at the far left, well away from the icon, so the text must stay as it
        // is.
        tap(edit, 20);
        assertEquals("12345", edit.getText().toString());
        tap(edit, icon);
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
