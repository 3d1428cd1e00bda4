/*
 * Robolectric tests of the screen lock in MainActivity. Before each test StandIn.openMain signs in
 * with StandIn.USER and StandIn.PWD and keeps the controller, and after each test the controller
 * takes the activity down. The lock state is read only from the two icons in locked().
 * openPasswordDialog() and unlock() drive the same password dialog that the first test checks step
 * by step. The idle timeout is tested by moving the static MainActivity.CURRTIME, which holds the
 * time of the last counted touch in the same clock as System.currentTimeMillis().
 */
package hkq.freshingair.tab.activity.home;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import hkq.freshingair.tab.R;
import hkq.freshingair.tab.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        controller = StandIn.openMain(StandIn.USER, StandIn.PWD);
        main = controller.get();
    }

    @After
    public void closeMain() {
        // Steps through the lifecycle in order so the activity ends destroyed and nothing it
        // started runs into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void startsLockedAndOnlyTheLoginPasswordUnlocks() {
        RecyclerView list = main.findViewById(R.id.list_data);
        // Waits, with a limit of 10000, for three rows, because
        // findViewHolderForAdapterPosition(0) gives null until row 0 is laid out.
        StandIn.idleUntil(() -> list.getChildCount() == 3, 10000);
        assertTrue(locked());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("请先解锁再执行相关操作", StandIn.toast());
        // The device controls stay hidden, so the click on a locked screen only produced the
        // toast.
        assertEquals(View.GONE, main.findViewById(R.id.ll_devctrl).getVisibility());

        AlertDialog dialog = openPasswordDialog();
        View ok = dialog.findViewById(R.id.edit_ok);
        ok.performClick();
        assertEquals("密码不能为空", StandIn.toast());
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText("654321");
        ok.performClick();
        assertEquals("密码输入不正确，解锁失败", StandIn.toast());
        // A wrong password leaves the dialog open, so the same ok view can be clicked again with
        // the next try.
        assertTrue(dialog.isShowing());
        assertTrue(locked());
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(StandIn.PWD);
        ok.performClick();
        assertEquals("解锁成功", StandIn.toast());
        assertFalse(dialog.isShowing());
        assertFalse(locked());

        main.findViewById(R.id.iv_unlock).performClick();
        // Runs the work posted to the main looper so the lock toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("锁定成功", StandIn.toast());
        assertTrue(locked());
    }

    @Test
    public void aMinuteWithoutTouchesLocksIt() {
        unlock();
        // Moves the last touch back 61 s, past the one-minute limit, without waiting in real time.
        MainActivity.CURRTIME -= 61000;
        // The check runs every 30 s from the start.
        StandIn.idleUntil(this::locked, 35000);
        // Once the lock has happened, the last toast must be the idle warning.
        assertEquals("你已1分钟未操作平板,程序即将自动锁定", StandIn.toast());
    }

    @Test
    public void touchesCountOnlyWhileUnlockedAndUnlockingCountsAsOne() {
        // The app has stood locked for over a minute; touches on the locked screen do not count.
        MainActivity.CURRTIME = 1;
        touch();
        // CURRTIME stays 1, so the touch on the locked screen was ignored.
        assertEquals(1, MainActivity.CURRTIME);
        long before = System.currentTimeMillis();
        unlock();
        // Unlocking sets CURRTIME to the current time, so it counts as a touch.
        assertTrue(MainActivity.CURRTIME >= before);
        MainActivity.CURRTIME = 1;
        touch();
        // With the screen unlocked the same touch moves CURRTIME from 1 up to the current time.
        assertTrue(MainActivity.CURRTIME >= before);
    }

    /**
     * Locked means both at once: the lock icon shows and the unlock icon is gone.
     */
    private boolean locked() {
        return main.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.iv_unlock).getVisibility() == View.GONE;
    }

    private AlertDialog openPasswordDialog() {
        main.findViewById(R.id.iv_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lock icon click shows the dialog only after the looper idles, and the newest dialog
        // is taken to be the password dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void unlock() {
        AlertDialog dialog = openPasswordDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText(StandIn.PWD);
        dialog.findViewById(R.id.edit_ok).performClick();
        assertFalse(locked());
    }

    /** A finger lifted from the screen, as the window hands it to the activity. */
    private void touch() {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the up action at (100, 100) goes through the
        // activity's own dispatchTouchEvent.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
