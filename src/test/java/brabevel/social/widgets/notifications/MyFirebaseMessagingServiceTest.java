/*
 * Feeds MyFirebaseMessagingService one data message per push type through onMessageReceived. For
 * each type it checks, through Robolectric's shadow NotificationManager, that the push yields
 * exactly one notification on the "brabevel" channel, and that tapping it would open the expected
 * activity with the expected extras. setUp registers the test on the default EventBus so its two
 * @Subscribe methods record what the service posts, and tearDown unregisters it. A second test
 * checks that a push with an empty title and a null body shows nothing.
 */
package brabevel.social.widgets.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.model.eventbus_models.ContactApprovedModel;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.event.attended_list.AttendedListActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.joined_list.JoinedListActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.user_profile.UserProfileActivity;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push as the Firebase stand-in hands it to the app: each type becomes a notification that opens
 * its screen, with what the service posts and stores on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Shared by the seven types that open EventDetailsActivity. The keys are in TreeSet order, so
     * uppercase FROM_PUSH_PARAM sorts before the lowercase keys.
     */
    private static final String EVENT_DETAILS = "FROM_PUSH_PARAM=true event_details_id_params=8 event_details_position_params=-1";

    /** Type, the push's ids, the screen it opens and that screen's extras (sorted by key). */
    private static final Object[][] PUSHES = {
            {"new_message", "message_id=41 dialog_id=12", ChatActivity.class, "DIALOG_ID_PARAM=12 FROM_PUSH_KEY=true"},
            {"contact_approved", "user_id=5", UserProfileActivity.class, "FROM_PUSH_PARAM=true user_profile_id_param=5"},
            {"contact_request", "user={\"id\":6,\"name\":\"Ann\"}", HomeActivity.class, "EXTRA_KEY_POSITION=2"},
            {"join_event", "event_id=8", JoinedListActivity.class, "EVENT_ID_PARAMS=8 FROM_PUSH_KEY=true"},
            {"leave_event", "user_id=9", UserProfileActivity.class, "FROM_PUSH_PARAM=true user_profile_id_param=9"},
            {"mention_event", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"change_event", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"comment_event", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"new_event", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"opened_suggestion", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"reminder_event", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"comment_post", "event_id=8", EventDetailsActivity.class, EVENT_DETAILS},
            {"reminder_guests_mark", "event_id=8", AttendedListActivity.class, "EVENT_ID_PARAMS=8 FROM_PUSH_PARAM=true"},
            {"cancel_event", "", HomeActivity.class, "EXTRA_KEY_POSITION=1"},
            {"category_approved", "", HomeActivity.class, "EXTRA_KEY_POSITION=-1"},
            {"birthday", "", HomeActivity.class, "EXTRA_KEY_POSITION=-1"},
    };

    /**
     * Holds the bus posts as text, in arrival order. The first test expects exactly "[approved 5,
     * request 6]", so any other ContactApprovedModel or ContactEntity post fails it.
     */
    private final List<Object> mPosted = new ArrayList<>();
    private MyFirebaseMessagingService mService;
    private NotificationManager mNotifications;

    /**
     * EventBus matches subscribers by parameter type, so this runs for each ContactApprovedModel
     * posted while the test is registered.
     */
    @Subscribe
    public void onContactApproved(ContactApprovedModel model) {
        mPosted.add("approved " + model.getId());
    }

    @Subscribe
    public void onContactRequest(ContactEntity contact) {
        mPosted.add("request " + contact.getId());
    }

    @Before
    public void setUp() {
        // The default bus is one per process: registering before any push lets the test see the
        // service's posts, and the unregister in tearDown stops this instance from collecting
        // later tests' posts.
        EventBus.getDefault().register(this);
        mService = Robolectric.setupService(MyFirebaseMessagingService.class);
        mNotifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the RemoteMessage data from type, title and body, plus one entry per space-separated
     * "key=value" in ids. For example, "message_id=41 dialog_id=12" adds message_id→41 and
     * dialog_id→12.
     */
    private void push(String type, String ids, String title, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        data.put("title", title);
        data.put("body", body);
        for (String pair : ids.split(" ")) {
            // With limit 2, only the first '=' splits, so the user JSON stays whole as the value.
            // An empty ids string splits to a single "", which this check skips.
            if (!pair.isEmpty()) data.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        mService.onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Sorting the keys makes the text independent of the Bundle's order, e.g. "DIALOG_ID_PARAM=12
     * FROM_PUSH_KEY=true".
     */
    private static String extras(Intent intent) {
        Bundle extras = intent.getExtras();
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<>(extras.keySet())) {
            text.append(text.length() == 0 ? "" : " ").append(key).append('=').append(extras.get(key));
        }
        return text.toString();
    }

    @Test
    public void eachPushType_showsANotificationThatOpensItsScreen() {
        for (Object[] push : PUSHES) {
            String type = (String) push[0];
            // Clearing first leaves only this push's notification, so the size check and get(0)
            // concern this type alone.
            mNotifications.cancelAll();
            push(type, (String) push[1], "Title " + type, "Body " + type);

            List<Notification> shown = shadowOf(mNotifications).getAllNotifications();
            // The type is the failure message, so a failing assertion names the row.
            assertEquals(type, 1, shown.size());
            Notification notification = shown.get(0);
            assertEquals(type, "brabevel", notification.getChannelId());
            assertEquals("Title " + type, notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Body " + type, notification.extras.getString(Notification.EXTRA_TEXT));
            // The shadow hands back the intent wrapped in the PendingIntent without sending it.
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(type, ((Class<?>) push[2]).getName(), opened.getComponent().getClassName());
            assertEquals(type, push[3], extras(opened));
        }
        // Checked after the loop: new_message is the only row with a message_id, so no later push
        // may overwrite the stored 41.
        assertEquals(41L, (long) StorageUtil.getLastMessageId());
        // The entries follow the order of PUSHES: contact_approved gives user_id 5, and
        // contact_request gives the id 6 from its user JSON.
        assertEquals("[approved 5, request 6]", mPosted.toString());
    }

    @Test
    public void aPushWithNeitherTitleNorBody_showsNothing() {
        // An empty title together with a null body must not produce a notification.
        push("new_event", "event_id=8", "", null);

        assertTrue(shadowOf(mNotifications).getAllNotifications().isEmpty());
    }
}
