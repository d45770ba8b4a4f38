/*
 * Turns each Firebase data message into a system notification whose tap opens a screen chosen by
 * the message's "type". onMessageReceived logs the payload and maps the type to a launch Intent.
 * For some types it also updates shared state first: a new chat message records its id in
 * StorageUtil, and contact events are posted on the EventBus. The Intent is wrapped in a
 * PendingIntent and passed to sentNotification, which creates the channel once per service
 * instance on Android O and later, then posts the notification. Messages without a "type" produce
 * no notification.
 */
package brabevel.social.widgets.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import brabevel.social.R;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.model.eventbus_models.ContactApprovedModel;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.event.attended_list.AttendedListActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.joined_list.JoinedListActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationManager notifManager;
    /**
     * Stays null until the first sentNotification call on Android O or later; once it is set, the
     * channel is not created again.
     */
    private NotificationChannel mChannel;
    /**
     * Values matched against the "type" field of the data payload; each one selects the screen the
     * notification opens.
     */
    private static final String CATEGORY_APPROVED = "category_approved";
    private static final String CANCEL_EVENT = "cancel_event";
    private static final String OPEN_TO_SUGGESTION = "opened_suggestion";
    private static final String NEW_EVENT = "new_event";
    private static final String NEW_MESSAGE = "new_message";
    private static final String COMMENT_POST = "comment_post";
    private static final String MENTION_EVENT = "mention_event";
    private static final String COMMENT_EVENT = "comment_event";
    private static final String JOIN_EVENT = "join_event";
    private static final String LEAVE_EVENT = "leave_event";
    private static final String REMINDER_EVENT = "reminder_event";
    private static final String REMINDER_GUESTS_MARK = "reminder_guests_mark";
    private static final String CHANGE_EVENT = "change_event";
    private static final String CONTACT_REQUEST = "contact_request";
    private static final String CONTACT_APPROVED = "contact_approved";
    /**
     * Used both for the Android O channel and for the builder on every version, so notifications
     * land in that channel.
     */
    private static final String CHANEL_ID = "brabevel";
    private static final String CHANEL_NAME = "brabevel_chanel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();
        // Returns without logging or notifying when the message carries no data map.
        if (data==null) return;

        Iterator<String> sectionKeys = data.keySet().iterator();
        while (sectionKeys.hasNext()) {
            Logger.e("keySet key: " + sectionKeys.next());
        }

        Iterator<String> sectionValues = data.values().iterator();
        while (sectionValues.hasNext()) {
            Logger.e("values value: " + sectionValues.next());
        }

        // A missing "type" skips the whole block, so such a message is never shown.
        String typePush = data.get("type");
        if (typePush != null) {
            String title = data.get("title");
            String text = data.get("body");
            Logger.e("Brabevel onMessageReceived", typePush);
            Intent intent;
            switch (typePush) {
                // Stores message_id so SocketIOManager can skip its own local notification when
                // the same message later arrives over the socket. Both message_id and dialog_id
                // must be numeric strings, otherwise Long.parseLong throws before any notification
                // is built.
                case NEW_MESSAGE:
                    // change last message id
                    StorageUtil.setLastMessageId(Long.parseLong(data.get("message_id")));

                    intent = ChatActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("dialog_id")), true);
                    break;
                // Opens the approved user's profile and posts a ContactApprovedModel so
                // subscribers can update that user's contact status.
                case CONTACT_APPROVED:
                    Long user_id = Long.parseLong(data.get("user_id"));
                    intent = UserProfileActivity.getLaunchedIntent(this, user_id, true);

                    // change contact status for participants
                    EventBus.getDefault().post(new ContactApprovedModel(user_id));
                    break;
                // The "user" field holds JSON for a ContactEntity, which Gson parses and the
                // EventBus delivers to subscribers; the tap opens HomeActivity with argument 2.
                case CONTACT_REQUEST:
                    // add new item to model
                    ContactEntity contactEntity = new Gson().fromJson(
                            data.get("user"), ContactEntity.class);
                    EventBus.getDefault().post(contactEntity);

                    intent = HomeActivity.getLaunchedIntent(this, 2);
                    break;
                // Every event case reads event_id with Long.parseLong, so a payload of these types
                // without a numeric event_id throws NumberFormatException.
                case JOIN_EVENT:
                    intent = JoinedListActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), true
                    );
                    break;
                case LEAVE_EVENT:
                    // Reuses the user_id variable declared under CONTACT_APPROVED, since switch
                    // cases share one scope; it is assigned here before use.
                    user_id = Long.parseLong(data.get("user_id"));
                    intent = UserProfileActivity.getLaunchedIntent(this, user_id, true);
                    break;
                case MENTION_EVENT:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case REMINDER_GUESTS_MARK:
                    intent = AttendedListActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), true);
                    break;
                case CHANGE_EVENT:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case COMMENT_EVENT:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case CANCEL_EVENT:
                    intent = HomeActivity.getLaunchedIntent(this, 1);
                    break;
                case NEW_EVENT:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case CATEGORY_APPROVED:
                    intent = HomeActivity.getLaunchedIntent(this, -1);
                    break;
                case OPEN_TO_SUGGESTION:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case REMINDER_EVENT:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                case COMMENT_POST:
                    intent = EventDetailsActivity.getLaunchedIntent(
                            this, Long.parseLong(data.get("event_id")), -1, true);
                    break;
                // Unknown types still notify, opening HomeActivity with the same argument as
                // CATEGORY_APPROVED.
                default:
                    intent = HomeActivity.getLaunchedIntent(this, -1);
                    break;
            }
            // A random request code keeps apart PendingIntents whose intents differ only in
            // extras, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier
            // notification for the same activity; two equal random codes would still share one.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            sentNotification(title, text, pendingIntent);
        }
    }

    /**
     * Posts nothing when title and text are both empty (null counts as empty) or when there is no
     * PendingIntent; a notification with only one of the two is still shown.
     */
    void sentNotification(String title, String text, PendingIntent pendingIntent) {
        if ((TextUtils.isEmpty(title) && TextUtils.isEmpty(text))
                || pendingIntent == null) return;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANEL_ID);
        notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on. Because mChannel is kept, creation runs once per
        // service instance, and the description comes from the text of the notification that
        // triggered it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && mChannel == null) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(CHANEL_ID, CHANEL_NAME, importance);
            mChannel.setDescription(text);
            mChannel.enableVibration(true);
            notifManager.createNotificationChannel(mChannel);
        }

        // Auto-cancel removes the notification when it is tapped; BigTextStyle lets a long body
        // expand beyond one line.
        notificationBuilder.setSmallIcon(R.drawable.brabevel_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);

        // A random notification id gives each push its own entry instead of replacing the previous
        // one, unless two ids happen to match.
        notifManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

}
