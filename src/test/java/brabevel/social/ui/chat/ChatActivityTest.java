/*
 * Runs ChatActivity in Robolectric against a chat server. Ann is the signed-up app user and Bea a
 * ChatParty socket client, and setUp creates the one dialog between them. Each test opens the
 * screen with an intent from ChatActivity.getLaunchedIntent. It then drives the screen by sending
 * from Bea, typing and tapping send, or posting a MessageModel on EventBus through live, and reads
 * what the list shows through rows. tearDown takes any opened activity through pause, stop and
 * destroy and closes Bea's socket, so no test inherits either.
 */
package brabevel.social.ui.chat;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.widgets.socket_io.ChatParty;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen against the replacement backend and its chat server; the other member is a
 * plain socket.io client (ChatParty).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private ProfileEntity mAnn;
    private ChatParty mBea;
    private DialogEntity mDialog;
    /**
     * Kept so tearDown can end the activity's lifecycle; stays null when setUp fails before a test
     * opens the screen.
     */
    private ActivityController<ChatActivity> mChat;

    @Before
    public void setUp() throws Exception {
        mAnn = TestAccounts.signUp("Ann", "Lee");
        mBea = new ChatParty("Bea", "Stone");
        ChatParty.startApp();
        // The single conversation that every test opens, from either the dialog object or its id.
        mDialog = mBea.dialogWithApp();
    }

    @After
    public void tearDown() {
        // Each null check lets tearDown still run after a setUp that stopped part way.
        if (mChat != null) mChat.pause().stop().destroy();
        if (mBea != null) mBea.close();
    }

    private ChatActivity open(Intent intent) {
        mChat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return mChat.get();
    }

    /** The texts that the chat's rows show, top to bottom. */
    private static List<String> rows(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        ViewGroup list = chat.findViewById(R.id.rv_chat_messages);
        // A fixed 480 by 800 measure and layout makes the RecyclerView bind child views without a
        // real window, so only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) children.add(list.getChildAt(i));
        // Children are ordered by their top edge, because child order in the group need not match
        // order on screen.
        children.sort((a, b) -> Integer.compare(a.getTop(), b.getTop()));
        for (View row : children) {
            TextView text = row.findViewById(R.id.tv_chat_message_text);
            // Message rows carry their text in tv_chat_message_text and day headers carry it in
            // tv_title; a row with neither is skipped.
            if (text == null) text = row.findViewById(R.id.tv_title);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void theTwoMembersTalk() throws Exception {
        mBea.send(mDialog, "Hello Ann");
        ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog));
        waitUntil(() -> rows(chat).contains("Hello Ann"));

        EditText field = chat.findViewById(R.id.et_message);
        field.setText("Hi Bea");
        // The socket connects once the history is in; until then a tap leaves the text in place.
        waitUntil(() -> {
            // Every poll taps again; an emptied field is the sign that a send was accepted.
            TestAccounts.tap(chat.findViewById(R.id.iv_send_message));
            return field.getText().length() == 0;
        });
        waitUntil(() -> rows(chat).contains("Hi Bea"));
        // Checks that the text reached Bea's socket and not only the local list.
        assertNotNull(mBea.lastReceived(0, "Hi Bea"));

        JSONObject question = mBea.send(mDialog, "How are you?");
        waitUntil(() -> rows(chat).contains("How are you?"));
        // All three messages were sent today, so a single Today header sits above them.
        assertEquals(Arrays.asList("Today", "Hello Ann", "Hi Bea", "How are you?"), rows(chat));
        // Bea's client records the ids marked read; reading the question inside the open chat must
        // leave no notification behind.
        waitUntil(() -> mBea.read.contains(question.getLong("id")));
        NotificationManager notifications = (NotificationManager) chat.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void historyIsNewestFirstAndPagesBackByMessageId() throws Exception {
        for (int i = 1; i <= 25; i++) mBea.send(mDialog, "m" + i);
        ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog));
        waitUntil(() -> rows(chat).contains("m25"));
        RecyclerView list = chat.findViewById(R.id.rv_chat_messages);
        // The first page holds the newest 20; no header yet, as the day goes on in older messages.
        assertEquals(20, list.getAdapter().getItemCount());
        // A message from past midnight comes in with its own day's header.
        live("after midnight", System.currentTimeMillis() + 24 * 3600_000L);
        // Two items are added, the message and a header for its own next day, taking the count
        // from 20 to 22.
        assertEquals(22, list.getAdapter().getItemCount());
        list.scrollBy(0, -100_000);
        waitUntil(() -> {
            // Scrolling far up asks for older pages; each poll scrolls again so a newly loaded
            // page is passed as well, until m1 is on screen.
            list.scrollBy(0, -100_000);
            return rows(chat).contains("m1");
        });
        // The oldest message now shows under the Today header that the first page lacked.
        assertEquals(Arrays.asList("Today", "m1", "m2"), rows(chat).subList(0, 3));
        // 25 messages, one Today header, the after-midnight message and its header: 25 + 1 + 1 + 1
        // = 28.
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutAConnectionTheTextStaysAndTheUserIsTold() throws Exception {
        String url = System.getProperty("brabevel.socket.url");
        // Port 1 on the loopback address has nothing listening, so the socket cannot connect;
        // finally puts the former URL back for later tests.
        System.setProperty("brabevel.socket.url", "http://127.0.0.1:1/");
        try {
            ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog));
            // A visible list marks the history load as finished before typing begins.
            waitUntil(() -> chat.findViewById(R.id.rv_chat_messages).getVisibility() == View.VISIBLE);
            EditText field = chat.findViewById(R.id.et_message);
            field.setText("Anyone there?");
            TestAccounts.tap(chat.findViewById(R.id.iv_send_message));
            waitUntil(() -> shows(chat.getWindow().getDecorView(), "No connection, try later"));
            assertEquals("Anyone there?", field.getText().toString());
        } finally {
            System.setProperty("brabevel.socket.url", url);
        }
    }

    @Test
    public void aBlockedSenderIsTold() throws Exception {
        String ann = StorageUtil.getAccessToken();
        // Bea's session token is stored so the block use case runs as Bea against Ann; Ann's token
        // is put back before the screen opens.
        StorageUtil.storeAccessToken(mBea.profile.getSession());
        UseCaseAnswer<Boolean> blocked = new UseCaseAnswer<>();
        new BlockUnblockUserUseCase().buildUseCase(mAnn.getId(), true, blocked);
        // The block is confirmed on the server before the chat is tried.
        assertEquals(Boolean.TRUE, blocked.await().data);
        StorageUtil.storeAccessToken(ann);
        ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog));
        EditText field = chat.findViewById(R.id.et_message);
        field.setText("Hello?");
        waitUntil(() -> {
            TestAccounts.tap(chat.findViewById(R.id.iv_send_message));
            // The field still empties, since the send goes out; the block is reported afterward in
            // a dialog.
            return field.getText().length() == 0;
        });
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Oops! You have been blocked!", message.getText().toString());
        // Nothing reached Bea's socket.
        assertTrue(mBea.received.isEmpty());
    }

    @Test
    public void fromAPushTheChatLoadsByIdAndBackOpensTheMessagesPage() throws Exception {
        mBea.send(mDialog, "Are you coming?");
        // The launch form that takes a dialog id and a flag; the screen fetches the dialog itself,
        // and the toolbar title shows that it got Bea's name.
        ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog.getId(), true));
        waitUntil(() -> rows(chat).contains("Are you coming?"));
        assertEquals("Bea Stone", ((Toolbar) chat.findViewById(R.id.tb_chat)).getTitle().toString());
        chat.onBackPressed();
        Intent home = shadowOf(chat).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Back from this screen starts HomeActivity with EXTRA_KEY_POSITION set to 3.
        assertEquals(3, home.getIntExtra("EXTRA_KEY_POSITION", -1));
    }

    @Test
    public void messagesArrivingInAnEmptyChatGetTheirDayAsHeader() throws Exception {
        ChatActivity chat = open(ChatActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), mDialog));
        waitUntil(() -> chat.findViewById(R.id.rv_chat_messages).getVisibility() == View.VISIBLE);
        long now = System.currentTimeMillis();
        live("old news", now - 24 * 3600_000L);
        live("fresh news", now);
        waitUntil(() -> rows(chat).size() == 4);
        // Each message gets a header for its own day, so two messages a day apart give four rows.
        assertEquals(Arrays.asList("Yesterday", "old news", "Today", "fresh news"), rows(chat));
    }

    /** A message from Bea at the time, as the app's socket hands it on: kept as unread, then posted. */
    private void live(String text, long time) throws Exception {
        // created_at is the given epoch millis written in the app's UTC format, the same form the
        // server sends.
        String createdAt = TimeUtils.getInstance().getTimeFormatted(time, TimeUtils.Formatters.UTCFormat);
        // Built as JSON and read with Gson so the model has the shape a socket message would have;
        // nanoTime gives each call a different id.
        MessageModel model = new Gson().fromJson(new JSONObject().put("id", System.nanoTime()).put("message", text)
                .put("user_id", mBea.profile.getId()).put("created_at", createdAt)
                .put("author", new JSONObject().put("id", mBea.profile.getId()).put("name", "Bea").put("last_name", "Stone"))
                .put("dialog", new JSONObject().put("id", mDialog.getId())).toString(), MessageModel.class);
        // Stored as unread and only then posted on the default EventBus, the order the socket path
        // follows.
        ChatRepository.getInstance().saveNotReadMessage(model);
        EventBus.getDefault().post(model);
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text, used because the
     * no-connection notice is looked for among the window's views.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
