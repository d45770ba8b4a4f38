/*
 * Robolectric tests that open the My activity page from HomeActivity and check the rows it gets
 * from the backend. The first test builds one case for each section: an active post and event, an
 * event that ends within seconds, an invitation by user tag, and a joined event. It then checks
 * section order, row texts and where a tap leads. The second test creates more events than one
 * page holds and checks paging on scroll, ad slots, and that ads are gone after a subscription and
 * refresh. Each test takes a fresh place from newPlace, and closeHomes runs after every test.
 */
package brabevel.social.ui.home.my_activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.event.JoinLeaveEventUseCase;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.HomeScreens;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.model.HolderType.ADVERTISE_HOLDER;
import static brabevel.social.model.HolderType.EMPTY_HOLDER;
import static brabevel.social.model.HolderType.EVENT_HOLDER;
import static brabevel.social.model.HolderType.POST_HOLDER;
import static brabevel.social.model.HolderType.TITLE_HOLDER;
import static brabevel.social.ui.home.HomeScreens.create;
import static brabevel.social.ui.home.HomeScreens.newPlace;
import static brabevel.social.ui.home.HomeScreens.openMyActivity;
import static brabevel.social.ui.home.HomeScreens.page;
import static brabevel.social.ui.home.HomeScreens.placeDevice;
import static brabevel.social.ui.home.HomeScreens.row;
import static brabevel.social.ui.home.HomeScreens.startHome;
import static brabevel.social.ui.home.HomeScreens.texts;
import static brabevel.social.ui.home.HomeScreens.types;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My activity page, opened from the profile page, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class MyActivityPageTest {

    /**
     * One hour in milliseconds; every event start and end is an offset from the test's own now.
     */
    private static final long HOUR = 3600_000L;

    @After
    public void closeHome() throws Exception {
        // Runs after each test, passing or failing, so a home screen started by one test is not
        // there in the next.
        HomeScreens.closeHomes();
    }

    @Test
    public void listsActiveInvitedJoinedAndPastEventsInTheirSections() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        ProfileEntity ann = TestAccounts.signUp("Ann", "Lee");
        EventEntity active = create("event", "My picnic", now + HOUR, now + 2 * HOUR, place);
        create("post", "My post", 0, 0, place);
        // Ann's event started an hour ago and ends 2 s after now, so after the wait below it
        // belongs in Past.
        create("event", "My short walk", now - HOUR, now + 2000, place);
        // Signing up Bob makes the next two creations his, so they are not in Ann's Active
        // section.
        TestAccounts.signUp("Bob", "Host");
        // The user tag naming Ann is what puts Bob's party in Ann's Invited section; the tag text
        // comes back unchanged as the row text.
        create("event", "Party with <user id='" + ann.getId() + "' first_name='Ann' last_name='Lee'> and friends",
                now + 5 * HOUR, now + 6 * HOUR, place);
        EventEntity hike = create("event", "Hike", now + 24 * HOUR, now + 26 * HOUR, place);
        // Switches back to Ann's session so the join below is made as Ann and the page shows her
        // activity.
        StorageUtil.storeAccessToken(ann.getSession());
        UseCaseAnswer<Boolean> joined = new UseCaseAnswer<>();
        new JoinLeaveEventUseCase().buildUseCase(hike.getId(), true, false, joined);
        assertEquals(true, joined.await().data);
        // Sleeps until 3 s after now, 1 s past the short walk's end; Math.max keeps the sleep at
        // zero if setup already took that long.
        Thread.sleep(Math.max(0, now + 3000 - System.currentTimeMillis()));
        placeDevice(place);

        HomeActivity home = startHome();
        openMyActivity(home);
        RecyclerView list = page(home, MyActivityTabFragment.class).rvEventsList;
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        HolderType t = TITLE_HOLDER, e = EVENT_HOLDER;
        // Ten rows but nine texts: the trailing ad row adds no text, and the post sits before the
        // picnic under Active.
        assertEquals(Arrays.asList(t, POST_HOLDER, e, t, e, t, e, t, e, ADVERTISE_HOLDER), types(list));
        assertEquals(Arrays.asList("Active", "My post", "My picnic", "Invited", "Party with <user id='" + ann.getId()
                        + "' first_name='Ann' last_name='Lee'> and friends", "Joined", "Hike", "Past", "My short walk"),
                texts(list));
        // Row 2 is the picnic, after the Active title (0) and the post (1).
        row(list, 2).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(active.getId(), (Long) details.getLongExtra("event_details_id_params", -1));
        // The click opened details without changing the list, so row 0 is still the Active title.
        assertEquals("Active", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void nextPagesComeOnScrolling_withAnAdInEveryTenthSlotUnlessAdsAreRemoved() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        TestAccounts.signUp("Ann", "Lee");
        // The expected texts: the Active title, then Event 1 to Event 22 in start order, because
        // event i starts i hours ahead.
        List<String> all = new ArrayList<>(Arrays.asList("Active"));
        for (int i = 1; i <= 22; i++) {
            create("event", "Event " + i, now + i * HOUR, now + i * HOUR + 1000, place);
            all.add("Event " + i);
        }
        placeDevice(place);
        HomeActivity home = startHome();
        openMyActivity(home);
        MyActivityTabFragment myActivity = page(home, MyActivityTabFragment.class);
        RecyclerView list = myActivity.rvEventsList;
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        HolderType e = EVENT_HOLDER, ad = ADVERTISE_HOLDER;
        List<HolderType> nine = Arrays.asList(e, e, e, e, e, e, e, e, e);
        // The first page: title at 0, events 1 to 9, ad at 10, events 11 to 19, ad at 20, events
        // 21 and 22, so it has 20 of the 22 events.
        List<HolderType> expected = new ArrayList<>(Arrays.asList(TITLE_HOLDER));
        expected.addAll(nine);
        expected.add(ad);
        expected.addAll(nine);
        expected.addAll(Arrays.asList(ad, e, e));
        assertEquals(expected, types(list));

        // Scrolling to the last row asks for the next page. The two events left are appended,
        // followed by an EMPTY_HOLDER row that ends the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestAccounts.waitUntil(() -> types(list).contains(EMPTY_HOLDER));
        expected.addAll(Arrays.asList(e, e, EMPTY_HOLDER));
        assertEquals(expected, types(list));
        // Ads and the empty row add no text, so the texts are exactly the 23 entries built above.
        assertEquals(all, texts(list));

        // With the subscription on, a refresh reloads from page one and the wait below passes only
        // once no ad row remains.
        StorageUtil.setSubscriptionEnabled(true);
        myActivity.onRefresh();
        TestAccounts.waitUntil(() -> !types(list).contains(ad));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestAccounts.waitUntil(() -> types(list).contains(EMPTY_HOLDER));
        assertEquals(all, texts(list));
    }
}
