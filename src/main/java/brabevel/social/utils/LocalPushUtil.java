package brabevel.social.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import brabevel.social.R;
import brabevel.social.widgets.notifications.weekly_reminder.WeeklyReminderBR;

/**
 * Notifications the app raises itself (new chat messages, the weekly reminder) and the alarm that
 * brings the weekly reminder.
 */
public class LocalPushUtil {

    /** The channel MyFirebaseMessagingService posts to, so all pushes share one setting. */
    private static final String CHANNEL_ID = "brabevel";
    private static final String CHANNEL_NAME = "brabevel_chanel";

    private static final int WEEKLY_REMINDER_REQUEST_CODE = 7;

    /**
     * A later push with the same id replaces this one.
     */
    public static void sendLocalPush(Context context, String title, String message,
                                     PendingIntent contentIntent, int notificationId) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Made as MyFirebaseMessagingService makes it: whichever push comes first fixes its settings.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.brabevel_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .build();
        manager.notify(notificationId, notification);
    }

    /**
     * start sets the one alarm that sends WeeklyReminderBR its broadcast intervalMillis from now,
     * replacing any earlier one (the receiver sets the next itself); otherwise the alarm is
     * cancelled.
     */
    public static void startOrCancelWeeklyReminder(Context context, boolean start, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent reminder = PendingIntent.getBroadcast(context, WEEKLY_REMINDER_REQUEST_CODE,
                new Intent(context, WeeklyReminderBR.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (start) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, reminder);
        } else {
            alarmManager.cancel(reminder);
        }
    }
}
