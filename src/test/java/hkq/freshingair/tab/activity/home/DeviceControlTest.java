/*
 * Drives the device-control page of MainActivity against the MQTT broker and Devices, watching
 * every command the app publishes. Each test logs in, waits for the device list and its readings,
 * unlocks and opens one row through open; rows 0, 1 and 2 are FA0001, FA0002 and FA0003. The
 * watcher records each message on client/# with its topic and arrival time, so helpers can wait
 * for a device's first command of a work type and compare it with what Devices now holds. Every
 * wait polls StandIn.idleUntil, which runs the paused main looper between checks.
 */
package hkq.freshingair.tab.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;
import hkq.freshingair.tab.adpter.OderGroupAdapter;
import hkq.freshingair.tab.bean.FixTime;
import hkq.freshingair.tab.util.GlobalField;
import hkq.freshingair.tab.veiw.PlusMinusNum;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;
import standin.StandIns;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page 2 (device control) of MainActivity on a landscape tablet, against the broker and the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceControlTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * A separate MQTT client that listens to the app's commands and can publish replies as a
     * device would.
     */
    private MqttClient watcher;
    /** What the app publishes on client/#, each with its topic ("to") and time of arrival ("at") added. */
    private final List<JsonObject> published = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void watchCommands() throws Exception {
        StandIn.start();
        Devices.reset();
        // nanoTime gives each test a new client id; under MQTT, a second connection with the same
        // id replaces the first.
        watcher = new MqttClient("tcp://127.0.0.1:" + StandIns.brokerPort(), "control-test-" + System.nanoTime(), new MemoryPersistence());
        watcher.connect();
        // Runs on Paho's thread while the test thread reads, hence the synchronized list.
        watcher.subscribe("client/#", 1, (topic, m) -> {
            JsonObject command = json(new String(m.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
            command.addProperty("to", topic);
            command.addProperty("at", System.currentTimeMillis());
            published.add(command);
        });
    }

    @After
    public void close() throws Exception {
        // Null for tests that never open MainActivity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        watcher.disconnect();
        watcher.close();
        // Reset after each test as well as before, so state changed here does not reach the next
        // test.
        Devices.reset();
    }

    @Test
    public void openingADeviceAsksForItsStateAndShowsIt() {
        open(0);
        // Auto mode switched on shows that FA0001's state reply has been applied.
        until(() -> sw(R.id.sw_zd).isChecked());
        // The state query sent on opening has work type 1000 and cmd "true".
        assertEquals("true", first("FA0001", 1000).get("cmd").getAsString());
        assertEquals("一楼大厅 52 24.5", text(R.id.tv_devname, R.id.top_sd, R.id.top_wd));
        assertEquals("75 0.6 空调状态：关", text(R.id.zd_pm_value, R.id.zd_tvoc_value, R.id.tv_ktstate));
        // Every section is shown except the formaldehyde row.
        assertEquals("VVVVG", vis(R.id.tv_ktstate, R.id.ll_ld, R.id.ll_var_pm, R.id.ll_var_tvoc, R.id.ll_var_cho));
        assertEquals(2, stepper().getNum());
        assertFalse(sw(R.id.sw_sd).isChecked() || sw(R.id.sw_ld).isChecked());
        // Group 1 (08:00-10:00, Monday to Friday) is the only one on; whether it runs now depends on the clock.
        String tip = text(R.id.tv_yytip);
        // The tip depends on whether the clock lies inside 08:00-10:00 on a weekday; the
        // reservation switch shows only while a group is running.
        assertTrue(tip, tip.equals("当前设置了1组预约") || tip.equals("[正在净化]08:00--10:00"));
        assertEquals(tip.startsWith("[") ? "V" : "G", vis(R.id.sw_yy));

        click(R.id.iv_back);
        assertEquals("GV", vis(R.id.ll_devctrl, R.id.list_data));
    }

    @Test
    public void countdownOfA0x02DeviceAndOnlineMessagesForTheOpenDevice() {
        open(1);
        // The regex allows any minute from 50 to 59, because the countdown FA0002 reports keeps
        // running during the test.
        until(() -> vis(R.id.time_left).equals("V"));
        assertTrue(text(R.id.time_left), text(R.id.time_left).matches("还剩1小时5\\d分钟"));
        assertTrue(sw(R.id.sw_sd).isChecked());
        // For this device neither the linkage section nor the air-conditioner state is shown.
        assertEquals("GG", vis(R.id.ll_ld, R.id.tv_ktstate));

        click(R.id.iv_back);
        // FA0003 is offline, so the offline notice tv_lx shows.
        openRow(2);
        assertEquals("V", vis(R.id.tv_lx));
        // FA0003 coming online brings its idle state, which replaces the countdown left over from
        // FA0002.
        Devices.setOnline("FA0003", true);
        // Its state (nothing running) replaces FA0002's countdown.
        until(() -> vis(R.id.time_left).equals("G") && !sw(R.id.sw_sd).isChecked());
        assertEquals("G", vis(R.id.tv_lx));
        Devices.setOnline("FA0003", false);
        until(() -> vis(R.id.tv_lx).equals("V"));
        // Tapping the offline notice returns to the list.
        click(R.id.tv_lx);
        assertEquals("V", vis(R.id.list_data));
    }

    @Test
    public void manualSwitchSendsItsHoursInSecondsAfterConfirmingWithTwoModesOn() {
        open(0);
        until(() -> sw(R.id.sw_zd).isChecked());
        // One tap on plus of the hours stepper; the 10800 sent below is 3 × 3600 s, so the stepper
        // then shows 3 hours.
        tap(main.findViewById(R.id.pmn_speed), 2);
        click(R.id.sw_sd);
        // FA0001 already has two modes on, so switching manual mode on asks for confirmation
        // first.
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您已经开启了2个模式，确定要继续开启？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(BUTTON_NEGATIVE).performClick();
        // 300 ms of real time with the looper running leaves room for a command to appear if
        // cancelling had sent one.
        pause(300);
        assertFalse(sw(R.id.sw_sd).isChecked());
        assertTrue(sent("FA0001", 1).isEmpty());

        click(R.id.sw_sd);
        // Confirming sends cmd "true" with countDown in seconds, and the success toast follows the
        // device's reply.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        toast("手动模式开启成功");
        JsonObject cmd = first("FA0001", 1);
        assertEquals("true 10800", cmd.get("cmd").getAsString() + " " + cmd.getAsJsonObject("data").get("countDown"));
    }

    @Test
    public void aRefusedSwitchTurnsBack() throws Exception {
        open(2);
        click(R.id.sw_sd);
        // Waits until the command has gone out, so the refusal published next cannot come before
        // the request.
        first("FA0003", 1);
        // FA0003 is off line, so the stand-in keeps quiet; this test answers as a device that refuses.
        watcher.publish("app/11", "{\"clientId\":\"FA0003\",\"workType\":1,\"success\":false}".getBytes(StandardCharsets.UTF_8), 1, false);
        toast("手动模式开启失败");
        assertFalse(sw(R.id.sw_sd).isChecked());
    }

    @Test
    public void autoThresholdsAreCheckedShownAndSent() {
        open(1);
        until(() -> sw(R.id.sw_sd).isChecked());
        // ll_zd expands the auto section, and iv_zd_set opens its threshold panel.
        click(R.id.ll_zd);
        click(R.id.iv_zd_set);
        // With PM2.5 unticked, saving asks for at least one threshold, so no other box is ticked
        // at this point.
        click(R.id.cb_pm);
        save(R.id.et_pm_value, "75", "请至少设置一个阈值后保存。");
        click(R.id.cb_pm);
        // The bound named in each message is itself refused (200 for PM2.5, 0.05 for TVOC, 1 for
        // formaldehyde), while 199, 0.99 and 0.06 pass; save checks that the panel stays open.
        save(R.id.et_pm_value, "", "设置PM2.5阈值不能为空");
        save(R.id.et_pm_value, "200", "设置PM2.5阈值范围为0~200");
        input(R.id.et_pm_value, "199");
        click(R.id.cb_tvoc);
        save(R.id.et_tvoc_value, "0.05", "设置TVOC阈值范围为0.05~1");
        input(R.id.et_tvoc_value, "0.99");
        click(R.id.cb_cho);
        save(R.id.et_cho_value, "1", "设置甲醛阈值范围为0.05~1");
        input(R.id.et_cho_value, "0.06");
        click(R.id.btn_zdset_ok);

        toast("自动模式开启成功");
        assertEquals("G", vis(R.id.ll_zdset));
        assertEquals("199 0.99 0.06", text(R.id.zd_pm_value, R.id.zd_tvoc_value, R.id.zd_cho_value));
        // Thresholds travel as strings, each with a used flag; the same object must arrive as work
        // type 3 data and be stored in the autoMode that Devices keeps.
        JsonElement auto = json("{pm25Isused:true,pm25Exceed:'199',tvocIsused:true,tvocExceed:'0.99',ch2oIsused:true,ch2oExceed:'0.06'}");
        assertEquals(auto, first("FA0002", 3).get("data"));
        assertEquals(auto, state("FA0002", "workModel", "workinfo", "autoMode"));
    }

    @Test
    public void thresholdsSavedWhileAutoModeIsOnAreSent() {
        open(0);
        until(() -> sw(R.id.sw_zd).isChecked());
        click(R.id.ll_zd);
        click(R.id.iv_zd_set);
        // Only TVOC changes; since auto mode is already on, saving asks for confirmation before it
        // sends.
        input(R.id.et_tvoc_value, "0.7");
        click(R.id.btn_zdset_ok);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        toast("自动模式开启成功");
        assertEquals("0.7", first("FA0001", 3).getAsJsonObject("data").get("tvocExceed").getAsString());
        assertEquals("0.7", state("FA0001", "workModel", "workinfo", "autoMode", "tvocExceed").getAsString());
    }

    @Test
    public void reservationGroupIsEditedWithPickersAndSaved() {
        openGroups();
        // Row 1 is group 2, which starts as 14:00-16:30 every day.
        groupRow(1).performClick();
        assertEquals("14:00 16:30 每天", text(R.id.start_time, R.id.end_time, R.id.repeate));
        pickTime(R.id.start_time, 9, 30);
        // Hours show without a leading zero, and an end before the start is refused on save.
        pickTime(R.id.end_time, 8, 0);
        assertEquals("9:30 8:00", text(R.id.start_time, R.id.end_time));
        click(R.id.btn_yyset_ok);
        assertEquals("结束时间必须大于开始时间", StandIn.toast());
        pickTime(R.id.end_time, 18, 5);
        assertEquals("18:05", text(R.id.end_time));
        // Weekday items 2 and 0 are Wednesday and Monday; the label lists them Monday first, and
        // the saved group holds "1, 3", the RepeatType numbers.
        tickAndConfirm(chooseRepeat(2), 2, 0);
        assertEquals("周一, 周三", text(R.id.repeate));
        // switch_btn turns the group on, so isSwitch is saved as true.
        click(R.id.switch_btn);
        click(R.id.btn_yyset_ok);

        toast("预约设置成功");
        JsonElement saved = json("{theGroup:2,beginTime:'9:30',endTime:'18:05',repeatType:'1, 3',isSwitch:true}");
        // The saved group is the first element of the work type 4 data array and replaces group 2
        // in FA0001's stored state.
        assertEquals(saved, first("FA0001", 4).getAsJsonArray("data").get(0));
        assertEquals(saved, group(2));

        click(R.id.tv_yy2back);
        until(() -> groupRow(2) != null);
        // Cleared so that the wait below sees a new success toast rather than the one just shown.
        ShadowToast.reset();
        // Switching row 2 from the list saves group 3 without opening it.
        groupRow(2).findViewById(R.id.order_switch).performClick();
        toast("预约设置成功");
        assertTrue(group(3).get("isSwitch").getAsBoolean());
    }

    @Test
    public void repeatChoiceMapsOnceEveryDayAndTicksOnlyTheGroupsDays() {
        openGroups();
        // Row 0 is group 1, whose label joins the weekdays without spaces.
        groupRow(0).performClick();
        assertEquals("周一,周二,周三,周四,周五", text(R.id.repeate));
        // Ticks read Monday first, so 1111100 is Monday to Friday.
        assertEquals("1111100", ticked(chooseRepeat(2)));
        ShadowDialog.getLatestDialog().dismiss();
        // Option 0 is only once, option 1 every day and option 2 the weekday list.
        chooseRepeat(1);
        assertEquals("每天", text(R.id.repeate));
        Dialog days = chooseRepeat(2);
        // After every day is chosen, the weekday dialog starts with nothing ticked rather than all
        // seven days.
        assertEquals("0000000", ticked(days));
        // Item 6 is Sunday.
        tickAndConfirm(days, 6);
        assertEquals("周日", text(R.id.repeate));

        chooseRepeat(0);
        assertEquals("仅一次", text(R.id.repeate));
        click(R.id.btn_yyset_ok);
        toast("预约设置成功");
        // Only once is stored as repeatType "0".
        assertEquals("0", group(1).get("repeatType").getAsString());
    }

    @Test
    public void linkageSwitchOnA0x01DeviceIsSentAndConfirmed() {
        open(0);
        until(() -> sw(R.id.sw_zd).isChecked());
        // FA0001 has a linkage section; linkage is sent as work type 2.
        click(R.id.ll_ld);
        assertEquals("V", vis(R.id.ll_content_ld));
        click(R.id.sw_ld);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        toast("联动模式开启成功");
        assertEquals("true", first("FA0001", 2).get("cmd").getAsString());
        assertTrue(sw(R.id.sw_ld).isChecked());
    }

    @Test
    public void fanLevelIsSentAndARefusedLevelIsTakenBack() {
        open(1);
        until(() -> sw(R.id.sw_sd).isChecked());
        // Minus at the lowest level is refused locally with a toast; tap first checks that the
        // button is enabled.
        tap(stepper(), 0);
        assertEquals("已是最小档位", StandIn.toast());
        tap(stepper(), 2);
        toast("风速已调节至2档");
        // Fan level is work type 6, with the level as cmd.
        assertEquals("2", first("FA0002", 6).get("cmd").getAsString());
        tap(stepper(), 2);
        toast("风速已调节至3档");
        // FA0002 runs 1 to 3; the stepper goes to 5, so the device refuses 4.
        tap(stepper(), 2);
        toast("风速调节失败");
        assertEquals(3, stepper().getNum());
    }

    @Test
    public void eachReservationRowShowsOpensAndSwitchesItsOwnGroupAMissingOneADefault() {
        // A device that reports groups 4 and 1 only; the list holds them as they came.
        GlobalField.allOrders = new ArrayList<>();
        // Groups 4 and 1 in that order, so list index and group number differ.
        GlobalField.allOrders.add(new FixTime(4, "08:00", "10:00", "1,2,3,4,5", true));
        GlobalField.allOrders.add(new FixTime(1, "14:00", "16:00", "0", true));
        // The same list object the adapter receives, kept to check it after GlobalField.allOrders
        // is replaced.
        List<FixTime> orders = GlobalField.allOrders;
        List<Integer> groups = new ArrayList<>();
        // A plain activity is enough to inflate the rows.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView.Adapter adapter = new OderGroupAdapter(activity, orders, new OderGroupAdapter.Ordercallback() {
            @Override
            public void changgesw(int pos, boolean check) {
                groups.add(GlobalField.allOrders.get(pos).getTheGroup());
            }

            @Override
            public void toOrder(FixTime fixTime) {
                groups.add(fixTime.getTheGroup());
            }
        });
        // One holder is reused for every bind, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        View row = holder.itemView;
        CompoundButton rowSwitch = row.findViewById(R.id.order_switch);
        // Position 0 shows group 1, so rows are found by group number; list index 0 holds group 4.
        adapter.bindViewHolder(holder, 0);
        assertEquals("14:00--16:00", ((TextView) row.findViewById(R.id.order_time)).getText().toString());

        // Group 3, bound into the same holder, shows the default of its own number, registered once.
        adapter.bindViewHolder(holder, 2);
        // The missing group 3 gets a default of 10:00 to 12:00, once, switched off, and is
        // appended to the adapter's list.
        assertEquals("10:00--12:00 仅一次 false", ((TextView) row.findViewById(R.id.order_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.order_ytpe)).getText() + " " + rowSwitch.isChecked());
        // A state reply meanwhile gave MainActivity a new list: binding again adds nothing to it.
        GlobalField.allOrders = new ArrayList<>(orders);
        // Binding again after the list is replaced must neither append group 3 a second time nor
        // add it to the new list.
        adapter.bindViewHolder(holder, 2);
        assertEquals(3, orders.size());
        assertEquals(3, orders.get(2).getTheGroup());
        assertEquals(3, GlobalField.allOrders.size());

        // Position 3 is group 4; both the row tap and its switch report group 4.
        adapter.bindViewHolder(holder, 3);
        row.performClick();
        rowSwitch.performClick();
        assertEquals("[4, 4]", groups.toString());
    }

    @Test
    public void aCommandWithoutReplyIsSentOnceMore() {
        // A resend timer of an earlier test's activity would resend the shared GlobalField.retys: let them run out.
        pause(1500);
        // FA0003 is offline, so its state query gets no reply and is sent once more.
        open(2);
        until(() -> sent("FA0003", 1000).size() == 2);
        // 2.5 s more, to show that no third send follows.
        pause(2500);
        List<JsonObject> sent = sent("FA0003", 1000);
        assertEquals(2, sent.size());
        // The resend carries the same t as the first and comes at least 1 s later.
        assertEquals(sent.get(0).get("t"), sent.get(1).get("t"));
        assertTrue(sent.get(1).get("at").getAsLong() - sent.get(0).get("at").getAsLong() >= 1000);
    }

    /** Logs in as zhangsan, waits for the list and MQTT, unlocks through the lock dialog and opens a row. */
    private void open(int row) {
        controller = Robolectric.buildActivity(MainActivity.class, StandIn.login(StandIn.USER, StandIn.PWD)).setup();
        main = controller.get();
        long[] next = {0};
        // Readings go out once a second until all three devices are listed and the first has a
        // pm25 value, for up to 15 s.
        StandIn.idleUntil(() -> {
            if (System.currentTimeMillis() > next[0]) {
                Devices.sendReadings();
                next[0] = System.currentTimeMillis() + 1000;
            }
            return GlobalField.allGroupInfos.size() == 3 && GlobalField.allGroupInfos.get(0).getPm25() != null;
        }, 15000);
        // The page starts locked, and the login password unlocks it.
        click(R.id.iv_lock);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(StandIn.PWD);
        dialog.findViewById(R.id.edit_ok).performClick();
        openRow(row);
    }

    private void openRow(int row) {
        // The holder stays null until the RecyclerView has laid out that position.
        until(() -> row(R.id.list_data, row) != null);
        row(R.id.list_data, row).performClick();
        until(() -> vis(R.id.ll_devctrl).equals("V"));
    }

    private void openGroups() {
        open(0);
        until(() -> sw(R.id.sw_zd).isChecked());
        click(R.id.ll_yy);
        click(R.id.iv_yy_set);
        // A row at position 4 means the group list has been laid out.
        until(() -> groupRow(4) != null);
    }

    private View groupRow(int row) {
        return row(R.id.rv_yy_group, row);
    }

    private View row(int list, int row) {
        RecyclerView.ViewHolder holder = ((RecyclerView) main.findViewById(list)).findViewHolderForAdapterPosition(row);
        return holder == null ? null : holder.itemView;
    }

    private void pickTime(int id, int hour, int minute) {
        click(id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker as a user would, and OK then delivers the time to the app's
        // listener.
        picker.updateTime(hour, minute);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the repeat row and picks an option; returns the latest dialog, the weekdays' one after option 2. */
    private Dialog chooseRepeat(int option) {
        click(R.id.ll_repeat);
        // Picks from the repeat options list; option 2 opens a multi-choice weekday dialog, which
        // becomes the latest dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String ticked(Dialog days) {
        ListView list = ((AlertDialog) days).getListView();
        StringBuilder s = new StringBuilder();
        // Seven items, Monday to Sunday.
        for (int i = 0; i < 7; i++) {
            s.append(list.isItemChecked(i) ? 1 : 0);
        }
        return s.toString();
    }

    /**
     * performItemClick toggles each listed item's tick, then OK applies the choice.
     */
    private static void tickAndConfirm(Dialog days, int... items) {
        for (int i : items) {
            ((AlertDialog) days).getListView().performItemClick(null, i, i);
        }
        ((AlertDialog) days).getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    private void save(int field, String value, String toast) {
        input(field, value);
        click(R.id.btn_zdset_ok);
        // Each refused save shows its toast and leaves the threshold panel open.
        assertEquals(toast, StandIn.toast());
        assertEquals("V", vis(R.id.ll_zdset));
    }

    /** Commands of a work type the app published to client/<no>, oldest first. */
    private List<JsonObject> sent(String no, int workType) {
        // A synchronized list must be locked by hand while it is streamed, because the MQTT thread
        // may add to it meanwhile.
        synchronized (published) {
            return published.stream().filter(c -> c.get("to").getAsString().equals("client/" + no)
                    && c.get("workType").getAsInt() == workType).collect(Collectors.toList());
        }
    }

    private JsonObject first(String no, int workType) {
        // Waits up to 10 s for the first matching command.
        until(() -> !sent(no, workType).isEmpty());
        return sent(no, workType).get(0);
    }

    /** FA0001's reservation group n as the device stand-in keeps it. */
    private static JsonObject group(int n) {
        // Groups are numbered from 1 and stored from index 0.
        return state("FA0001", "workModel", "workinfo", "reservationMode").getAsJsonArray().get(n - 1).getAsJsonObject();
    }

    private static JsonElement state(String no, String... path) {
        JsonElement e = Devices.state(no);
        for (String key : path) {
            // Each key steps one level into the JSON objects; a missing key gives null, and the
            // next step throws.
            e = e.getAsJsonObject().get(key);
        }
        return e;
    }

    private static JsonElement json(String text) {
        // Accepts the single-quoted strings and unquoted keys used in these tests.
        return JsonParser.parseString(text);
    }

    /** Taps a stepper's minus (0) or plus (2) button, which has to be enabled. */
    private static void tap(View stepper, int child) {
        View button = ((ViewGroup) stepper).getChildAt(child);
        // Checking enabled first turns a disabled button into a failure rather than a silent
        // no-op.
        assertTrue(button.isEnabled());
        button.performClick();
        idle();
    }

    private static void toast(String text) {
        // Compares only with the latest toast, so an identical earlier toast also satisfies it;
        // hence ShadowToast.reset where a toast repeats.
        until(() -> text.equals(StandIn.toast()));
    }

    private static void until(BooleanSupplier done) {
        StandIn.idleUntil(done, 10000);
    }

    private static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Runs the looper for ms of real time; the extra second keeps the timeout from firing
        // first.
        StandIn.idleUntil(() -> System.currentTimeMillis() >= end, ms + 1000);
    }

    private static void idle() {
        // A zero timeout still idles once, because the check passes on the first round.
        StandIn.idleUntil(() -> true, 0);
    }

    private void click(int id) {
        // Idling after each click lets work posted by the click run before the next tap.
        main.findViewById(id).performClick();
        idle();
    }

    private void input(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private PlusMinusNum stepper() {
        return main.findViewById(R.id.pmn_dangwei);
    }

    private CompoundButton sw(int id) {
        return main.findViewById(id);
    }

    /** V, I or G per view. */
    private String vis(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append("V I G".charAt(main.findViewById(id).getVisibility() / 2));
        }
        return s.toString();
    }

    private String text(int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) main.findViewById(id)).getText());
        }
        return s.toString();
    }
}
