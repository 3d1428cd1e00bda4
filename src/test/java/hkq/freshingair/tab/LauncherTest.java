/*
 * Checks the package's launcher entries and that the login one opens with its name field, password
 * field and login button visible. It asks the package manager for every activity in this package
 * that answers MAIN/LAUNCHER and sorts their class names so the order is fixed. It then starts the
 * second one under Robolectric, with create, start and resume run.
 */
package hkq.freshingair.tab;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherEntryOpensLoginWithItsFieldsAndButton() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("hkq.freshingair.tab");
        List<String> entries = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            entries.add(info.activityInfo.name);
        }
        // Sorting puts FloorActivity before LoginActivity, so index 1 is the login screen.
        Collections.sort(entries);
        assertEquals("[hkq.freshingair.tab.activity.floor.FloorActivity, hkq.freshingair.tab.activity.login.LoginActivity]",
                entries.toString());

        // A copy of the launcher intent, so the activity receives the same action and category the
        // home screen would send.
        Intent intent = new Intent(launcher).setClassName("hkq.freshingair.tab", entries.get(1));
        Activity activity = Robolectric.buildActivity(Class.forName(entries.get(1)).asSubclass(Activity.class), intent)
                .setup().get();
        for (int id : new int[]{R.id.et_login_userName, R.id.et_login_pwd, R.id.btn_login}) {
            assertTrue(activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }
}
