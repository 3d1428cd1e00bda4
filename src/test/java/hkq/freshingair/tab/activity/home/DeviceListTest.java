/*
 * Drives MainActivity under Robolectric against StandIn, Backend and Devices, checking the device
 * list, the rolling highlight and top panel, the date and clock, live MQTT updates, and the return
 * to LoginActivity when no token is stored or the backend rejects it. freshDevices runs before
 * each test, so every test starts from the same device states. Most tests log in through StandIn,
 * open the activity, and then idle the main looper with StandIn.idleUntil until a condition holds,
 * because list loads and device messages arrive asynchronously. Rows are read as their view texts
 * joined by | through row, and device messages are repeated by sendUntil until the screen shows
 * them.
 */
package hkq.freshingair.tab.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;
import hkq.freshingair.tab.activity.login.LoginActivity;
import hkq.freshingair.tab.util.GlobalField;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Backend;
import standin.Devices;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * Views of one list row, in the order row joins them; the last view holds the state text that
     * the online and offline checks read.
     */
    private static final int[] ROW = {R.id.tv_name, R.id.tv_aqi, R.id.tv_pm, R.id.tv_cho, R.id.tv_wd, R.id.tv_sd,
            R.id.tv_tvoc, R.id.tv_co2, R.id.tv_onoff};
    /**
     * Views of the top panel; the test expects them to repeat the first six ROW fields of the
     * highlighted row.
     */
    private static final int[] TOP = {R.id.tv_devname, R.id.tv_topaqi, R.id.top_pm, R.id.top_tvoc, R.id.top_wd,
            R.id.top_sd};

    @Before
    public void freshDevices() {
        // Devices.reset puts each device back to its first state, so an online switch or reading
        // from one test does not show in the next.
        StandIn.start();
        Devices.reset();
    }

    @Test
    public void devicesFillTheListTheHighlightRollsAndMessagesChangeTheRows() {
        ActivityController<MainActivity> controller = StandIn.openMain(StandIn.USER, StandIn.PWD);
        MainActivity main = controller.get();
        View screen = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.list_data);
        // Three children mean the list request has finished; until readings arrive, every reading
        // column shows --.
        StandIn.idleUntil(() -> list.getChildCount() == 3, 10000);
        assertEquals("一楼大厅|--|--|--|--|--|--|--|在线", row(list, 0));
        assertEquals("会议室|--|--|--|--|--|--|--|在线", row(list, 1));
        assertEquals("仓库|--|--|--|--|--|--|--|离线", row(list, 2));
        // Before any reading, the top panel follows the first row, which is highlighted first.
        assertEquals("一楼大厅|--|--|--|--|--", StandIn.texts(screen, TOP));
        Date now = new Date();
        assertEquals(new SimpleDateFormat("yyyy年M月d日").format(now), StandIn.texts(screen, R.id.tv_date));
        // The app writes Sunday as 星期天 where the JDK's Chinese weekday format gives 星期日, so the
        // expected text is adjusted.
        assertEquals(new SimpleDateFormat("EEEE", Locale.CHINA).format(now).replace("星期日", "星期天"),
                StandIn.texts(screen, R.id.tv_week));
        assertTrue(StandIn.texts(screen, R.id.tv_time).matches("\\d{1,2}:\\d{2}"));

        // Readings (2002) reach the rows on the next tick, which moves the highlight to the second row 8 s after the
        // first one; the top panel shows that row.
        sendUntil(Devices::sendReadings, () -> GlobalField.allGroupInfos.get(1).getPm25() != null, 10000);
        // This needs both the readings and the 8 s roll, hence the longer 30 s limit.
        StandIn.idleUntil(() -> StandIn.texts(screen, R.id.tv_devname, R.id.tv_topaqi).matches("会议室\\|\\d+"),
                30000);
        // The first row got readings too, and its state text changes from online to the automatic
        // mode.
        assertTrue(row(list, 0), row(list, 0).endsWith("|自动净化"));
        String[] shown = row(list, 1).split("\\|");
        assertTrue(row(list, 1),
                row(list, 1).matches("会议室\\|\\d+\\|\\d+\\|0.06\\|26.1\\|48\\|--\\|--\\|手动净化"));
        assertEquals(String.join("|", shown[0], shown[1], shown[2], shown[3], shown[4], shown[5]),
                StandIn.texts(screen, TOP));
        // An AQI of 100 or less expects the level 良 and anything above it 轻度, so the expectation
        // follows the number the row shows.
        assertEquals(Integer.parseInt(shown[1]) <= 100 ? "良" : "轻度",
                StandIn.texts(screen, R.id.tv_topaqi_level));
        // Exactly one row, the highlighted second one, must carry the select colour; each other
        // row's background must differ from it.
        int select = main.getResources().getColor(R.color.select, null);
        for (int i = 0; i < 3; i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 1, ((ColorDrawable) item.getBackground()).getColor() == select);
        }

        // Online messages (2001) change the state text at once.
        Devices.setOnline("FA0003", true);
        // The state may read online or standby, depending on what the device reports, so only the
        // offline text going away is awaited.
        StandIn.idleUntil(() -> !row(list, 2).endsWith("|离线"), 10000);
        assertTrue(row(list, 2), row(list, 2).matches(".*\\|(在线|待机)"));
        Devices.setOnline("FA0003", false);
        StandIn.idleUntil(() -> row(list, 2).endsWith("|离线"), 10000);
        // Tearing the activity down stops its timer and MQTT work before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutATokenItGoesBackToLogin() {
        // Clearing USERINFO removes the stored token, so MainActivity opens with none.
        prefs().edit().clear().commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertBackAtLogin(controller.get());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBackendsTokenFailure505GoesBackToLogin() {
        Intent opened = StandIn.login(StandIn.USER, StandIn.PWD);
        // The stored token is replaced after the real login, so the list request that MainActivity
        // sends carries this one instead.
        prefs().edit().putString("token", "00000000000000000000000000000000").commit();
        int asked = Backend.hits("/equipment/list");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, opened).setup();

        // Waits until some activity start is recorded, which here is the redirect caused by the
        // backend's answer.
        StandIn.idleUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null, 10000);
        // Exactly one list request reached the backend, so the failure is not retried before the
        // redirect.
        assertEquals(asked + 1, Backend.hits("/equipment/list"));
        assertBackAtLogin(controller.get());
        // The rejected token is removed from USERINFO, so a restart also lands at login.
        assertEquals("", prefs().getString("token", ""));
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedLoadShowsItsErrorAndTheTimerLoadsAgain() throws Exception {
        Intent opened = StandIn.login(StandIn.USER, StandIn.PWD);
        int asked = Backend.hits("/equipment/list");
        // No network for a moment: the proxy setting points at a closed port of this machine (this JDK's
        // HttpURLConnection does not fall back to a direct connection), so every request is refused.
        String proxyPort = System.getProperty("http.proxyPort");
        int closed;
        // Port 0 lets the system pick a free loopback port; the try block closes the socket, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        ActivityController<MainActivity> controller;
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
            // The activity's first list request fails at once and shows the network error toast
            // instead of rows.
            StandIn.idleUntil(() -> "网络断开,请打开网络!".equals(StandIn.toast()), 10000);
        } finally {
            // Restores the earlier proxy port, so the timer's later request reaches the backend
            // again.
            System.setProperty("http.proxyPort", proxyPort);
        }
        RecyclerView list = controller.get().findViewById(R.id.list_data);
        // With the load failed, no adapter was set on the list.
        assertNull(list.getAdapter());
        // The refused request never reached the backend, so its count is unchanged.
        assertEquals(asked, Backend.hits("/equipment/list"));

        // The 8 s timer asks again on the eighth tick after the failure, about a minute after the start; the clock
        // goes on meanwhile.
        StandIn.idleUntil(() -> list.getChildCount() == 3, 80000);
        assertEquals(asked + 1, Backend.hits("/equipment/list"));
        assertEquals("仓库|--|--|--|--|--|--|--|离线", row(list, 2));
        String clock = StandIn.texts(list.getRootView(), R.id.tv_time);
        SimpleDateFormat minute = new SimpleDateFormat("H:mm");
        long now = System.currentTimeMillis();
        // The minute may roll over between the clock's last update and this check, so the time 5 s
        // earlier is accepted too.
        assertTrue(clock, clock.equals(minute.format(new Date(now)))
                || clock.equals(minute.format(new Date(now - 5000))));
        controller.pause().stop().destroy();
    }

    @Test
    public void readingsFromADeviceListedOfflineShowItOnline() throws Exception {
        ActivityController<MainActivity> controller = StandIn.openMain(StandIn.USER, StandIn.PWD);
        RecyclerView list = controller.get().findViewById(R.id.list_data);
        StandIn.idleUntil(() -> list.getChildCount() == 3, 10000);
        assertTrue(row(list, 2).endsWith("|离线"));

        // FA0003 sends readings though its online message (2001) did not reach the app.
        MqttClient device = new MqttClient("tcp://127.0.0.1:" + StandIns.brokerPort(), "test-FA0003",
                new MemoryPersistence());
        device.connect();
        // A 2002 reading for FA0003 with sensor values and a work state, sent while the list still
        // shows it offline.
        byte[] reading = ("{\"clientId\":\"FA0003\",\"workType\":2002,\"success\":true,\"data\":{\"sensorDate\":{"
                + "\"pm25\":120,\"ch2o\":0.08,\"wd\":21.0,\"sd\":63,\"currentWorkState\":\"0\"},\"isSwitch\":false}}")
                .getBytes(StandardCharsets.UTF_8);
        sendUntil(() -> {
            try {
                // QoS 1 and not retained; a copy published before the app subscribes is lost, so
                // sendUntil repeats it every second.
                device.publish("app/11", reading, 1, false);
            } catch (Exception e) {
                // Wraps the checked MQTT exception, because a Runnable cannot throw it.
                throw new AssertionError(e);
            }
        }, () -> !row(list, 2).endsWith("|离线"), 20000);
        // The row shows the reported values, an AQI the app derives from pm25 120, and the standby
        // state instead of offline.
        assertEquals("仓库|155|120|0.08|21.0|63|--|--|待机", row(list, 2));
        device.disconnect();
        controller.pause().stop().destroy();
    }

    /** Sends once a second, idling the main looper, until done holds; what is sent before subscribing is lost. */
    private static void sendUntil(Runnable send, BooleanSupplier done, long timeoutMs) {
        // A one-element array, so the lambda can update the time of the next send.
        long[] next = {0};
        StandIn.idleUntil(() -> {
            // Sends at most once per second, however often idleUntil polls.
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 1000;
                send.run();
            }
            // Checked after each poll, whether or not a send happened this time.
            return done.getAsBoolean();
        }, timeoutMs);
    }

    private static String row(RecyclerView list, int position) {
        // The view holder exists only while the row is laid out, so callers first wait for the
        // list to fill.
        return StandIn.texts(list.findViewHolderForAdapterPosition(position).itemView, ROW);
    }

    private static SharedPreferences prefs() {
        // USERINFO is the preferences file in which MainActivity and the login keep the token.
        return RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
    }

    /**
     * Checks that the next started activity is LoginActivity, that MainActivity is finishing, and
     * that the token-expired toast is shown.
     */
    private static void assertBackAtLogin(MainActivity main) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("Token失效，请重新登录", StandIn.toast());
    }
}
