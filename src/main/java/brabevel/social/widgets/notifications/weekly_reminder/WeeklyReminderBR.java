/*
 * Shows a weekly local reminder up to a fixed number of times and restores the schedule after the
 * device boots. StorageUtil holds the on/off switch and the count of reminders sent. Each alarm
 * reads and updates both before posting through LocalPushUtil and scheduling the next alarm.
 */
package brabevel.social.widgets.notifications.weekly_reminder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

import brabevel.social.R;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.utils.LocalPushUtil;
import brabevel.social.utils.StorageUtil;

public class WeeklyReminderBR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // if start receiver after boots the system
        if (intent.getAction() != null &&
                intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // After a reboot the reminder is switched on and rescheduled at 604,800,000 ms (7 × 24
            // × 60 × 60 × 1000, one week, which fits in an int); no notification is shown on this
            // path.
            StorageUtil.setWorkingWeeklyPush(true);
            LocalPushUtil.startOrCancelWeeklyReminder(
                    context.getApplicationContext(), true, 7 * 24 * 60 * 60 * 1000);
            return;
        }

        // get working switcher
        if (!StorageUtil.isWorkingWeeklyPush()) return;

        // check count of push
        int count = StorageUtil.getCountWeeklyPush();
        String text;
        // Count 0 sends the first-week message, counts 1 to 9 a random text, and at 10 or more the
        // switch is turned off without posting, so at most ten reminders go out. A reboot turns
        // the switch on again, but the next alarm finds the count still at 10 and turns it off.
        if (count == 0) {
            text = context.getResources().getString(R.string.first_week_message);
        } else if (count >= 10) {
            StorageUtil.setWorkingWeeklyPush(false);
            return;
        } else {
            text = getRandomTextForPush(context);
        }
        StorageUtil.setCountWeeklyPush(++count);
        StorageUtil.setWorkingWeeklyPush(true);

        // create and send push
        Intent contentIntent = HomeActivity.getLaunchedIntent(context, -1);
        PendingIntent pi = PendingIntent.getActivity(context, new Random().nextInt(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        LocalPushUtil.sendLocalPush(context, context.getString(R.string.app_name), text, pi, 0);

        // repeat the weekly message
        LocalPushUtil.startOrCancelWeeklyReminder(
                context.getApplicationContext(), true, 7 * 24 * 60 * 60 * 1000);
    }

    private String getRandomTextForPush(Context context) {
        String[] texts = context.getResources().getStringArray(R.array.notifications_text);
        // nextInt throws IllegalArgumentException if notifications_text is empty.
        int index = new Random().nextInt(texts.length);
        String text = texts[index];
        return text;
    }

}
