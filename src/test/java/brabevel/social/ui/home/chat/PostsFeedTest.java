/*
 * Drives the posts page (ChatTabFragment) of Home with posts made by one user and read by another
 * at a random place from HomeScreens. The tests cover ordering and row types, paging with ad slots
 * and the subscription that drops them, filtering by distance, interests and category tags, and
 * the feeds without a location. types and texts read the adapter's data rather than views, so they
 * see rows that are not laid out; row lays the whole list out to reach a row's view. Homes started
 * by a test are closed after it.
 */
package brabevel.social.ui.home.chat;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.add_edit_event.AddEventActivity;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.HomeScreens;
import brabevel.social.ui.home.events.EventsTabFragment;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.model.HolderType.ADVERTISE_HOLDER;
import static brabevel.social.model.HolderType.EMPTY_HOLDER;
import static brabevel.social.model.HolderType.POST_HOLDER;
import static brabevel.social.ui.home.HomeScreens.create;
import static brabevel.social.ui.home.HomeScreens.interestedIn;
import static brabevel.social.ui.home.HomeScreens.newPlace;
import static brabevel.social.ui.home.HomeScreens.page;
import static brabevel.social.ui.home.HomeScreens.pickTag;
import static brabevel.social.ui.home.HomeScreens.placeDevice;
import static brabevel.social.ui.home.HomeScreens.row;
import static brabevel.social.ui.home.HomeScreens.startHome;
import static brabevel.social.ui.home.HomeScreens.texts;
import static brabevel.social.ui.home.HomeScreens.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The posts feed (the home screen's first page) against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsFeedTest {

    @After
    public void closeHome() throws Exception {
        // Destroys every Home the test started once in-flight answers have come in.
        HomeScreens.closeHomes();
    }

    @Test
    public void postsNearTheDevice_areListedNewestFirst_andOpenTheirDetails() throws Exception {
        // A new random place keeps other tests' posts out of this feed.
        double[] place = newPlace();
        TestAccounts.signUp("Bob", "Poster");
        // Posts take no dates, so start and end are passed as 0.
        create("post", "Lost a red ball", 0, 0, place);
        EventEntity newest = create("post", "Found a blue kite", 0, 0, place);
        // Two degrees of latitude north, about 138 miles, a distance at which the post is left out
        // of the feed.
        create("post", "Far away", 0, 0, new double[]{place[0] + 2, place[1]});
        // Ann signs up last and reads the feed as the signed-in user.
        TestAccounts.signUp("Ann", "Reader");
        placeDevice(place);

        HomeActivity home = startHome();
        RecyclerView list = page(home, ChatTabFragment.class).rvPostsList;
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // Both near posts, then an ad row; the far post is absent.
        assertEquals(Arrays.asList(POST_HOLDER, POST_HOLDER, ADVERTISE_HOLDER), types(list));
        View first = row(list, 0);
        // The poster's full name shows on the row; text trims spaces around it.
        assertEquals("Bob Poster", text(first, R.id.tv_user_name));
        assertEquals("Found a blue kite", text(first, R.id.tv_event_message));
        assertEquals("Lost a red ball", text(row(list, 1), R.id.tv_event_message));
        first.performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The id is boxed to Long so it compares with the entity's Long id.
        assertEquals(newest.getId(), (Long) details.getLongExtra("event_details_id_params", -1));

        home.findViewById(R.id.iv_add_new_event).performClick();
        // The add button opens the add-event screen.
        assertEquals(AddEventActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextPagesComeOnScrolling_withAnAdInEveryFifthSlotUnlessAdsAreRemoved() throws Exception {
        double[] place = newPlace();
        TestAccounts.signUp("Bob", "Poster");
        List<String> newestFirst = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            create("post", "Post " + i, 0, 0, place);
            // Inserting at the front builds the list newest first: Post 10 down to Post 1.
            newestFirst.add(0, "Post " + i);
        }
        TestAccounts.signUp("Ann", "Reader");
        placeDevice(place);
        HomeActivity home = startHome();
        ChatTabFragment posts = page(home, ChatTabFragment.class);
        TestAccounts.waitUntil(() -> posts.rvPostsList.getAdapter().getItemCount() > 0);
        HolderType p = POST_HOLDER, ad = ADVERTISE_HOLDER;
        // The first page holds eight posts with an ad after every fourth, in slots 5 and 10
        // counting from 1; the ninth row is a post, so the second ad is not yet there.
        assertEquals(Arrays.asList(p, p, p, p, ad, p, p, p, p), types(posts.rvPostsList));

        // Scrolling far past the end loads the next page; an EMPTY_HOLDER row marks the end of the
        // list.
        posts.nsvNestedScrollView.scrollTo(0, 100_000);
        TestAccounts.waitUntil(() -> types(posts.rvPostsList).contains(EMPTY_HOLDER));
        // Ten posts, ads at indexes 4 and 9, and the end row make 13 rows; texts skips the ad and
        // end rows, leaving the ten descriptions.
        assertEquals(Arrays.asList(p, p, p, p, ad, p, p, p, p, ad, p, p, EMPTY_HOLDER), types(posts.rvPostsList));
        assertEquals(newestFirst, texts(posts.rvPostsList));

        StorageUtil.setSubscriptionEnabled(true);
        // With the subscription on, a refresh reloads from the first page without ads.
        posts.onRefresh();
        TestAccounts.waitUntil(() -> !types(posts.rvPostsList).contains(ad));
        // Scrolling back up and down again loads the second page once more.
        posts.nsvNestedScrollView.scrollTo(0, 0);
        posts.nsvNestedScrollView.scrollTo(0, 100_000);
        TestAccounts.waitUntil(() -> types(posts.rvPostsList).contains(EMPTY_HOLDER));
        assertEquals(newestFirst, texts(posts.rvPostsList));
        // Ten posts plus the end row give 11 rows, with no ads.
        assertEquals(11, types(posts.rvPostsList).size());
    }

    @Test
    public void distanceInterestsAndCategoryTags_narrowThePosts_andTheDistanceIsRemembered() throws Exception {
        double[] place = newPlace();
        TestAccounts.signUp("Bob", "Poster");
        // Category tags travel inside the description as tag markup with an id, name and colour.
        create("post", "Swim meet <tag id='3' name='Swimming' color='#E57373'> at the lake", 0, 0, place);
        // 0.07 degrees north is about 4.8 miles from the device.
        create("post", "Chess evening <tag id='30' name='Board games' color='#26A69A'>", 0, 0,
                new double[]{place[0] + 0.07, place[1]});
        ProfileEntity ann = TestAccounts.signUp("Ann", "Reader");
        // Ann's only interest is Swimming.
        interestedIn(ann, "Swimming");
        placeDevice(place);
        HomeActivity home = startHome();
        ChatTabFragment posts = page(home, ChatTabFragment.class);
        // Three rows at the start: both posts and the ad row after them, as in the first test.
        TestAccounts.waitUntil(() -> posts.rvPostsList.getAdapter().getItemCount() == 3);

        // The first choice, 1 mile, leaves only the near post and is stored as the posts radius.
        posts.spDistance.setSelection(0);
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 1);
        assertEquals(1, StorageUtil.getUserRadiusPosts());
        // Choice 9 is 10 miles, which reaches both posts.
        posts.spDistance.setSelection(9);
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 2);

        // The interests filter keeps only the Swimming post; the second click clears it.
        posts.chbMyInterests.performClick();
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 1);
        assertTrue(texts(posts.rvPostsList).get(0).startsWith("Swim meet"));
        posts.chbMyInterests.performClick();
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 2);

        // Picking the first suggestion for "#Boa" tags the search with Board games, leaving the
        // chess post.
        pickTag(posts.etSearchEvent, "#Boa");
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 1);
        assertTrue(texts(posts.rvPostsList).get(0).startsWith("Chess evening"));

        HomeActivity again = startHome();
        // A new Home restores the stored radius, so the spinner shows 10 mi.
        assertEquals("10 mi", page(again, ChatTabFragment.class).spDistance.getSelectedItem());
    }

    @Test
    public void withoutALocation_theFeedsShowTheEmptyStateOrTheLocationDialogs() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        TestAccounts.signUp("Bob", "Poster");
        create("post", "Lost a red ball", 0, 0, place);
        create("event", "Picnic", now, now + 3600_000, place);
        TestAccounts.signUp("Ann", "Reader");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The permissions are granted but GPS is off, so Home shows the dialog asking to turn
        // location on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startHome();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_location_msg), dialogMessage());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is on now but no fix was given in this test, so the posts page shows its empty
        // state.
        HomeActivity home = startHome();
        ChatTabFragment posts = page(home, ChatTabFragment.class);
        assertEquals(View.VISIBLE, posts.llEmptyState.getVisibility());

        // A latitude alone is no place: the server asks for one, and each feed offers a retry.
        StorageUtil.setUserLat(place[0]);
        // With only a latitude stored the refresh fails and the posts page shows a retry dialog;
        // the events page does the same when opened.
        posts.onRefresh();
        AlertDialog postsRetry = retryDialog();
        home.findViewById(R.id.tab_events).performClick();
        AlertDialog eventsRetry = retryDialog();
        // The longitude is stored before any retry, so the retries send a full place.
        StorageUtil.setUserLng(place[1]);
        eventsRetry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView events = page(home, EventsTabFragment.class).rvActiveList;
        // The events retry lists the picnic.
        TestAccounts.waitUntil(() -> types(events).contains(HolderType.EVENT_HOLDER));
        // The posts retry lists the one post and hides the empty state.
        postsRetry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestAccounts.waitUntil(() -> texts(posts.rvPostsList).size() == 1);
        assertEquals(View.GONE, posts.llEmptyState.getVisibility());
    }

    /** Waits for a new "Unable to access your location" dialog. */
    private static AlertDialog retryDialog() throws Exception {
        // The current dialog is captured so an older dialog with the same message is not mistaken
        // for the new one.
        Object before = ShadowDialog.getLatestDialog();
        TestAccounts.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && dialogMessage().startsWith("Unable to access your location"));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View row, int id) {
        // Trims the text so spaces around the value do not affect the checks.
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    private static String dialogMessage() {
        // Reads the message view of the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
