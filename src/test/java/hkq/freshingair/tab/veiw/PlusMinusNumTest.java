/*
 * Drives PlusMinusNum controls inflated from layout_device_control in a Robolectric activity. Each
 * test taps the minus button (child 0) or the plus button (child 2) with real touch events and
 * reads the number and unit from the TextView inside child 1. Each value reported through the
 * num-change listener is appended to the shared changes list, so a test can check both what is
 * shown and the order of reported values. The tests cover the range, start value, unit and sizes
 * set in the layout, the toasts at both ends of the range, pulling an over-range value back, and
 * taps ignored while the control is not clickable.
 */
package hkq.freshingair.tab.veiw;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hkq.freshingair.tab.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlusMinusNumTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own activity and
     * an empty changes list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<Integer> changes = new ArrayList<>();

    private PlusMinusNum control(int id) {
        // Setting the layout again gives freshly inflated controls. Only the requested control
        // gets the listener, so taps on any other control (such as hours) add nothing to changes.
        activity.setContentView(R.layout.layout_device_control);
        PlusMinusNum pmn = activity.findViewById(id);
        pmn.setOnNumChangeListener((view, num) -> changes.add(num));
        return pmn;
    }

    private static String shown(PlusMinusNum pmn) {
        // Child 1 is a ViewGroup whose first child is the TextView showing the value with its
        // unit, for example "1档".
        return ((TextView) ((ViewGroup) pmn.getChildAt(1)).getChildAt(0)).getText().toString();
    }

    /** A finger tap on child 0 (minus) or 2 (plus), as the user presses it. */
    private static void tap(PlusMinusNum pmn, int child, int times) {
        View button = pmn.getChildAt(child);
        for (int i = 0; i < times; i++) {
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
            // Running the main looper after each press lets the posted click handling and any
            // toast finish before the next tap and before the asserts read them.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels by the display density and rounds the result; at density 1.5, 40
        // dp gives 60 px.
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void layoutSetsRangeStartUnitAndSizesAndTheEndsAreSaidPerUnit() {
        PlusMinusNum level = control(R.id.pmn_dangwei);
        PlusMinusNum hours = activity.findViewById(R.id.pmn_speed);
        assertEquals("1档 2h", shown(level) + " " + shown(hours));
        assertEquals(dp(40), level.getChildAt(0).getLayoutParams().width);
        assertEquals(dp(36), level.getChildAt(2).getLayoutParams().height);
        assertEquals(dp(60), ((ViewGroup) level.getChildAt(1)).getChildAt(0).getMinimumWidth());

        // Minus at the start value 1 only shows the minimum toast. Of the five plus taps, four
        // move 1 to 5 and report 2, 3, 4 and 5; the fifth, made at 5, reports nothing and shows
        // the maximum toast.
        tap(level, 0, 1);
        assertEquals("已是最小档位", ShadowToast.getTextOfLatestToast());
        tap(level, 2, 5);
        assertEquals("已是最大档位", ShadowToast.getTextOfLatestToast());
        assertEquals("5档 [2, 3, 4, 5]", shown(level) + " " + changes);
        // Hours start at 2, so the first minus gives 1 and the second shows the minimum toast.
        // From 1, seven plus taps reach 8, and the eighth is refused with the maximum toast.
        tap(hours, 0, 2);
        assertEquals("最低净化时间1小时", ShadowToast.getTextOfLatestToast());
        tap(hours, 2, 8);
        assertEquals("一次净化时间最多8小时", ShadowToast.getTextOfLatestToast());
        assertEquals("8h", shown(hours));
    }

    @Test
    public void setNumBeyondTheMaximumIsPulledBackByPlus() {
        PlusMinusNum level = control(R.id.pmn_dangwei);
        // The value 7 lies above the maximum of 5 that the first test reaches. One plus tap then
        // shows 5 and reports 5, not 8.
        level.setNum(7);
        tap(level, 2, 1);
        assertEquals("5档", shown(level));
        assertEquals("[5]", changes.toString());
    }

    @Test
    public void buttonsIgnoreTapsWhileNotClickable() {
        PlusMinusNum level = control(R.id.pmn_dangwei);
        // While not clickable, two plus taps leave 1 shown and report nothing; after clicking is
        // enabled again, a single tap moves 1 to 2.
        level.setCanclick(false);
        tap(level, 2, 2);
        assertEquals("1档", shown(level));
        level.setCanclick(true);
        tap(level, 2, 1);
        assertEquals("2档", shown(level));
        assertEquals("[2]", changes.toString());
    }
}
