package brabevel.social.widgets.socket_io;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message whose chat is not open, as the app's socket receives it from the replacement chat
 * server: kept as unread, and told by a local push unless it is one's own.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketIOManagerTest {

    private ChatParty mBea;
    private ChatParty mCid;
    private ActivityController<ChatActivity> mChat;

    @After
    public void tearDown() {
        if (mChat != null) mChat.pause().stop().destroy();
        if (mBea != null) mBea.close();
        if (mCid != null) mCid.close();
    }

    @Test
    public void aMessageForAChatNotOpenIsKeptUnreadAndNotified() throws Exception {
        TestAccounts.signUp("Ann", "Lee");
        mBea = new ChatParty("Bea", "Stone");
        mCid = new ChatParty("Cid", "Moss");
        ChatParty.startApp();
        DialogEntity withBea = mBea.dialogWithApp();
        DialogEntity withCid = mCid.dialogWithApp();
        // Bea wrote before the app's socket was up: its push stored the message id, which the
        // socket never brings, and the next instance reads it. Later messages are still notified.
        StorageUtil.setLastMessageId(mBea.send(withBea, "Are you up?").getLong("id"));
        mChat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), withCid)).setup();
        ChatActivity chat = mChat.get();
        // The chat connects the app's socket once its history is in; Cid writes until Ann sees it.
        RecyclerView rows = chat.findViewById(R.id.rv_chat_messages);
        waitUntil(() -> rows.getVisibility() == View.VISIBLE);
        waitUntil(() -> mCid.send(withCid, "ping") != null && rows.getAdapter().getItemCount() > 0);

        mBea.send(withBea, "Lunch?");
        NotificationManager manager = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> notification(manager, "Bea Stone: Lunch?") != null);
        assertEquals("Lunch?", unread(withBea).get(0).getMessage());
        Notification notification = notification(manager, "Bea Stone: Lunch?");
        assertEquals("New message", notification.extras.getString(Notification.EXTRA_TITLE));
        // Each dialog's push has its own PendingIntent, so an earlier one still opens its own chat.
        assertEquals(withBea.getId().intValue(), shadowOf(notification.contentIntent).getRequestCode());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        Intent expected = ChatActivity.getLaunchedIntent(chat, withBea.getId(), true);
        assertEquals(expected.getComponent(), opens.getComponent());
        for (String key : expected.getExtras().keySet()) {
            assertEquals(expected.getExtras().get(key), opens.getExtras().get(key));
        }

        SocketIOManager.getInstance(chat).sendMessage("On my way", withBea.getToken());
        waitUntil(() -> unread(withBea).size() == 2);
        assertNull(notification(manager, "Ann Lee: On my way"));
    }

    private static Notification notification(NotificationManager manager, String text) {
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(notification.extras.getString(Notification.EXTRA_TEXT))) return notification;
        }
        return null;
    }

    private static List<MessageModel> unread(DialogEntity dialog) throws Exception {
        UseCaseAnswer<List<MessageModel>> messages = new UseCaseAnswer<>();
        ChatRepository.getInstance().getMessagesForDialog(dialog.getId(), messages);
        return messages.await().data == null ? Collections.emptyList() : messages.data;
    }
}
