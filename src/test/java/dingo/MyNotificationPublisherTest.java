/*
 * Checks that MyNotificationPublisher.scheduleNotification sets an elapsed-realtime wakeup alarm
 * for the given delay. Firing that alarm must post notification 1127 on channel tp4_channel,
 * auto-cancelling and opening AppActivity. The closing steps show that the result depends on
 * whether an AppActivity is alive. With the game destroyed, a notification 1127 is still present
 * after scheduling. With a new AppActivity running, the next call leaves none posted.
 */
package dingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationPublisherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void alarmPostsDailyRewardThatOpensGame() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        MyNotificationPublisher.scheduleNotification(60000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // Robolectric's clock does not move between the call and this check, so the trigger is
        // exactly now plus the 60000 ms delay.
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        // The fired alarm's work is delivered through the main looper, which must be idled before
        // reading the notification.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(1127);
        assertEquals("tp4_channel", shown.getChannelId());
        assertEquals("Daily Reward Ready", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Collect your free reward now!", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        game.destroy();
        MyNotificationPublisher.scheduleNotification(60000);
        // After destroy, Cocos2dxActivity.getContext() returns null because onDestroy cleared the
        // running activity.
        assertNotNull(shadowOf(notifications).getNotification(1127));
        Robolectric.buildActivity(AppActivity.class).setup();
        MyNotificationPublisher.scheduleNotification(60000);
        // Scheduling while an AppActivity is alive leaves no notification 1127, so the one posted
        // earlier has been removed.
        assertNull(shadowOf(notifications).getNotification(1127));
    }
}
