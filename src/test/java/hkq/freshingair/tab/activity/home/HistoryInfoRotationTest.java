/*
 * Exercises MainActivity's history chart, its information centre popup and a rotation between
 * layouts, under Robolectric against StandIn and Backend. Chart tests pin the default time zone so
 * that local time is 12:30, open a device row, switch reading tiles and swipe the chart to page
 * through days, comparing the chart's values with stubs/data/history.json through day. Centre
 * tests unlock the screen, open the popup through the login-out icon, and drive its logout, update
 * check and close items through their AlertDialogs; a temporary SecurityManager turns the app's
 * System.exit into a recorded status in exited. The rotation test switches resource qualifiers,
 * calls configurationChange and checks that every View field of MainActivity belongs to the new
 * layout. close tears down the controller and restores the time zone after each test.
 */
package hkq.freshingair.tab.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;
import hkq.freshingair.tab.activity.login.LoginActivity;
import hkq.freshingair.tab.veiw.ChartView;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.Devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history chart, the information centre and rotation, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HistoryInfoRotationTest {

    /**
     * The history request path; its Backend hit count shows whether a tile click or a swipe sent a
     * request.
     */
    private static final String HISTORY = "/equipment/history";
    /**
     * The default zone before the test, which close restores because openAtHalfPastNoon changes it
     * for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by open, and destroyed in close, so a failing test still releases its activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Written by the SecurityManager's checkExit and read by idleUntil polls; it stays null while
     * no exit was attempted.
     */
    private volatile Integer exited;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
    }

    @Test
    public void historyLoadsWithTheDeviceFollowsTheTilesAndPagesByDayOnSwipes() {
        MainActivity a = openAtHalfPastNoon();
        ChartView chart = a.findViewById(R.id.chartview);
        openDevice(a, 0);
        // Row 0 is the device with id 1 in history.json, so its PM2.5 data for today is expected
        // first.
        StandIn.idleUntil(() -> day(1, "pm25", 0).equals(chart.getValue()), 10000);
        assertEquals("PM2.5趋势图", text(a, R.id.tv_chart_title));
        // The y axis labels depend on the chosen reading, as each tile's check below shows.
        assertEquals(Arrays.asList("0", "50", "100", "150"), chart.getyValue());

        click(a.findViewById(R.id.ll_top_tvoc));
        StandIn.idleUntil(() -> day(1, "tvoc", 0).equals(chart.getValue()), 10000);
        assertEquals("甲醛趋势图", text(a, R.id.tv_chart_title));
        assertEquals(Arrays.asList("0.0", "0.1", "0.2", "0.3", "0.4", "0.5"), chart.getyValue());

        // One move of 30 dp goes past the edge by more than 20 dp, so the chart pages back one day
        // and opens a wait dialog.
        swipe(chart, 30, 1);
        waitForData();
        assertEquals(day(1, "tvoc", 1), chart.getValue());
        // Forty moves of -30 dp page forward again, and today's data comes back.
        swipe(chart, -30, 40);
        waitForData();
        assertEquals(day(1, "tvoc", 0), chart.getValue());

        int sent = Backend.hits(HISTORY);
        // A forward swipe from today is refused with a toast before any dialog or request.
        swipe(chart, -30, 1);
        assertEquals("暂无更多数据", StandIn.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent, Backend.hits(HISTORY));
    }

    @Test
    public void tilesLoadTheirTypeWithTitleAndAxisOnlyForAnOpenedDevice() {
        MainActivity a = openAtHalfPastNoon();
        ChartView chart = a.findViewById(R.id.chartview);
        int sent = Backend.hits(HISTORY);
        // A tile clicked before any device is opened sends no request; only opening the device
        // adds one, as the count below shows.
        click(a.findViewById(R.id.ll_top_sd));
        openDevice(a, 0);
        StandIn.idleUntil(() -> day(1, "pm25", 0).equals(chart.getValue()), 10000);
        assertEquals(sent + 1, Backend.hits(HISTORY));

        click(a.findViewById(R.id.ll_top_sd));
        StandIn.idleUntil(() -> day(1, "sd", 0).equals(chart.getValue()), 10000);
        assertEquals("湿度趋势图", text(a, R.id.tv_chart_title));
        // Each tile sets its own title and y axis labels along with its history type.
        assertEquals(Arrays.asList("0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"), chart.getyValue());
        click(a.findViewById(R.id.ll_top_wd));
        StandIn.idleUntil(() -> day(1, "wd", 0).equals(chart.getValue()), 10000);
        assertEquals("温度趋势图", text(a, R.id.tv_chart_title));
        assertEquals(Arrays.asList("0", "10", "20", "30", "40", "50", "60", "70"), chart.getyValue());
    }

    @Test
    public void swipesPageBackDayByDayToTheSeventhDayBackAndStopThere() {
        MainActivity a = openAtHalfPastNoon();
        ChartView chart = a.findViewById(R.id.chartview);
        openDevice(a, 1);
        // Row 1 is the device with id 2 in history.json.
        StandIn.idleUntil(() -> day(2, "pm25", 0).equals(chart.getValue()), 10000);
        assertEquals(new ArrayList<>(day(2, "pm25", 0).keySet()), chart.getxValue());
        // At 12:30, hours 13 to 23 of today have not come yet, which makes an offset of 11; each
        // full past day below has 0.
        assertEquals(23 - 12, chart.getDayOff());
        // Each swipe goes one day further back, for back days 1 to 7.
        for (int back = 1; back <= 7; back++) {
            swipe(chart, 30, 1);
            waitForData();
            assertEquals(day(2, "pm25", back), chart.getValue());
            assertEquals(0, chart.getDayOff());
        }
        int sent = Backend.hits(HISTORY);
        // An eighth day back is refused, with a toast and no request.
        swipe(chart, 30, 1);
        assertEquals("暂无更多数据", StandIn.toast());
        assertEquals(sent, Backend.hits(HISTORY));
    }

    @Test
    public void informationCentreOpensUnlockedOnlyAndLogsOutAfterConfirmation() {
        MainActivity a = open();
        // While locked, the icon only shows a toast and opens no popup.
        click(a.findViewById(R.id.iv_loginout));
        assertEquals("请先解锁再执行相关操作", StandIn.toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        unlock(a);

        click(centre(a).getContentView().findViewById(R.id.tv_manage_account));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出登录吗？", shadowOf(ask).getMessage().toString());
        // Cancelling the logout keeps USERINFO as it is.
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(user().isEmpty());

        PopupWindow centre = centre(a);
        click(centre.getContentView().findViewById(R.id.tv_manage_account));
        // Choosing an item closes the popup before its confirmation dialog answers.
        assertFalse(centre.isShowing());
        // Confirming logout clears USERINFO, starts LoginActivity, finishes MainActivity and calls
        // System.exit(0), which stoppingExit records in exited.
        stoppingExit(() -> click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE)));
        assertEquals(Integer.valueOf(0), exited);
        assertTrue(user().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstallerThroughTheFileProvider() throws IOException {
        MainActivity a = open();
        unlock(a);
        click(centre(a).getContentView().findViewById(R.id.tv_check_for_updates));
        // The check runs against Backend asynchronously, so the test waits for the dialog titled
        // 版本更新.
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        stoppingExit(() -> {
            click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
            // The app exits after the download is handed to the installer, so the exit status
            // marks the end of the whole flow.
            StandIn.idleUntil(() -> exited != null, 10000);
        });
        // One more idle with no waiting, to run main-thread work posted before the exit was
        // stopped.
        StandIn.idleUntil(() -> true, 0);
        assertEquals(Integer.valueOf(0), exited);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "freshingair-tab-1.1.apk");
        // The stored file must match the one that the backend serves, byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/apk/freshingair-tab-1.1.apk")), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from the FileProvider for the file in external storage,
        // with read permission granted by the flag checked below.
        assertEquals("content://best.freshingair.tab.fileprovider/external/freshingair-tab-1.1.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void theSameVersionIsToldItIsTheNewestAndDownloadsNothing() {
        int downloads = Backend.hits("/apk/freshingair-tab-1.1.apk");
        // Raising the installed versionName to 1.1 makes the server's version equal to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.1";
        MainActivity a = open();
        unlock(a);
        click(centre(a).getContentView().findViewById(R.id.tv_check_for_updates));
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前已是最新版本".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // No request for the apk was sent.
        assertEquals(downloads, Backend.hits("/apk/freshingair-tab-1.1.apk"));
    }

    @Test
    public void versionsCompareByNumberAndACheckTheServerRefusesOffersNothing() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
        MainActivity a = open();
        unlock(a);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // While the server answers 500, one check is made; after a second of idling no new dialog
        // has appeared.
        assertEquals(1, StandIn.answering(500, "", () -> {
            click(centre(a).getContentView().findViewById(R.id.tv_check_for_updates));
            long end = System.currentTimeMillis() + 1000;
            StandIn.idleUntil(() -> System.currentTimeMillis() > end, 5000);
        }));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        // As numbers, 1.10 is newer than 1.9 because 10 > 9, although as text "1.10" sorts before
        // "1.9"; the update dialog must appear.
        String newer = "{\"resultCode\":200,\"obj\":{\"versionNo\":\"1.10\",\"versionFileUrl\":\"apk/freshingair-tab-1.10.apk\"}}";
        StandIn.answering(200, newer, () -> {
            click(centre(a).getContentView().findViewById(R.id.tv_check_for_updates));
            StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        });
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", String.valueOf(shadowOf(ask).getTitle()));
        // This answer carries no description, so the dialog message is empty.
        assertEquals("", String.valueOf(shadowOf(ask).getMessage()));
        click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ask.isShowing());
    }

    @Test
    public void aDownloadThatCannotBeStoredClosesItsProgressAndSaysSo() {
        File apk = new File(Environment.getExternalStorageDirectory(), "freshingair-tab-1.1.apk");
        // A directory created at the apk's path means the download cannot be written as a file
        // there.
        apk.delete();
        assertTrue(apk.mkdirs());
        MainActivity a = open();
        unlock(a);
        click(centre(a).getContentView().findViewById(R.id.tv_check_for_updates));
        StandIn.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        StandIn.idleUntil(() -> "下载失败,请稍后重试".equals(StandIn.toast()), 10000);
        // The progress dialog is closed on failure, and no exit happens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(exited);
        // Removes the directory so later tests can store the apk.
        apk.delete();
    }

    @Test
    public void closingTheAppExitsOnlyAfterConfirmation() {
        MainActivity a = open();
        unlock(a);
        PopupWindow centre = centre(a);
        stoppingExit(() -> {
            click(centre.getContentView().findViewById(R.id.tv_close_soft));
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您确定要关闭软件吗？", shadowOf(ask).getMessage().toString());
            // Cancelling closes both the dialog and the popup without exiting.
            click(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
            assertFalse(ask.isShowing());
            assertFalse(centre.isShowing());
            assertNull(exited);
            click(centre(a).getContentView().findViewById(R.id.tv_close_soft));
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        });
        assertEquals(Integer.valueOf(0), exited);
    }

    @Test
    public void turningToPortraitAndBackSwapsTheLayoutsBindsEveryViewAndReloadsTheListOnce() throws IllegalAccessException {
        MainActivity a = open();
        int sent = Backend.hits("/equipment/list");
        // The +port qualifier selects activity_main_por; configurationChange recreates the
        // activity, and the test waits for its list to reload.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        StandIn.idleUntil(() -> rows(a) == 3, 10000);
        // Each recreation reloads the list exactly once.
        assertEquals(sent + 1, Backend.hits("/equipment/list"));
        // activity_main_por stacks each reading tile vertically, activity_main lays it out in a row.
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) a.findViewById(R.id.ll_top_pm)).getOrientation());
        assertBound(a);
        // The portrait views are set up too: the fan stepper of an opened device still sends its level.
        Devices.reset();
        unlock(a);
        openDevice(a, 1);
        // The checked switch shows that the opened device's state has reached the portrait views.
        StandIn.idleUntil(() -> ((Switch) a.findViewById(R.id.sw_sd)).isChecked(), 10000);
        // Taps the third child of the stepper, which the app answers by setting level 2.
        click(((ViewGroup) a.findViewById(R.id.pmn_dangwei)).getChildAt(2));
        StandIn.idleUntil(() -> "风速已调节至2档".equals(StandIn.toast()), 10000);
        // Leaves the device view before rotating back.
        click(a.findViewById(R.id.iv_back));

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        StandIn.idleUntil(() -> rows(a) == 3, 10000);
        // The second recreation adds exactly one more list request.
        assertEquals(sent + 2, Backend.hits("/equipment/list"));
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) a.findViewById(R.id.ll_top_pm)).getOrientation());
        assertBound(a);
    }

    /** MainActivity opened after a real login, in landscape as BaseActivity asks, its list loaded. */
    private MainActivity open() {
        // The qualifier is set before the build, so the landscape layout is used from the start.
        RuntimeEnvironment.setQualifiers("+land");
        controller = Robolectric.buildActivity(MainActivity.class, StandIn.login(StandIn.USER, StandIn.PWD)).setup();
        MainActivity a = controller.get();
        // Waits for the list to load, so every test starts with all three rows present.
        StandIn.idleUntil(() -> rows(a) == 3, 10000);
        return a;
    }

    /**
     * open() at 12:30 here: the zone (of the app and of the stand-in alike) is set so, so today has hours 0 to 12
     * and no hour or day ends during the test. Then unlocked.
     */
    private MainActivity openAtHalfPastNoon() {
        // Minutes since UTC midnight, subtracted from 750 (12:30); for example at 03:00 UTC, 180
        // minutes, off is 570, giving GMT+09:30, and at 20:00 UTC, 1200 minutes, off is -450,
        // giving GMT-07:30.
        int off = 750 - (int) (System.currentTimeMillis() / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
        MainActivity a = open();
        unlock(a);
        return a;
    }

    private static int rows(MainActivity a) {
        RecyclerView list = a.findViewById(R.id.list_data);
        // Before the list loads, there is no adapter, and this counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Through the lock icon's password dialog, with the password used at login. */
    private static void unlock(MainActivity a) {
        click(a.findViewById(R.id.iv_lock));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(StandIn.PWD);
        // The app confirms a correct password with the unlock toast, which is asserted.
        click(dialog.findViewById(R.id.edit_ok));
        assertEquals("解锁成功", StandIn.toast());
    }

    /** Brings the device's row into view (the list rolls to another row every 8 s) and taps it. */
    private static void openDevice(MainActivity a, int row) {
        RecyclerView list = a.findViewById(R.id.list_data);
        View[] item = new View[1];
        StandIn.idleUntil(() -> {
            // Scrolls on each pass, because the list rolls to another row every 8 s and the wanted
            // row can leave the screen between polls.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            list.scrollToPosition(row);
            // The item view is kept only once the row has a view holder, so click gets a laid-out
            // row.
            return holder != null && (item[0] = holder.itemView) != null;
        }, 10000);
        click(item[0]);
    }

    private static PopupWindow centre(MainActivity a) {
        // This click opens the popup only after unlock, as the locked case in the information
        // centre test shows.
        click(a.findViewById(R.id.iv_loginout));
        PopupWindow centre = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(centre.isShowing());
        return centre;
    }

    private static void click(View view) {
        view.performClick();
        // Idles the main looper, so dialogs, toasts and popups posted by the click exist before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, ?> user() {
        // All USERINFO entries; an empty map means the login data was cleared.
        return RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE).getAll();
    }

    /** A brisk swipe: moves of dx dp each; past an edge by more than 20dp in one move calls the chart back. */
    private static void swipe(View chart, float dx, int moves) {
        // dp are turned into pixels, so the distance past an edge is the same at any screen
        // density.
        float step = dx * chart.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float x = chart.getWidth() / 2f;
        // Events are 16 ms apart from one down time, as from a quick finger, and all sit at y 100.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= moves; i++) {
            x += step;
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * moves + 16, MotionEvent.ACTION_UP, x, 100, 0));
    }

    /** The wait dialog the swipe opened closes when the day's data comes. */
    private static void waitForData() {
        Dialog wait = ShadowDialog.getLatestDialog();
        // A swipe that pages must have opened a ProgressDialog that is still showing.
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        StandIn.idleUntil(() -> !wait.isShowing(), 10000);
    }

    /** Device id's history of a type, days back, as the chart keys it ("07日5h"); today's hours after 12 are empty. */
    private static Map<String, Float> day(int id, String type, int back) {
        JsonArray hours;
        // history.json maps each device id to each type, then to days back, then to 24 hourly
        // values.
        try (Reader r = Files.newBufferedReader(Paths.get("stubs/data/history.json"))) {
            hours = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject(String.valueOf(id)).getAsJsonArray(type)
                    .get(back).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The characters after the second dash of an ISO date are the day of the month, e.g. a 7th
        // gives "07", which starts each chart key.
        String dd = LocalDate.now().minusDays(back).toString().substring(8);
        Map<String, Float> day = new LinkedHashMap<>();
        for (int h = 0; h < 24; h++) {
            // Today's hours after 12 have not come yet at 12:30, and the chart holds 0 for them.
            day.put(dd + "日" + h + "h", back == 0 && h > 12 ? 0f : hours.get(h).getAsFloat());
        }
        return day;
    }

    /** Every View field of MainActivity (its ButterKnife bindings) holds a view of the current layout. */
    private static void assertBound(MainActivity a) throws IllegalAccessException {
        for (Field f : MainActivity.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                View view = (View) f.get(a);
                // A view of the old layout would have another root than the current decor view;
                // the field name labels any failure.
                assertSame(f.getName(), a.getWindow().getDecorView(), view.getRootView());
            }
        }
    }

    /** Runs run with System.exit stopped by a SecurityManager of this test alone; the status goes to exited. */
    private void stoppingExit(Runnable run) {
        // Both checkPermission overrides allow everything, so only exit is stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status before throwing, so a test can tell that an exit was
                // attempted and with which code.
                exited = status;
                throw new SecurityException("System.exit(" + status + ") stopped by the test");
            }
        });
        try {
            run.run();
        } catch (SecurityException stopped) {
            // thrown out of the confirm button's click, where the app calls System.exit
        } finally {
            // Removes the manager again, so later code in this JVM can exit normally.
            System.setSecurityManager(null);
        }
    }
}
