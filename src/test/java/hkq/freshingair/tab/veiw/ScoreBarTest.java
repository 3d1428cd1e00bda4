/*
 * Draws a ScoreBar of 700 by 200 into a bitmap and scans row 108 from left to right. Along the way
 * it groups consecutive pixels of white or of one of six segment colours into runs, skipping
 * pixels of any other colour. The test asserts that the runs go white, colour, white, in the
 * listed colour order, with white at both ends. It also asserts that each of the six colour runs
 * is within 2 px of the width of the first.
 */
package hkq.freshingair.tab.veiw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoreBarTest {

    @Test
    public void drawsSixSegmentsInOrderWithWhiteGaps() {
        ScoreBar bar = new ScoreBar(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 700, 200);
        Bitmap bitmap = Bitmap.createBitmap(700, 200, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        // Across the middle of the bar (rows 83 to 125 of 200): white, then each colour, white between.
        List<Integer> known = Arrays.asList(0xffffffff, 0xff009b4c, 0xffefc700, 0xfff08519, 0xffe62129,
                0xff7c6fb0, 0xff2f318b);
        List<Integer> seen = new ArrayList<>();
        List<Integer> widths = new ArrayList<>();
        for (int x = 0; x < 700; x++) {
            int c = bitmap.getPixel(x, 108);
            // Pixels that are not exactly one of the known colours, such as blended edge pixels,
            // are skipped, so they neither start a run nor add to a run's width.
            if (!known.contains(c)) {
                continue;
            }
            // The call seen.get(...) unboxes to int, so != compares colour values; a new run
            // starts whenever the colour differs from the last run's.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != c) {
                seen.add(c);
                widths.add(0);
            }
            widths.set(widths.size() - 1, widths.get(widths.size() - 1) + 1);
        }
        List<Integer> expected = new ArrayList<>();
        // Builds 13 expected runs: white and colour 1, then white and colour 2, and so on to
        // colour 6, followed by a closing white.
        for (int i = 1; i <= 6; i++) {
            expected.add(known.get(0));
            expected.add(known.get(i));
        }
        expected.add(known.get(0));
        assertEquals(expected, seen);
        // Odd indexes 1, 3 and so on up to 11 hold the six colour runs. The Integers unbox to the
        // double overload of assertEquals, so each run from index 3 on must be within a delta of 2
        // of the run at index 1.
        for (int i = 3; i < 12; i += 2) {
            assertEquals(widths.get(1), widths.get(i), 2);
        }
    }
}
