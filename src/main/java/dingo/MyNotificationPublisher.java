/*
 * Schedules a one-shot local reminder and posts it when the alarm fires. scheduleNotification
 * takes a delay, removes any reminder already shown and sets an elapsed-realtime wakeup alarm that
 * broadcasts back to this receiver. onReceive then builds a high-priority notification that
 * reopens AppActivity when tapped. The same notificationId serves as the alarm's request code, the
 * cancel target and the posted notification's id.
 */
package dingo;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.baidu.gamesdk.lib.R;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class MyNotificationPublisher extends BroadcastReceiver {
    public static int notificationId = 1127;
    public static String CHANNEL_ID = "tp4_channel";
    public static String displayChannelName = "TP4 Channel";

    public static void scheduleNotification(long timeDeltaMillis) {
        // If the cocos2d-x activity context is not yet available, nothing is scheduled.
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);

            Intent notificationIntent = new Intent(context, MyNotificationPublisher.class);
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent that has this request code
            // and creates a new one for this alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The alarm time counts from boot, so changes to the wall clock do not move it; for
            // example, a delta of 3600000 fires about one hour later and wakes the device if it is
            // asleep, though newer Android versions may deliver set alarms late.
            long futureInMillis = SystemClock.elapsedRealtime() + timeDeltaMillis;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = "Daily Reward Ready";
        String content = "Collect your free reward now!";
        Intent mainActivityIntent = new Intent(context, AppActivity.class);
        // REORDER_TO_FRONT brings an existing AppActivity forward instead of starting another
        // instance.
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        // From Android O a channel is required; creating it on every delivery keeps the existing
        // channel when the id is already registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, displayChannelName, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        } else {
            mBuilder = new NotificationCompat.Builder(context);
            // Priority is set here only from Jelly Bean onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
        }
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), com.solmero.baiduosdk.R.drawable.icon));
        mBuilder.setTicker(content);
        // A tap dismisses the notification, and it uses the default sound, vibration and lights.
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setContentIntent(contentIntent);
        // Posting with notificationId replaces any reminder this code has already shown.
        mNotificationManager.notify(notificationId, mBuilder.build());
    }
}
