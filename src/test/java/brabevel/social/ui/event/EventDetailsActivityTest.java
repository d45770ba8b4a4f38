/*
 * Exercises EventDetailsActivity and EventMapActivity in Robolectric through the app's use cases.
 * Tests create events or posts as one account with EventTestSupport helpers, usually sign up a
 * second account and open the details screen through open. They read its RecyclerView with row and
 * text, which scroll a position into view and settle before looking. Server state is checked
 * afterward through GetEventDetailsUseCase awaited on a UseCaseAnswer. The comment test registers
 * this instance on EventBus so the count broadcast lands in mBroadcastCount, and tearDown
 * unregisters it.
 */
package brabevel.social.ui.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.domain.interactor.event_details_comments.PostCommentUseCase;
import brabevel.social.model.eventbus_models.UpdateCommentsCountModel;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.event_details.EventMapActivity;
import brabevel.social.ui.home.HomeActivity;

import static brabevel.social.ui.event.EventTestSupport.HOUR;
import static brabevel.social.ui.event.EventTestSupport.create;
import static brabevel.social.ui.event.EventTestSupport.settle;
import static brabevel.social.ui.event.EventTestSupport.signUp;
import static brabevel.social.ui.event.EventTestSupport.sleepPastEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An event or post's details screen against the replacement backend: comments, joining, its
 * menus, messaging the host and the map.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    /**
     * Starts at -1, a value no comment count takes, so a wait for a real count cannot pass before
     * a broadcast arrives.
     */
    private int mBroadcastCount = -1;

    @Subscribe
    public void onCommentsCount(UpdateCommentsCountModel model) {
        // Called only while a test has this instance registered on the default EventBus.
        mBroadcastCount = model.getCommentsCount();
    }

    @After
    public void tearDown() {
        // Checked first because only the comment test registers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Test
    public void showsAnEventWithPagedCommentsAndCountsACommentPostedAndDeleted() throws Exception {
        signUp("Hana");
        EventEntity event = create("event", "Kite flying", HOUR, 3 * HOUR);
        // Twenty-one comments by the host, each awaited before the next, so comment 21 is the
        // newest.
        for (int i = 1; i <= 21; i++) {
            UseCaseAnswer<Boolean> posted = new UseCaseAnswer<>();
            new PostCommentUseCase().buildUseCase(event.getId(), "comment " + i, posted);
            posted.await();
        }
        signUp("Gus");
        EventBus.getDefault().register(this);
        EventDetailsActivity activity = open(event.getId(), false);
        RecyclerView list = activity.findViewById(R.id.rv_event_details);
        // 12 items: the details row, the comment box row and a first page of 10 comments, newest
        // first.
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Hana Test", text(row(list, 0), R.id.tv_name));
        assertEquals("Kite flying ", text(row(list, 0), R.id.tv_description));
        assertEquals("comment 21", text(row(list, 2), R.id.tv_comment));
        // 23 = 2 + all 21 comments, once the later pages have loaded.
        scrollUntil(list, () -> list.getAdapter().getItemCount() == 23);
        assertEquals("comment 1", text(row(list, 22), R.id.tv_comment));

        EditText box = row(list, 1).findViewById(R.id.et_add_comment);
        // Sending from an empty box adds nothing, so the count stays at 23.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(23, list.getAdapter().getItemCount());
        box.setText("Count me in");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The new comment goes to the top of the comments, right under the box.
        assertEquals("Count me in", text(row(list, 2), R.id.tv_comment));
        TestAccounts.waitUntil(() -> mBroadcastCount == 22);
        // The broadcast and the server both count 21 + 1 = 22.
        assertEquals(22, details(event.getId()).getCommentCount());

        // The posted comment gets its id from the server when the comments are loaded again.
        activity.onRefresh();
        // A refresh returns to the first page of 12 items; the null check waits for the comment
        // row to be bound.
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() == 12 && row(list, 2) != null);
        // A second full page is shown before the delete, so the held comments still ask for more.
        scrollUntil(list, () -> list.getAdapter().getItemCount() == 22);
        // The long press opens the comment's popup, and its listener is then called with the
        // delete item as a tap on it would call it.
        row(list, 2).findViewById(R.id.rl_comment_container).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_comment));
        // The deleted comment leaves the list at once and comment 21 moves up into its place.
        assertEquals("comment 21", text(row(list, 2), R.id.tv_comment));
        TestAccounts.waitUntil(() -> mBroadcastCount == 21);
        assertEquals(21, details(event.getId()).getCommentCount());
        // The next page starts after the comments still shown, so none is skipped.
        scrollUntil(list, () -> {
            TextView last = row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.tv_comment);
            return last != null && "comment 1".equals(last.getText().toString());
        });
        assertEquals("comment 2", text(row(list, 21), R.id.tv_comment));
        // 21 comments are left, so 2 + 21 = 23 items; position k shows comment 23 - k, giving
        // comment 2 at 21 and comment 1 at 22.
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void joinsThroughATimeClashAndLeaves() throws Exception {
        signUp("Hana");
        EventEntity party = create("event", "Garden party", HOUR, 3 * HOUR);
        signUp("Gus");
        // Gus's own picnic from 2 to 4 hours overlaps the party from 1 to 3 hours, and that
        // overlap brings up the clash dialog.
        create("event", "Own picnic", 2 * HOUR, 4 * HOUR);
        RecyclerView list = open(party.getId(), false).findViewById(R.id.rv_event_details);
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        View row = row(list, 0);
        assertEquals("0 joined", text(row, R.id.tv_joined_count));

        row.findViewById(R.id.tv_join_the_event).performClick();
        TestAccounts.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog clash = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button joins in spite of the clash.
        assertEquals("Join", clash.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestAccounts.waitUntil(() -> "1 joined".equals(text(row, R.id.tv_joined_count)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_joined_the_event), ShadowToast.getTextOfLatestToast());
        assertTrue(details(party.getId()).isJoined());

        ((TabLayout) row.findViewById(R.id.tbl_join_status)).getTabAt(1).select();
        TestAccounts.waitUntil(() -> "0 joined".equals(text(row, R.id.tv_joined_count)));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_left_the_event), ShadowToast.getTextOfLatestToast());
        assertFalse(details(party.getId()).isJoined());
    }

    @Test
    public void tellsThatAnEventThatEndedWhileOpenCannotBeJoined() throws Exception {
        signUp("Hana");
        // Starts an hour in the past and ends shortly after creation, so sleepPastEnd can wait out
        // its end while the screen stays open.
        EventEntity event = create("event", "Sunrise walk", -HOUR, 8000);
        signUp("Gus");
        RecyclerView list = open(event.getId(), false).findViewById(R.id.rv_event_details);
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        sleepPastEnd(event);
        row(list, 0).findViewById(R.id.tv_join_the_event).performClick();
        TestAccounts.waitUntil(() -> "The event is ended.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused join leaves the count unchanged.
        assertEquals("0 joined", text(row(list, 0), R.id.tv_joined_count));
    }

    @Test
    public void reportsTheEventMessagesItsHostAndGoesHomeWhenOpenedFromAPush() throws Exception {
        ProfileEntity host = signUp("Hana");
        EventEntity event = create("event", "Book swap", HOUR, 2 * HOUR);
        signUp("Gus");
        EventDetailsActivity activity = open(event.getId(), true);
        RecyclerView list = activity.findViewById(R.id.rv_event_details);
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        Toolbar toolbar = activity.findViewById(R.id.tb_event_details);
        // settle lets the options menu be built; Gus is not the host, so the menu has no delete
        // item.
        settle();
        assertEquals(null, toolbar.getMenu().findItem(R.id.delete_event));

        // Opens the report dialog straight from the menu item.
        toolbar.getMenu().performIdentifierAction(R.id.report_event, 0);
        android.app.Dialog report = ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.et_details)).setText("Selling things");
        report.findViewById(R.id.tv_suggest_category).performClick();
        assertEquals("Thanks for your help!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_send_message).performClick();
        TestAccounts.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        DialogEntity dialog = chat.getParcelableExtra("DIALOG_ENTITY_PARAM");
        // The chat intent carries a dialog whose users include the host.
        assertTrue(dialog.getUsers().stream().anyMatch(user -> user.getId().equals(host.getId())));

        navigationButton(toolbar).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The default 0 would come back if the extra were missing, so getting -1 shows the extra
        // is present and set to -1.
        assertEquals(-1, home.getIntExtra("EXTRA_KEY_POSITION", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletesOwnEventAndPostAfterConfirming() throws Exception {
        signUp("Hana");
        EventEntity event = create("event", "Bake sale", HOUR, 2 * HOUR);
        // A post is created with zero for both times.
        EventEntity post = create("post", "Lost a blue scarf", 0, 0);
        assertDeleted(event.getId(), R.id.delete_event, R.string.the_event_has_been_deleted);
        assertDeleted(post.getId(), R.id.delete_post, R.string.the_post_has_been_deleted);
    }

    @Test
    public void showsAShownPlaceAsAMarkerAndAHiddenOneAsACircle() throws Exception {
        signUp("Hana");
        EventEntity event = create("event", "Picnic", HOUR, 2 * HOUR);
        EventEntity post = create("post", "Picnic photos", 0, 0);
        assertEquals(1, mapShapes(event.getId(), "mMarkers"));
        assertEquals(0, mapShapes(event.getId(), "mCircles"));
        // A post never shows its place.
        assertEquals(0, mapShapes(post.getId(), "mMarkers"));
        assertEquals(1, mapShapes(post.getId(), "mCircles"));
    }

    /**
     * Deletes through the confirm dialog, where the negative button is the one that deletes. The
     * screen must then finish and show the message, and the server must report the item as not
     * available.
     */
    private static void assertDeleted(long id, int menuItem, int message) throws Exception {
        EventDetailsActivity activity = open(id, false);
        RecyclerView list = activity.findViewById(R.id.rv_event_details);
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        settle();
        ((Toolbar) activity.findViewById(R.id.tb_event_details)).getMenu().performIdentifierAction(menuItem, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestAccounts.waitUntil(activity::isFinishing);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        UseCaseAnswer<EventEntity> gone = new UseCaseAnswer<>();
        new GetEventDetailsUseCase().buildUseCase(id, gone);
        assertTrue(gone.await().notAvailable);
    }

    /** Opens the map from the details row's place and counts the map's markers or circles. */
    private static int mapShapes(long id, String shapes) throws Exception {
        EventDetailsActivity activity = open(id, false);
        RecyclerView list = activity.findViewById(R.id.rv_event_details);
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        row(list, 0).findViewById(R.id.tv_location_info).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        EventMapActivity map = Robolectric.buildActivity(EventMapActivity.class, intent).setup().get();
        // A one-slot array holds the map, because the callback cannot assign a local variable;
        // settle gives getMapAsync time to deliver it.
        Object[] googleMap = new Object[1];
        ((com.google.android.gms.maps.SupportMapFragment) map.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_google_map)).getMapAsync(ready -> googleMap[0] = ready);
        settle();
        // Reads the named list field of the map object by reflection and returns its size.
        return ReflectionHelpers.<List<?>>getField(googleMap[0], shapes).size();
    }

    private static EventDetailsActivity open(long id, boolean fromPush) {
        // fromPush is passed through to the launch intent; that flag is what sends the screen home
        // on navigation.
        return Robolectric.buildActivity(EventDetailsActivity.class, EventDetailsActivity.getLaunchedIntent(
                RuntimeEnvironment.getApplication(), id, 0, fromPush)).setup().get();
    }

    /**
     * Asks the server for the event as it stands now, on the current account's token.
     */
    private static EventEntity details(long id) throws Exception {
        UseCaseAnswer<EventEntity> details = new UseCaseAnswer<>();
        new GetEventDetailsUseCase().buildUseCase(id, details);
        return details.await().data;
    }

    /** The row at the position, scrolled into view. */
    /** Scrolls the list down, letting each page load, until the condition holds. */
    private static void scrollUntil(RecyclerView list, Callable<Boolean> condition) throws Exception {
        // Each poll scrolls 2000 pixels down and settles, so a page loaded by the previous scroll
        // is laid out before the condition is checked.
        TestAccounts.waitUntil(() -> {
            list.scrollBy(0, 2000);
            settle();
            return condition.call();
        });
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position even after the scroll; the refresh wait
        // treats this as not ready yet.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View row, int id) {
        // Assumes the row is bound and has a TextView with that id; otherwise the call throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child of the toolbar is taken as its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }
}
