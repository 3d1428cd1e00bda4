package hkq.freshingair.tab;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hkq.freshingair.tab.activity.home.MainActivity;
import hkq.freshingair.tab.activity.login.LoginActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

import static org.robolectric.Shadows.shadowOf;

/**
 * Support for tests that reach the servers or the devices: starts the stand-ins (stubs/server/standin) once per
 * run, idles the paused main looper until something holds, reads the latest toast and logs in through the real
 * LoginActivity. Idle after every click: ButterKnife's click debouncing is re-enabled by a post to the main looper.
 */
public final class StandIn {
    /** A user of stubs/data/users.json: type 1, devices FA0001, FA0002, FA0003 (offline); floors 1, 2. */
    public static final String USER = "zhangsan";
    public static final String PWD = "123456";

    public static void start() {
        try {
            StandIns.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-ins did not start", e);
        }
    }

    /**
     * Runs what with the proxy setting pointed at a server that answers every request with this status and body (a
     * server error, say), then back at the backend. Returns how many requests it answered.
     */
    public static int answering(int status, String body, Runnable what) {
        String backend = System.getProperty("http.proxyPort");
        AtomicInteger answered = new AtomicInteger();
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            answered.incrementAndGet();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            what.run();
        } finally {
            System.setProperty("http.proxyPort", backend);
            server.stop(0);
        }
        return answered.get();
    }

    /** Runs what was posted to the main looper until done holds; fails after timeoutMs of real time. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not done within " + timeoutMs + " ms; latest toast: " + toast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the TextViews with these ids under root, joined by '|'. */
    public static String texts(View root, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(shown.length() == 0 ? "" : "|").append(((TextView) root.findViewById(id)).getText());
        }
        return shown.toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** LoginActivity started as the launcher starts it. Destroy it when done. */
    public static ActivityController<LoginActivity> openLogin() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup();
    }

    /** Types name and password and taps the login button. */
    public static void submit(LoginActivity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.et_login_userName)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through LoginActivity, closes it and returns the intent it started (MainActivity). USERINFO then holds
     * the token and the rest, so Robolectric.buildActivity(MainActivity.class, intent).setup() opens as after login.
     */
    public static Intent login(String name, String pwd) {
        start();
        ActivityController<LoginActivity> controller = openLogin();
        ShadowActivity shadow = shadowOf(controller.get());
        submit(controller.get(), name, pwd);
        idleUntil(() -> shadow.peekNextStartedActivity() != null || toast() != null, 10000);
        Intent next = shadow.getNextStartedActivity();
        controller.pause().stop().destroy();
        if (next == null) {
            throw new AssertionError("login as " + name + " failed: " + toast());
        }
        return next;
    }

    /** MainActivity opened as after logging in as name, with what the login stored. Destroy it when done. */
    public static ActivityController<MainActivity> openMain(String name, String pwd) {
        return Robolectric.buildActivity(MainActivity.class, login(name, pwd)).setup();
    }
}
