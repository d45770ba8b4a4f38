/*
 * Drives the event details, joined list and attended list screens against accounts and events made
 * through the app's use cases with EventTestSupport. Each test signs up a host who creates an
 * event, then signs up two more users who each join it through the private join helper. Signing up
 * also signs in, so the last user made is the one the screens see unless signIn switches back. The
 * first test follows the joined count into the joined list and on to a profile; the second waits
 * out a short event, has the host tick one user and save, then reads the event back.
 */
package brabevel.social.ui.event;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.domain.interactor.event.JoinLeaveEventUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.event.attended_list.AttendedListActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.joined_list.JoinedListActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.user_profile.UserProfileActivity;

import static brabevel.social.ui.event.EventTestSupport.HOUR;
import static brabevel.social.ui.event.EventTestSupport.create;
import static brabevel.social.ui.event.EventTestSupport.settle;
import static brabevel.social.ui.event.EventTestSupport.signIn;
import static brabevel.social.ui.event.EventTestSupport.signUp;
import static brabevel.social.ui.event.EventTestSupport.sleepPastEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Who joined an event, and the host marking who attended an event that has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinedAndAttendedListTest {

    @Test
    public void listsWhoJoinedFromTheDetailsAndOpensAProfile() throws Exception {
        // Hana is signed in when the event is made, so she is its host.
        signUp("Hana");
        // create takes offsets from now: the event starts in one hour (3 600 000 ms) and ends in
        // two.
        EventEntity event = create("event", "Puppet show", HOUR, 2 * HOUR);
        ProfileEntity ivy = signUp("Ivy");
        // join acts as whoever signed in last, so this join is Ivy's.
        join(event);
        // Gus stays signed in for the rest of the test, so both screens are viewed as him, and row
        // 1 of the joined list is his own.
        signUp("Gus");
        join(event);

        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                EventDetailsActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), event.getId(), 0, false)).setup().get();
        RecyclerView rows = details.findViewById(R.id.rv_event_details);
        // The rows come from an asynchronous load, so the test polls for at least two before
        // settle lets layout create the view holders.
        TestAccounts.waitUntil(() -> rows.getAdapter().getItemCount() >= 2);
        settle();
        // Position 0 holds the joined count; the two joins make it read "2 joined".
        TextView joinedCount = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_joined_count);
        assertEquals("2 joined", joinedCount.getText().toString());
        joinedCount.performClick();

        // The click only records the intent, so the joined screen is built from that recorded
        // intent.
        JoinedListActivity joined = Robolectric.buildActivity(JoinedListActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView users = joined.findViewById(R.id.recycler_view);
        // The adapter can still be null before loading ends, so it is checked before counting.
        TestAccounts.waitUntil(() -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
        settle();
        // Ivy joined before Gus and heads the list.
        assertEquals("Ivy Test", ((TextView) users.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        users.getChildAt(0).performClick();
        Intent profile = shadowOf(joined).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the user's id in this extra; a missing extra yields -1 and fails
        // the check.
        assertEquals(ivy.getId().longValue(), profile.getLongExtra("user_profile_id_param", -1));
        // One's own row opens nothing.
        users.getChildAt(1).performClick();
        // getNextStartedActivity gives null when nothing was started since the last read.
        assertEquals(null, shadowOf(joined).getNextStartedActivity());
    }

    @Test
    public void marksWhoAttendedAnOwnPastEventAndGoesHome() throws Exception {
        // The host profile is kept so signIn can switch back to her later.
        ProfileEntity host = signUp("Hana");
        // The event started an hour ago and ends 6000 ms from now, so sleepPastEnd waits only
        // about seven seconds (end plus one second).
        EventEntity event = create("event", "Morning swim", -HOUR, 6000);
        ProfileEntity ivy = signUp("Ivy");
        join(event);
        signUp("Gus");
        join(event);
        // The attended list belongs to the host, so the session goes back to Hana after the two
        // joins.
        signIn(host);
        // The server judges the end in real time, so the test really sleeps instead of moving a
        // clock.
        sleepPastEnd(event);

        AttendedListActivity activity = Robolectric.buildActivity(AttendedListActivity.class,
                AttendedListActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), event.getId(), false)).setup().get();
        RecyclerView users = activity.findViewById(R.id.recycler_view);
        // Only the two joiners are listed; the host is not among the rows.
        TestAccounts.waitUntil(() -> users.getAdapter().getItemCount() == 2);
        settle();
        assertEquals("2 users total", ((TextView) activity.findViewById(R.id.tv_users_count)).getText().toString());
        assertEquals("Ivy Test", ((TextView) users.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Only Ivy's row is ticked, so she alone should be saved as a visitor.
        users.getChildAt(0).findViewById(R.id.chb_check_attended).performClick();
        activity.findViewById(R.id.tv_save).performClick();

        // Saving answers with a dialog only after a moment, so the test waits for it before
        // confirming.
        TestAccounts.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home opens on pager page 1, the page the events tab selects in the Home tests.
        assertEquals(1, home.getIntExtra("EXTRA_KEY_POSITION", -1));
        UseCaseAnswer<EventEntity> saved = new UseCaseAnswer<>();
        new GetEventDetailsUseCase().buildUseCase(event.getId(), saved);
        // Reading the event back shows what the server stored: Ivy's id as the single visitor.
        assertEquals(Collections.singletonList(ivy.getId()), saved.await().data.getVisitors());
    }

    private static void join(EventEntity event) throws Exception {
        UseCaseAnswer<Boolean> joined = new UseCaseAnswer<>();
        new JoinLeaveEventUseCase().buildUseCase(event.getId(), true, false, joined);
        // A null result means the use case failed; its message goes into the error.
        if (joined.await().data == null) throw new AssertionError("not joined: " + joined.message);
    }
}
