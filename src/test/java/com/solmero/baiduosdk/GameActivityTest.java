/*
 * Drives GameActivity under Robolectric against BDGameSDK. BDGameSDK's login answers at once with
 * the static loginCode and loginMessage, so each test steers sign-in by setting those before
 * start. start builds the activity and advances the main looper 1.5 seconds so the delayed sign-in
 * runs. exitStatus traps System.exit through a SecurityManager, so tests can assert exit paths
 * without ending the JVM.
 */
package com.solmero.baiduosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.widget.AppForceCloseDialog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @After
    public void signInAgain() {
        // loginCode and uid are static and outlive each test. Without this reset, a failing code
        // or a leftover uid would leak into the next test.
        BDGameSDK.loginCode = 0;
        GameActivity.uid = "";
    }

    private static GameActivity start() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Advancing the clock runs delayed posts such as the sign-in, which callers of start rely
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return activity;
    }

    /** Runs the action and gives the status that it passed to System.exit, or -1 when it did not exit. */
    private static int exitStatus(Runnable action) {
        final int[] status = {-1};
        // checkPermission is left empty so that the rest of the test is allowed. checkExit records
        // the status and throws, which stops the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new SecurityException("exit");
            }
        });
        try {
            action.run();
        } catch (SecurityException exited) {
        } finally {
            // The manager is removed even when the action fails, or exits in later tests would
            // also be trapped.
            System.setSecurityManager(null);
        }
        return status[0];
    }

    @Test
    public void startHandsActivityToSdkAndSignsInAfterDelay() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Reads BDGameSDK's private static activity field by reflection to prove that setup handed
        // this activity over.
        Field b = BDGameSDK.class.getDeclaredField("b");
        b.setAccessible(true);
        assertSame(activity, b.get(null));
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(BDGameSDK.getLoginUid(), GameActivity.uid);
    }

    @Test
    public void signInCancelledOrFailedSaysSoAndKeepsNoUid() {
        BDGameSDK.loginCode = -20;
        start();
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        // Starting a second activity runs sign-in again with the new code. For -21 the toast joins
        // a fixed prefix with loginMessage.
        BDGameSDK.loginCode = -21;
        BDGameSDK.loginMessage = "网络错误";
        start();
        assertEquals("登录失败:网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", GameActivity.uid);
    }

    @Test
    public void backLeavesThroughSdkOtherKeysDoNot() {
        final GameActivity activity = start();
        assertEquals(-1, exitStatus(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))));
        assertEquals(0, exitStatus(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        // The first log entry under this tag shows that the back path queried anti-addiction
        // before exiting.
        assertTrue(ShadowLog.getLogsForTag("mob_baiduosdk").get(0).msg.startsWith("queryAntiAddiction:"));
    }

    @Test
    public void playTimeUpShowsForceCloseWhoseButtonLeaves() {
        start();
        // Fires the listener the activity registered, as the SDK would when play time runs out.
        BDGameSDK.antiAddictionListener.onResponse(0, "", 0L);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppForceCloseDialog && dialog.isShowing());
        // The dialog's content frame holds its single button as first child. Clicking it must call
        // System.exit with status 0.
        assertEquals(0, exitStatus(() -> ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick()));
    }
}
