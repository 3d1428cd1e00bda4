/*
 * Inflates the order_switch SwitchButton from item_ordergroup and records each checked-change
 * callback. setCheckedNoEvent(true) checks the button without a callback, while setChecked(false)
 * and the click that follows report false and then true.
 */
package hkq.freshingair.tab.veiw;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hkq.freshingair.tab.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    @Test
    public void setCheckedNoEventSkipsTheListenerThatSetCheckedCalls() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_ordergroup, null);
        SwitchButton button = row.findViewById(R.id.order_switch);
        StringBuilder calls = new StringBuilder();
        button.setOnCheckedChangeListener((b, checked) -> calls.append(checked).append(' '));

        button.setCheckedNoEvent(true);
        assertTrue(button.isChecked());
        button.setChecked(false);
        // The click toggles the now-unchecked button back to checked, which produces the second
        // recorded value, true.
        button.performClick();
        assertEquals("false true ", calls.toString());
    }
}
