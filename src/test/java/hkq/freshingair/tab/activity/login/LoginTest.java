/*
 * Robolectric tests of LoginActivity through the StandIn helpers, with StandIn.start() run before
 * each test. A correct login must open MainActivity and fill the USERINFO preferences with what
 * the backend returned. Empty fields must be refused without a request, and a wrong password must
 * cost exactly one request, counted by Backend.hits("/user/login"). A 502 reply must be toasted
 * and must close the waiting dialog, and the eye button must switch the password field between
 * hidden and visible.
 */
package hkq.freshingair.tab.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;

import hkq.freshingair.tab.StandIn;
import hkq.freshingair.tab.activity.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startStandIns() {
        StandIn.start();
    }

    @Test
    public void rightNameAndPasswordOpenMainActivityAndStoreTheUser() {
        // StandIn.login returns the Intent that the login started, which is checked for the
        // MainActivity class name.
        Intent next = StandIn.login("admin", "admin888");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        // Only the token's length is checked, 32 characters; the other values are compared
        // exactly.
        assertEquals(32, info.getString("token", "").length());
        assertEquals("31", info.getString("userId", ""));
        assertEquals("6", info.getString("user_type", ""));
        assertEquals("100", info.getString("enterpriseManagerId", ""));
        assertEquals("020000000000", info.getString("mac", ""));
        assertEquals("app_admin", info.getString("mq_user", ""));
        assertEquals("mq-ad-5150", info.getString("mq_pwd", ""));
        assertEquals("127.0.0.1", info.getString("mq_ip", ""));
        // The broker port is compared with StandIns.brokerPort(), not with a fixed number.
        assertEquals(String.valueOf(StandIns.brokerPort()), info.getString("mq_port", ""));
        // The login password is stored as lock_pwd, and that is the password that unlocks the main
        // screen.
        assertEquals("admin888", info.getString("lock_pwd", ""));
    }

    @Test
    public void emptyNameEmptyPasswordAndWrongPasswordToastAndStay() {
        ActivityController<LoginActivity> controller = StandIn.openLogin();
        LoginActivity login = controller.get();
        // The request count is taken before the submits, so hits from earlier work do not affect
        // the checks.
        int sent = Backend.hits("/user/login");

        StandIn.submit(login, "", "123456");
        assertEquals("用户名不能为空", StandIn.toast());
        StandIn.submit(login, StandIn.USER, "");
        assertEquals("密码不能为空", StandIn.toast());
        // Neither empty field sent a request, so both checks run before anything goes to the
        // network.
        assertEquals(sent, Backend.hits("/user/login"));

        StandIn.submit(login, StandIn.USER, "wrong-pwd");
        // The wrong password has to travel to the backend and back, so the test waits for its
        // toast instead of reading it at once.
        StandIn.idleUntil(() -> "密码错误".equals(StandIn.toast()), 10000);
        assertEquals(sent + 1, Backend.hits("/user/login"));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("USERINFO", Context.MODE_PRIVATE)
                .getString("token", "").isEmpty());
        controller.pause().stop().destroy();
    }

    @Test
    public void aServerErrorOfAnyStatusIsToldAndTheWaitEnds() {
        ActivityController<LoginActivity> controller = StandIn.openLogin();
        // Every request made inside the block is answered with status 502 and an empty body; the
        // returned count must be 1, so the login sent exactly one request.
        int answered = StandIn.answering(502, "", () -> {
            StandIn.submit(controller.get(), StandIn.USER, StandIn.PWD);
            StandIn.idleUntil(() -> StandIn.toast() != null, 10000);
        });
        assertEquals(1, answered);
        assertEquals("请求出错:502", StandIn.toast());
        // The waiting dialog must be closed after the error as well as after success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void eyeToggleShowsAndHidesThePassword() {
        ActivityController<LoginActivity> controller = StandIn.openLogin();
        LoginActivity login = controller.get();

        login.openPwd.performClick();
        // Each click flips the input type, from hidden to visible and back.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.etLoginPwd.getInputType());
        login.openPwd.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, login.etLoginPwd.getInputType());
        controller.pause().stop().destroy();
    }
}
