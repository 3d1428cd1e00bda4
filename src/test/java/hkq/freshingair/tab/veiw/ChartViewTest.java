/*
 * Robolectric tests of ChartView with native graphics, so drawing gives real pixels. chart()
 * builds a view with every styleable attribute set, in colours used nowhere else, with one value
 * per hour label and y labels from 0 to 100. It places the view in a parent and lays it out at W
 * by H, and records the edge callbacks as letters in edges. One test reads the drawn bitmap for
 * the axis width, label size, point spacing and value heights. The others feed swipes through
 * dispatchTouchEvent, checking which edge callbacks fire and how far a fling carries, the latter
 * read from private fields by reflection.
 */
package hkq.freshingair.tab.veiw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hkq.freshingair.tab.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest {

    /**
     * Each colour differs from the others, so a pixel's colour tells whether it is background,
     * line, axis or text.
     */
    private static final int BG = 0xFFFFFF00, LINE = 0xFF00FF00, AXIS = 0xFFFF0000, TEXT = 0xFF0000FF;
    private static final int W = 400, H = 240;

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final float density = activity.getResources().getDisplayMetrics().density;
    private final StringBuilder edges = new StringBuilder();
    /**
     * Passed as the isScroll attribute, and read only when chart() builds a view, so a test must
     * set it before calling chart().
     */
    private String scroll = "false";

    /** A chart with every app attribute set, given values, and laid out in a parent as in the layouts. */
    private ChartView chart(float... values) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bgcolor, "#FFFFFF00").addAttribute(R.attr.interval, "40dp")
                .addAttribute(R.attr.isScroll, scroll).addAttribute(R.attr.linecolor, "#FF00FF00")
                .addAttribute(R.attr.xylinecolor, "#FFFF0000").addAttribute(R.attr.xylinewidth, "4dp")
                .addAttribute(R.attr.xytextcolor, "#FF0000FF").addAttribute(R.attr.xytextsize, "20sp").build();
        ChartView chart = new ChartView(activity, attrs);
        Map<String, Float> value = new HashMap<>();
        List<String> x = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // The labels run "0h", "1h", and so on, and each value is stored under the label at
            // its index.
            x.add(i + "h");
            value.put(i + "h", values[i]);
        }
        List<String> y = new ArrayList<>();
        for (int i = 0; i <= 2; i++) {
            // The y labels are "0", "50" and "100", so 100 is the top of the scale.
            y.add(i * 50 + "");
        }
        chart.setValue(value, x, y, 0);
        chart.setCallLoadback(new ChartView.CallLoadback() {
            @Override
            public void onMostLeft() {
                edges.append("L");
            }

            @Override
            public void onMostRight() {
                edges.append("R");
            }
        });
        // The view gets a parent before it is measured.
        new FrameLayout(activity).addView(chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
        return chart;
    }

    @Test
    public void drawsTheGivenValuesWithTheAttributesFromItsStyleable() {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart(20, 100, 60, 60, 60, 60).draw(new Canvas(bitmap));
        // The top right corner is plain background.
        assertEquals(BG, bitmap.getPixel(W - 1, 0));

        int axisRow = 0, most = 0;
        for (int y = 0; y < H; y++) {
            int n = 0;
            for (int x = 0; x < W; x++) {
                n += bitmap.getPixel(x, y) == AXIS ? 1 : 0;
            }
            // The row with the most axis pixels is taken as the x axis; because the test is
            // strict, the first such row wins a tie.
            if (n > most) {
                most = n;
                axisRow = y;
            }
        }
        int axisRows = 0, textTop = H, textBottom = 0, left = W, right = 0, top = H, bottom = 0;
        for (int y = 0; y < H; y++) {
            // Counting axis-coloured rows in the column W - 2, near the right edge, measures the
            // thickness of the horizontal axis line.
            axisRows += bitmap.getPixel(W - 2, y) == AXIS ? 1 : 0;
            for (int x = 0; x < W; x++) {
                int c = bitmap.getPixel(x, y);
                // Text below the axis and in the right half can only be the x labels.
                if (c == TEXT && y > axisRow && x > W / 2) {
                    textTop = Math.min(textTop, y);
                    textBottom = Math.max(textBottom, y);
                } else if (c == LINE && y < axisRow - 4) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // xylinewidth 4dp, xytextsize 20sp (right-hand x labels), interval 40dp between the six points.
        assertEquals(4 * density, axisRows, 1.5);
        assertTrue(textBottom - textTop > 10 * density);
        // Six points leave five gaps of 40dp, 200dp from the first point to the last, with 8dp of
        // slack for the line's stroke.
        assertEquals(5 * 40 * density, right - left, 8 * density);
        // 100 at the top of the scale sits at 10% of the axis height, 20 at 82%.
        float axis = axisRow;
        // For example, an axis at row 200 would put the point for 100 near row 20 and the point
        // for 20 near row 164.
        assertEquals(0.1f * axis, top, 5 * density);
        assertEquals(0.82f * axis, bottom, 5 * density);
    }

    private static void swipe(View view, float dx, int steps) {
        long t = SystemClock.uptimeMillis();
        // Every swipe starts at the centre, x = 200, at y = 100; each move comes 16 ms after the
        // last, and the up event 16 ms after the final move, so the total travel is dx times
        // steps.
        float x = W / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= steps; i++) {
            x += dx;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * steps + 16, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void swipingPastEitherEdgeCallsBackOnlyThere() {
        // 24 zero values, so the chart is far wider than the view and can scroll both ways.
        float[] day = new float[24];
        ChartView chart = chart(day);
        float step = 30 * density;
        swipe(chart, step, 2);
        // 60dp to the right passes the left edge; 180dp back to the left does not reach the right
        // edge, so only "L" is recorded.
        swipe(chart, -step, 6);
        assertEquals("L", edges.toString());
        // 1200dp to the left reaches the right edge; then 90dp back to the right stays clear of
        // the left edge.
        swipe(chart, -step, 40);
        assertEquals("LR", edges.toString());
        swipe(chart, step, 3);
        assertEquals("LR", edges.toString());

        // A slow drag, 4dp a move, adds up past the edge.
        swipe(chart(day), 4 * density, 10);
        assertEquals("LRL", edges.toString());
    }

    @Test
    public void aFlingGoesOnByItsOwnDistanceOnly() throws Exception {
        // The fling needs isScroll on, and this must be set before chart() runs.
        scroll = "true";
        ChartView chart = chart(new float[24]);
        // The whole distance that xInit can travel between its two limits.
        float range = field(chart, "maxXInit") - field(chart, "minXInit");
        // Moves left 100 px in all, 20 px in each 16 ms step.
        swipe(chart, -20, 5);
        float released = field(chart, "xInit");
        // Two seconds of looper time let the fling run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        float flung = released - field(chart, "xInit");
        // About 1250 px/s: an eighth of the range (10000 px/s would go the whole range).
        assertEquals(range / 8, flung, range / 16);
    }

    /**
     * Reads a private float field by name; an unknown name throws, and the test fails.
     */
    private static float field(ChartView chart, String name) throws ReflectiveOperationException {
        Field f = ChartView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getFloat(chart);
    }
}
