/*
 * Hosts MessagesTabFragment in a PageHost and drives it against a backend with a chat server,
 * where ChatParty clients act as users sending messages. openPage starts the app, shows the page,
 * connects the app's socket and waits for the first refresh to finish. rows reads each laid-out
 * row as "name: last message". Every ChatParty a test creates goes into mParties, so tearDown
 * closes them after destroying the host.
 */
package brabevel.social.ui.home.messages;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.testsupport.PageHost;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.socket_io.ChatParty;
import brabevel.social.widgets.socket_io.SocketIOManager;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages page on its own host, as the home pager shows it, against the replacement backend
 * and its chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabFragmentTest {

    private ActivityController<PageHost> mHost;
    private MessagesTabFragment mPage;
    private final List<ChatParty> mParties = new ArrayList<>();

    @After
    public void tearDown() {
        if (mHost != null) mHost.pause().stop().destroy();
        for (ChatParty party : mParties) party.close();
    }

    /** Starts the app as the signed-in user and shows the page, as HomeActivity does. */
    private void openPage() throws Exception {
        ChatParty.startApp();
        mPage = MessagesTabFragment.newInstance();
        mHost = PageHost.show(mPage);
        // getInstance takes the host activity, so the socket is connected only after the page is
        // shown.
        SocketIOManager.getInstance(mHost.get()).connect();
        mPage.setUserVisibleHint(true);
        waitUntil(() -> !mPage.srlSwipeRefresh.isRefreshing());
    }

    /** Each row's name and last message, top to bottom. */
    private List<String> rows() {
        RecyclerView list = mPage.rvDialogs;
        // A 4000 px tall layout lays out every loaded row at once, so the list can be read without
        // scrolling. Positions with no holder or no title view are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_title);
            if (name != null) {
                rows.add(name.getText() + ": "
                        + ((TextView) row.itemView.findViewById(R.id.tv_last_message)).getText());
            }
        }
        return rows;
    }

    @Test
    public void page_listsDialogsPagesSearchesRefreshesAndOpensAChat() throws Exception {
        ProfileEntity ann = TestAccounts.signUp("Ann", "List");
        List<ProfileEntity> friends = new ArrayList<>();
        for (int i = 0; i < 11; i++) friends.add(TestAccounts.signUp("Friend" + (char) ('A' + i), "List"));
        StorageUtil.storeAccessToken(ann.getSession());
        // A second client signed in as Ann writes one message to each friend, A to K in order, so
        // FriendK's dialog is the newest.
        ChatParty annElsewhere = new ChatParty(ann);
        mParties.add(annElsewhere);
        for (ProfileEntity friend : friends) {
            annElsewhere.send(ChatParty.openDialog(friend.getId()), "Hi " + friend.getName());
        }
        // A dialog nobody wrote in is not listed.
        ChatParty.openDialog(TestAccounts.signUp("Silent", "List").getId());
        // Stored again after the Silent sign-up, so the page loads as Ann.
        StorageUtil.storeAccessToken(ann.getSession());

        openPage();
        // The first page shows the ten newest dialogs; scrolling to the tenth row loads FriendA,
        // the oldest.
        assertEquals(10, rows().size());
        assertEquals("FriendK List: Hi FriendK", rows().get(0));
        mPage.rvDialogs.scrollToPosition(9);
        waitUntil(() -> rows().size() == 11);
        assertEquals("FriendA List: Hi FriendA", rows().get(10));

        mPage.svSearchMessages.setIconified(false);
        // The lowercase query still finds FriendC, and the search runs only after the 500 ms wait.
        mPage.svSearchMessages.setQuery("friendc", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> rows().equals(Arrays.asList("FriendC List: Hi FriendC")));
        // A refresh brings back the first page of ten dialogs.
        mPage.onRefresh();
        waitUntil(() -> rows().size() == 10);

        mPage.rvDialogs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = shadowOf(mHost.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        DialogEntity dialog = chat.getParcelableExtra("DIALOG_ENTITY_PARAM");
        // The chat receives the DialogEntity as a parcelable extra, and index 1 of its users is
        // the friend.
        assertEquals("FriendK", dialog.getUsers().get(1).getName());
    }

    @Test
    public void anIncomingMessage_updatesItsRowOrAddsItsDialogOnTop() throws Exception {
        TestAccounts.signUp("Ann", "Live");
        ChatParty bea = new ChatParty("Bea", "Live");
        ChatParty cid = new ChatParty("Cid", "Live");
        mParties.addAll(Arrays.asList(bea, cid));
        ChatParty.startApp();
        // Each party opens a dialog with the app's user, and Bea writes before the page opens.
        DialogEntity withBea = bea.dialogWithApp();
        DialogEntity withCid = cid.dialogWithApp();
        bea.send(withBea, "Hello");

        openPage();
        assertEquals(Arrays.asList("Bea Live: Hello"), rows());
        // The app's socket connects on its own time; Bea writes until the page shows it.
        waitUntil(() -> bea.send(withBea, "Still there?") != null
                && rows().equals(Arrays.asList("Bea Live: Still there?")));
        // Cid's dialog is new to the page, so it is added above Bea's.
        cid.send(withCid, "New here");
        waitUntil(() -> rows().size() == 2);
        assertEquals(Arrays.asList("Cid Live: New here", "Bea Live: Still there?"), rows());
    }
}
