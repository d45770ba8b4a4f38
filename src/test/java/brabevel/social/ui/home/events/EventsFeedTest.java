/*
 * Exercises the home screen's events page end to end. Each test signs up accounts and creates
 * events through the HomeScreens helpers, signs up the viewer last and places the device. It then
 * starts HomeActivity, taps the events tab and waits for rows before reading holder types and
 * texts. Sign-up order matters because each account acts as the current user until the next
 * sign-up: Bob hosts, Carl joins, Ann views. Graphics run in native mode so iconColor can read
 * real drawn pixels, and closeHomes shuts the started homes after every test.
 */
package brabevel.social.ui.home.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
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
import static brabevel.social.model.HolderType.TITLE_HOLDER;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The events feed (the home screen's second page) and "open to suggestions", against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventsFeedTest {

    /**
     * One hour in milliseconds, the unit used for event start and end times.
     */
    private static final long HOUR = 3600_000L;

    @After
    public void closeHome() throws Exception {
        HomeScreens.closeHomes();
    }

    @Test
    public void eventsNearTheDevice_areListedTodayAndLater_withJoinedCountDistanceAndTimeLeft() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        TestAccounts.signUp("Bob", "Host");
        // The picnic started an hour ago, ends in two, and lies 0.1 degree off the place in its
        // first coordinate. The zoo trip starts 73 hours from now, at the place itself.
        EventEntity today = create("event", "Picnic in the park", now - HOUR, now + 2 * HOUR,
                new double[]{place[0] + 0.1, place[1]});
        EventEntity later = create("event", "Zoo trip", now + 73 * HOUR, now + 75 * HOUR, place);
        TestAccounts.signUp("Carl", "Guest");
        // Carl, the latest sign-up, joins the picnic, so its row reads "1 joined".
        UseCaseAnswer<Boolean> joined = new UseCaseAnswer<>();
        new JoinLeaveEventUseCase().buildUseCase(today.getId(), true, false, joined);
        assertEquals(true, joined.await().data);
        TestAccounts.signUp("Ann", "Reader");
        placeDevice(place);

        HomeActivity home = startHome();
        home.findViewById(R.id.tab_events).performClick();
        RecyclerView list = page(home, EventsTabFragment.class).rvActiveList;
        TestAccounts.waitUntil(() -> list.getAdapter().getItemCount() > 0);

        // The feed is a Today section, a Later section and an ad row at the end.
        assertEquals(Arrays.asList(TITLE_HOLDER, EVENT_HOLDER, TITLE_HOLDER, EVENT_HOLDER, ADVERTISE_HOLDER), types(list));
        assertEquals("Today", text(row(list, 0), R.id.tv_title));
        // The picnic is already running, so its time left reads "Now". A 0.1-degree offset along a
        // meridian is about 11.1 km, shown as 6.9 mi. The zoo trip starts in 73 hours, over three
        // days, so it reads "> 3 d".
        assertEquals(Arrays.asList("1 joined", "6.9 mi", "Now"), rowTexts(row(list, 1)));
        assertEquals("Later", text(row(list, 2), R.id.tv_title));
        assertEquals(Arrays.asList("0 joined", "0.0 mi", "> 3 d"), rowTexts(row(list, 3)));
        row(list, 3).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Tapping a row opens the details screen with that event's id as a long extra.
        assertEquals(later.getId(), (Long) details.getLongExtra("event_details_id_params", -1));
    }

    @Test
    public void nextPagesComeOnScrolling_withAnAdInEveryFifthSlotUnlessAdsAreRemoved() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        TestAccounts.signUp("Bob", "Host");
        List<String> all = new ArrayList<>(Arrays.asList("Today"));
        for (int i = 1; i <= 24; i++) {
            // Events 1 to 22 run now, and events 23 and 24 start three days on. Each starts a
            // second after the last, so their order is fixed. "Later" is inserted at index 23,
            // between Event 22 and Event 23, as the second section title.
            long start = i <= 22 ? now - HOUR + i * 1000 : now + 72 * HOUR + i * 1000;
            create("event", "Event " + i, start, start + 2 * HOUR, place);
            all.add("Event " + i);
        }
        all.add(23, "Later");
        TestAccounts.signUp("Ann", "Reader");
        placeDevice(place);
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_events).performClick();
        EventsTabFragment events = page(home, EventsTabFragment.class);
        TestAccounts.waitUntil(() -> events.rvActiveList.getAdapter().getItemCount() > 0);
        HolderType t = TITLE_HOLDER, e = EVENT_HOLDER, ad = ADVERTISE_HOLDER;
        // The first page holds 20 events behind the Today title, with an ad after every fourth
        // event: 1 + 4 × 5 + 4 = 25 rows.
        List<HolderType> four = Arrays.asList(e, e, e, e);
        List<HolderType> expected = new ArrayList<>(Arrays.asList(t));
        for (int i = 0; i < 4; i++) {
            expected.addAll(four);
            expected.add(ad);
        }
        expected.addAll(four);
        assertEquals(expected, types(events.rvActiveList));

        // Scrolling the outer scroll view to the bottom loads the rest, and the list then ends
        // with an end-of-list holder.
        events.nsvNestedScrollView.scrollTo(0, 100_000);
        TestAccounts.waitUntil(() -> types(events.rvActiveList).contains(EMPTY_HOLDER));
        // The second page adds an ad, events 21 and 22, the Later title, events 23 and 24, and
        // that end holder. The ad after every fourth event keeps counting across pages.
        expected.addAll(Arrays.asList(ad, e, e, t, e, e, EMPTY_HOLDER));
        assertEquals(expected, types(events.rvActiveList));
        // texts lists titles and event names only, with nothing for ads or the end holder, so it
        // matches all.
        assertEquals(all, texts(events.rvActiveList));

        // With a subscription enabled, the refreshed feed carries no ads.
        StorageUtil.setSubscriptionEnabled(true);
        events.onRefresh();
        TestAccounts.waitUntil(() -> !types(events.rvActiveList).contains(ad));
        // After the refresh the view may already sit at the bottom, so it goes to the top first to
        // make the second scroll a real move.
        events.nsvNestedScrollView.scrollTo(0, 0);
        events.nsvNestedScrollView.scrollTo(0, 100_000);
        TestAccounts.waitUntil(() -> types(events.rvActiveList).contains(EMPTY_HOLDER));
        assertEquals(all, texts(events.rvActiveList));
        // 24 events, two section titles and the end holder.
        assertEquals(24 + 3, types(events.rvActiveList).size());
    }

    @Test
    public void distanceInterestsAndCategoryTags_narrowTheEvents() throws Exception {
        double[] place = newPlace();
        long now = System.currentTimeMillis();
        TestAccounts.signUp("Bob", "Host");
        // Each title embeds a tag element naming a category, its id and its colour. Rows show the
        // titles as given, so the expected lists reuse these same strings.
        String swim = "Swim lesson <tag id='3' name='Swimming' color='#E57373'>";
        String chess = "Chess club <tag id='30' name='Board games' color='#26A69A'>";
        create("event", swim, now, now + HOUR, place);
        // The chess club sits 0.07 degree away, about 7.8 km.
        create("event", chess, now, now + HOUR, new double[]{place[0] + 0.07, place[1]});
        ProfileEntity ann = TestAccounts.signUp("Ann", "Reader");
        interestedIn(ann, "Swimming");
        placeDevice(place);
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_events).performClick();
        EventsTabFragment events = page(home, EventsTabFragment.class);
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", swim, chess)));

        // The first distance option keeps only the swim lesson and stores a radius of 1; option 9
        // brings the chess club back.
        events.spDistance.setSelection(0);
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", swim)));
        assertEquals(1, StorageUtil.getUserRadiusEvents());
        events.spDistance.setSelection(9);
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", swim, chess)));

        // The interests checkbox keeps only events matching Ann's interests, which are just
        // Swimming; clicking it again lifts the filter.
        events.chbMyInterests.performClick();
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", swim)));
        events.chbMyInterests.performClick();
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", swim, chess)));

        // Picking the Board games tag from the "#Boa" input leaves only the event in that
        // category.
        pickTag(events.etSearchEvent, "#Boa");
        TestAccounts.waitUntil(() -> texts(events.rvActiveList).equals(Arrays.asList("Today", chess)));
    }

    @Test
    public void openToSuggestions_theDialogSwitchesItOn_aLongPressSwitchesItOff() throws Exception {
        TestAccounts.signUp("Ann", "Reader");
        placeDevice(newPlace());
        HomeActivity home = startHome();
        home.findViewById(R.id.tab_events).performClick();
        EventsTabFragment events = page(home, EventsTabFragment.class);
        // Ann has no events nearby, so the wait is for the empty state, and the bell starts grey.
        TestAccounts.waitUntil(() -> events.llEmptyState.getVisibility() == View.VISIBLE);
        assertEquals(ContextCompat.getColor(home, R.color.darkgray), iconColor(events));

        events.ivOpenToSuggestion.performClick();
        // The dialog's notifications option switches suggestions on; the toast, the server profile
        // and the orange bell all confirm it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_notifications).performClick();
        TestAccounts.waitUntil(() -> home.getString(R.string.subscribed_open_to_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, serverProfile().getOpenToSuggestion());
        assertEquals(ContextCompat.getColor(home, R.color.darkorange), iconColor(events));

        // A long press on the bell switches suggestions off again, with the same three checks.
        events.ivOpenToSuggestion.performLongClick();
        TestAccounts.waitUntil(() -> home.getString(R.string.unsubscribed_open_to_msg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, serverProfile().getOpenToSuggestion());
        assertEquals(ContextCompat.getColor(home, R.color.darkgray), iconColor(events));
    }

    private static ProfileEntity serverProfile() throws Exception {
        // updateUserData runs before GetProfileUseCase, so the profile is read after a refresh
        // from the server.
        ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()).updateUserData();
        UseCaseAnswer<ProfileEntity> profile = new UseCaseAnswer<>();
        new GetProfileUseCase().buildUseCase(profile);
        return profile.await().data;
    }

    /** The colour in the middle of the bell, which is one solid shape. */
    private static int iconColor(EventsTabFragment events) {
        // Draws the bell at its intrinsic size into an ARGB bitmap and samples the centre pixel,
        // which needs the class's native graphics mode.
        Drawable bell = events.ivOpenToSuggestion.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(bell.getIntrinsicWidth(), bell.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        bell.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bell.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> rowTexts(View row) {
        return Arrays.asList(text(row, R.id.tv_count_joined), text(row, R.id.tv_distance), text(row, R.id.tv_left_time));
    }
}
