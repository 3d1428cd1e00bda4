/*
 * Tests FloorActivity and FloorView in a landscape tablet configuration with native graphics, so
 * drawn pixels carry real colours, and mdpi makes one dp one pixel. Floor and banner images are
 * told apart by the single colour of their top-left pixel. The texts FloorView draws are captured
 * through an overriding Canvas, and the expected table rows are built from the current state in
 * Devices. Picasso and the banner run on the paused main looper, so the helpers advance its clock
 * in 10 ms steps while StandIn.idleUntil polls in real time.
 */
package hkq.freshingair.tab.activity.floor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;
import hkq.freshingair.tab.activity.login.LoginActivity;
import hkq.freshingair.tab.bean.AllDevInfo;
import hkq.freshingair.tab.util.GlobalField;
import hkq.freshingair.tab.veiw.FloorView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;
import standin.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FloorTest {

    // The one colour of each placeholder PNG in stubs/data/images; FloorView's gray; its fan icons a1 (online) and a.
    private static final int FLOOR1 = 0xFFE8E4D8, FLOOR2 = 0xFFD8E4E8, BANNER1 = 0xFF2E8B57, BANNER2 = 0xFF4682B4;
    private static final int GRAY = 0xFF999999, FAN_ON = 0xFF4CAF50, FAN_OFF = 0xFF9E9E9E;
    /**
     * Names FloorActivity directly, so each test opens the floor screen rather than login.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("hkq.freshingair.tab", FloorActivity.class.getName());

    /**
     * Texts recorded by draw, in drawing order; they are cleared at each draw, so the list always
     * holds one frame.
     */
    private final List<String> texts = new ArrayList<>();

    /**
     * Global floor data and device states outlive a test, so they are reset here; a floor list
     * left by an earlier test would otherwise be drawn or updated.
     */
    @Before
    public void startStandIns() {
        StandIn.start();
        GlobalField.allDevInfos = null;
        Devices.reset();
    }

    /**
     * Works because each placeholder image is one colour; 0 means no bitmap is shown yet, for
     * example before Picasso delivers one.
     */
    private static int shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    /** Waits for Picasso: it loads on its own threads and hands results on in batches 200 ms apart (looper clock). */
    private static void until(BooleanSupplier done) {
        StandIn.idleUntil(() -> {
            // Each poll moves the looper clock 10 ms, so about 20 polls release one 200 ms Picasso
            // batch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        }, 10000);
    }

    /** Runs the looper clock on until the banner changes its image; returns that clock time. */
    private static long nextImage(ImageView banner) {
        Drawable before = banner.getDrawable();
        // Compares drawable identity, advancing 10 ms a step for at most 1000 steps (10 s of
        // looper time), so the returned time is accurate to one step.
        for (int i = 0; i < 1000 && banner.getDrawable() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return SystemClock.uptimeMillis();
    }

    /** Draws the view into a bitmap, recording the texts it draws. */
    private Bitmap draw(FloorView view) {
        texts.clear();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Only the drawText(String, float, float, Paint) overload is recorded; the override still
        // draws, so the bitmap holds the full frame.
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        });
        return bitmap;
    }

    /** The table row of a device as the floor should show it, from the device stand-in's state. */
    private static String row(String name, String no) {
        JsonObject s = Devices.state(no);
        JsonObject r = s.getAsJsonObject("sensorDate");
        // Joined with ", " because List.toString joins the recorded texts that way, so a name and
        // three values drawn separately equal this one string; wd is read as a float, so 24.5
        // gives "24.5℃".
        return !s.get("online").getAsBoolean() ? name + ", --, --, --"
                : name + ", " + r.get("pm25").getAsInt() + ", " + r.get("wd").getAsFloat() + "℃, " + r.get("sd").getAsInt() + "%";
    }

    /**
     * The two map labels come first, then the left table for FA0001 and the right table for
     * FA0002, each a header and one row.
     */
    private static final String FIRST_FLOOR = "[一楼大厅, 会议室, 设备名称, PM2.5, 温度, 湿度, %s, 设备名称, PM2.5, 温度, 湿度, %s]";

    private BooleanSupplier firstFloorShows(FloorView floor, String right) {
        // Redraws on every poll, so the check sees the latest device state and the latest frame.
        return () -> {
            draw(floor);
            // A non-null right is expected verbatim in place of the FA0002 row computed from
            // Devices.
            return texts.toString().equals(String.format(FIRST_FLOOR, row("一楼大厅", "FA0001"),
                    right != null ? right : row("会议室", "FA0002")));
        };
    }

    /** Has the device stand-in send every half second until the floor shows what is expected. */
    private static void sendUntil(Runnable send, BooleanSupplier shows) {
        // An array, so that the lambda can move the next send time; starting at 0 makes the first
        // poll send at once, and later polls send at most every 500 ms.
        long[] next = {0};
        StandIn.idleUntil(() -> {
            if (System.currentTimeMillis() > next[0]) {
                send.run();
                next[0] = System.currentTimeMillis() + 500;
            }
            return shows.getAsBoolean();
        }, 10000);
    }

    @Test
    public void launcherEntryShowsTheFloorsTheBannerAndLiveDevices() throws Exception {
        StandIn.login(StandIn.USER, StandIn.PWD);
        // Built without setup, so the timer field can be swapped before onCreate schedules
        // anything on it.
        ActivityController<FloorActivity> controller = Robolectric.buildActivity(FloorActivity.class, LAUNCHER);
        FloorActivity activity = controller.get();
        // The floor timer runs in real time (30 s, then every 2 min): keep what it is given and run its task here.
        List<Object> scheduled = new ArrayList<>();
        Field timer = FloorActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(activity)).cancel();
        // A daemon timer whose three-argument schedule only records, at index 0 the task and at
        // index 1 the string "delay/period".
        timer.set(activity, new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                scheduled.add(task);
                scheduled.add(delay + "/" + period);
            }
        });
        controller.setup();
        FloorView floor = activity.findViewById(R.id.iv);
        ImageView banner = (ImageView) ((Banner) activity.findViewById(R.id.banner)).getChildAt(0);
        // Both images load through Picasso, so the looper clock has to run before either appears.
        until(() -> shown(floor) == FLOOR1 && shown(banner) != 0);

        // First floor over its image: each device at its place and in its side table with the device's readings.
        StandIn.idleUntil(firstFloorShows(floor, null), 10000);
        Bitmap drawn = draw(floor);
        // The bottom-centre pixel is the floor image itself; (260,180) and (400,260) are the fan
        // icons of FA0001 and FA0002.
        assertEquals(FLOOR1, drawn.getPixel(floor.getWidth() / 2, floor.getHeight() - 1));
        assertEquals(FAN_ON, drawn.getPixel(260, 180));
        assertEquals(FAN_ON, drawn.getPixel(400, 260));
        // (10,80) and (550,80) are the first-row circles of the left and right tables, which are
        // gray only for an offline device.
        assertNotEquals(GRAY, drawn.getPixel(10, 80));
        assertNotEquals(GRAY, drawn.getPixel(550, 80));

        // The banner turns to the other image every rotationTime (5 s) and back.
        int first = shown(banner);
        assertTrue(first == BANNER1 || first == BANNER2);
        // turned is the clock time of the first change; the change back must come 5000 ms later,
        // within one 10 ms step.
        long turned = nextImage(banner);
        until(() -> shown(banner) == (first == BANNER1 ? BANNER2 : BANNER1));
        assertEquals(5000, nextImage(banner) - turned, 10);
        until(() -> shown(banner) == first);

        // MQTT: FA0002 goes offline (2001); back on, its readings (2002) show it again.
        sendUntil(() -> Devices.setOnline("FA0002", false), firstFloorShows(floor, "会议室, --, --, --"));
        drawn = draw(floor);
        assertEquals(GRAY, drawn.getPixel(550, 80));
        assertEquals(FAN_OFF, drawn.getPixel(400, 260));
        // Returns Devices to its initial state, with FA0002 online, before readings are sent.
        Devices.reset();
        sendUntil(Devices::sendReadings, firstFloorShows(floor, null));
        assertNotEquals(GRAY, draw(floor).getPixel(550, 80));

        // The floor timer: after 30 s, then every 2 min, the next floor, wrapping to the first.
        assertEquals("30000/120000", scheduled.get(1));
        ((TimerTask) scheduled.get(0)).run();
        // One run of the recorded task moves to floor 2, whose only device is offline: its icon at
        // (220,150) is FAN_OFF and its single row shows dashes.
        until(() -> shown(floor) == FLOOR2);
        assertEquals(FAN_OFF, draw(floor).getPixel(220, 150));
        assertEquals("[仓库, 设备名称, PM2.5, 温度, 湿度, 仓库, --, --, --]", texts.toString());
        ((TimerTask) scheduled.get(0)).run();
        // A second run wraps back to floor 1, whose rows must show again.
        until(() -> shown(floor) == FLOOR1);
        StandIn.idleUntil(firstFloorShows(floor, null), 10000);
        controller.pause().stop().destroy();
    }

    @Test
    public void noTokenOrARefusedOneGoesBackToLogin() {
        // Clearing USERINFO removes the token, so FloorActivity must leave for login without
        // asking Backend for the floor list.
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        info.edit().clear().commit();
        int asked = Backend.hits("/floor/list");
        ActivityController<FloorActivity> controller = Robolectric.buildActivity(FloorActivity.class, LAUNCHER).setup();
        assertTrue(controller.get().isFinishing());
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login opens in a new task that replaces the old one.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking ignores any other flags the intent carries; both of these must be set.
        assertEquals(task, login.getFlags() & task);
        assertEquals(asked, Backend.hits("/floor/list"));
        controller.pause().stop().destroy();

        // A well-formed token that Backend does not know: one floor request is made and refused,
        // and the stored token is cleared to empty.
        info.edit().putString("token", "0123456789abcdef0123456789abcdef").commit();
        ActivityController<FloorActivity> refused = Robolectric.buildActivity(FloorActivity.class, LAUNCHER).setup();
        StandIn.idleUntil(() -> refused.get().isFinishing(), 10000);
        assertEquals(asked + 1, Backend.hits("/floor/list"));
        assertEquals("Token失效，请重新登录", StandIn.toast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(refused.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", info.getString("token", ""));
        refused.pause().stop().destroy();
    }

    @Test
    public void aServerErrorOfAnyStatusIsToldAndReadingsWithoutFloorsAreSkipped() {
        StandIn.login(StandIn.USER, StandIn.PWD);
        ActivityController<FloorActivity> controller = Robolectric.buildActivity(FloorActivity.class, LAUNCHER);
        // Every request made during setup gets a 503 with an empty body; the proxy port is
        // restored afterwards.
        StandIn.answering(503, "", () -> {
            controller.setup();
            StandIn.idleUntil(() -> StandIn.toast() != null, 10000);
        });
        assertEquals("请求出错:503", StandIn.toast());
        // A server error is only reported; the activity stays open.
        assertFalse(controller.get().isFinishing());

        // The floor list failed, so the readings sent for 1.5 s arrive with no floors loaded; the
        // test passes only if handling them throws nothing.
        StandIn.idleUntil(() -> GlobalField.myClient != null && GlobalField.myClient.isConnected(), 10000);
        long end = System.currentTimeMillis() + 1500;
        sendUntil(Devices::sendReadings, () -> System.currentTimeMillis() > end);
        controller.pause().stop().destroy();
    }

    @Test
    public void sideTablesColourByPm25AndShowDashesForOfflineDevices() {
        // Each pm25 value is expected in the colour at the same index: 34 is green, and 35, 75,
        // 115, 150 and 250 each start the next band; the seventh device has equipmentOnline 0, so
        // it is GRAY whatever its value.
        int[] pm25 = {34, 35, 75, 115, 150, 250, 20};
        int[] colours = {0xFF00E500, 0xFFFFF68F, 0xFFFF7F00, 0xFFFF0000, 0xFF9A004C, 0xFF7E0022, GRAY};
        // One right-side device (left:false) with a name long enough to be shortened, then seven
        // left-side devices d0 to d6.
        StringBuilder devices = new StringBuilder("{equipmentName:'第三会议室东侧',coordX:400,coordY:400,left:false,"
                + "equipmentOnline:1,pm25:80,wd:21.5,sd:45}");
        for (int i = 0; i < pm25.length; i++) {
            devices.append(String.format(",{equipmentName:'d%d',coordX:400,coordY:400,left:true,"
                    + "equipmentOnline:%d,pm25:%d,wd:20.5,sd:40}", i, i < 6 ? 1 : 0, pm25[i]));
        }
        GlobalField.allDevInfos = new Gson().fromJson("[{coordLeftX:20,coordLeftY:40,coordRightX:560,coordRightY:40,"
                + "equipmentCoordsList:[" + devices + "]}]", new TypeToken<List<AllDevInfo>>() { }.getType());
        // Built without an activity and laid out at 800 by 480 px, so draw has a size, with the
        // floor taken from GlobalField.allDevInfos set above.
        FloorView floor = new FloorView(RuntimeEnvironment.getApplication());
        floor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        floor.layout(0, 0, 800, 480);
        Bitmap drawn = draw(floor);

        // Left table: one row per device 45 dp apart under its header, the circle before the name.
        for (int i = 0; i < pm25.length; i++) {
            // Rows are 45 px apart from y 80; for example row 3 (pm25 115) is at y 215.
            assertEquals("row " + i, colours[i], drawn.getPixel(10, 80 + 45 * i));
        }
        // The right device's pm25 of 80 falls in the same band as 75.
        assertEquals(0xFFFF7F00, drawn.getPixel(550, 80));
        String all = texts.toString();
        // Map labels come first in list order, the long name cut to five characters and "...",
        // then the left table, then the right one.
        assertTrue(all, all.startsWith("[第三会议室..., d0, d1, d2, d3, d4, d5, d6, 设备名称, PM2.5, 温度, 湿度, d0, 34, 20.5℃, 40%,"));
        assertTrue(all, all.endsWith("d6, --, --, --, 设备名称, PM2.5, 温度, 湿度, 第三会议室..., 80, 21.5℃, 45%]"));
    }
}
