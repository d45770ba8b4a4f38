/*
 * Drives the weekly reminder from ACTION_BOOT_COMPLETED on. Each round takes the next alarm from
 * ShadowAlarmManager, checks that it is due about a week ahead and targets WeeklyReminderBR, then
 * fires its PendingIntent and inspects the reminder it shows. Eleven alarms are fired; the
 * eleventh must leave no notification and schedule no further alarm, which caps the chain at ten
 * reminders.
 */
package brabevel.social.widgets.notifications.weekly_reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

import brabevel.social.R;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weekly reminder from boot on: the boot broadcast sets the first alarm, and each alarm, sent
 * as AlarmManager would send its PendingIntent, shows one reminder and sets the next, ten in all.
 */
@RunWith(RobolectricTestRunner.class)
public class WeeklyReminderBRTest {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
     */
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    @Test
    public void fromBoot_eachWeeklyAlarmShowsAReminderThatOpensHome_tenInAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        List<String> laterTexts = Arrays.asList(app.getResources().getStringArray(R.array.notifications_text));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper; idling runs the receiver before the
        // first alarm is read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int week = 1; week <= 11; week++) {
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            long fromNow = alarm.getTriggerAtMs() - System.currentTimeMillis();
            // Accepts trigger times from one minute short of a week up to exactly a week ahead,
            // i.e. 604,740,001 to 604,800,000 ms.
            assertTrue("week " + week, fromNow > WEEK_MS - 60_000 && fromNow <= WEEK_MS);
            assertEquals(WeeklyReminderBR.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            // Cleared so that get(0) below is the reminder from this alarm alone.
            manager.cancelAll();

            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();

            // The eleventh firing shows nothing, so the per-week checks are skipped; the asserts
            // after the loop cover it.
            if (week == 11) break;
            Notification reminder = notifications.getAllNotifications().get(0);
            String text = reminder.extras.getString(Notification.EXTRA_TEXT);
            // Week 1 must show first_week_message; from week 2 on, any entry of the
            // notifications_text array passes.
            assertTrue(week + ": " + text, week == 1
                    ? text.equals(app.getString(R.string.first_week_message)) : laterTexts.contains(text));
            assertEquals("brabevel", reminder.getChannelId());
            Intent opened = shadowOf(reminder.contentIntent).getSavedIntent();
            assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(-1, opened.getIntExtra("EXTRA_KEY_POSITION", 0));
            // The stored count equals the number of reminders shown so far.
            assertEquals(week, StorageUtil.getCountWeeklyPush());
        }
        // After the eleventh firing nothing may be shown and no alarm may remain scheduled.
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
