/*
 * Checks how HomeActivity starts against accounts made with TestAccounts and a device placed with
 * HomeScreens. With a valid session, Home stores the push token and the device location and builds
 * six pager pages that the bottom bar switches between; reselecting a tab scrolls its list up. A
 * missing or rejected session sends the user to Welcome, and a denied location permission brings a
 * dialog before any location is stored. Homes opened by startHome are closed by closeHomes after
 * each test, and the test that builds Home on its own closes its controller in a finally block.
 */
package brabevel.social.ui.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.firebase.iid.FirebaseInstanceId;

import brabevel.social.R;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.home.chat.ChatTabFragment;
import brabevel.social.ui.home.contacts.ContactsTabFragment;
import brabevel.social.ui.home.events.EventsTabFragment;
import brabevel.social.ui.home.messages.MessagesTabFragment;
import brabevel.social.ui.home.my_activity.MyActivityTabFragment;
import brabevel.social.ui.home.profile.ProfileTabFragment;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.ui.home.HomeScreens.create;
import static brabevel.social.ui.home.HomeScreens.newPlace;
import static brabevel.social.ui.home.HomeScreens.openMyActivity;
import static brabevel.social.ui.home.HomeScreens.page;
import static brabevel.social.ui.home.HomeScreens.placeDevice;
import static brabevel.social.ui.home.HomeScreens.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home start against the replacement backend: the session check, the push token, the device
 * location and the six pages with the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Lets the answers still in flight arrive for about 500 ms, then destroys each Home startHome
     * opened.
     */
    @After
    public void closeHome() throws Exception {
        HomeScreens.closeHomes();
    }

    @Test
    public void start_withASession_registersThePushTokenStoresTheLocationAndBuildsTheSixPages() throws Exception {
        // Signing up leaves the session stored, so Home passes its session check.
        TestAccounts.signUp("Ann", "Lee");
        double[] place = newPlace();
        placeDevice(place);

        HomeActivity home = startHome();

        // The token is stored asynchronously; once present it must equal the Firebase token.
        TestAccounts.waitUntil(() -> StorageUtil.getPushToken() != null);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), StorageUtil.getPushToken());
        // A delta of 0 asks for the exact coordinates of the fix placeDevice set.
        assertEquals(place[0], StorageUtil.getUserLat(), 0);
        assertEquals(place[1], StorageUtil.getUserLng(), 0);
        assertEquals(6, home.vpHome.getAdapter().getCount());
        // page throws an AssertionError when no fragment of the type exists, so the loop proves
        // each of the six is there.
        for (Class<? extends Fragment> type : Arrays.asList(ChatTabFragment.class, EventsTabFragment.class,
                ContactsTabFragment.class, MessagesTabFragment.class, ProfileTabFragment.class, MyActivityTabFragment.class)) {
            page(home, type);
        }
        // Tabs and pages pair by index: events 1, contacts 2, messages 3, profile 4, chat 0; each
        // click moves the pager to a new page.
        int[] tabs = {R.id.tab_events, R.id.tab_contacts, R.id.tab_messages, R.id.tab_profile, R.id.tab_chat};
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], home.vpHome.getCurrentItem());
        }
    }

    @Test
    public void reselectingATabScrollsItsListUp_andBackFromMyActivityReturnsToTheProfile() throws Exception {
        TestAccounts.signUp("Ann", "Lee");
        double[] place = newPlace();
        // Each event runs from now to an hour later.
        long now = System.currentTimeMillis();
        // Four posts and four events give both lists rows to scroll.
        for (int i = 0; i < 4; i++) {
            create("post", "Post " + i, 0, 0, place);
            create("event", "Event " + i, now, now + 3600_000, place);
        }
        placeDevice(place);
        // The first Home is thrown away; the second call closes it before starting another.
        startHome();
        // startHome closes that Home, as logging out does; a closed Home no longer answers the bus.
        HomeActivity home = startHome();
        ChatTabFragment posts = page(home, ChatTabFragment.class);
        // Both lists must have loaded before scrolling, or the scroll would have nothing to move.
        TestAccounts.waitUntil(() -> posts.rvPostsList.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.tab_events).performClick();
        EventsTabFragment events = page(home, EventsTabFragment.class);
        TestAccounts.waitUntil(() -> events.rvActiveList.getAdapter().getItemCount() > 0);
        posts.nsvNestedScrollView.scrollTo(0, 40);
        events.nsvNestedScrollView.scrollTo(0, 40);
        // Clicking the already selected events tab scrolls only the events list to the top; the
        // posts list keeps its 40 px.
        home.findViewById(R.id.tab_events).performClick();
        assertEquals(0, events.nsvNestedScrollView.getScrollY());
        assertEquals(40, posts.nsvNestedScrollView.getScrollY());
        // The first click switches to chat and the second reselects it, which scrolls the posts
        // list up.
        home.findViewById(R.id.tab_chat).performClick();
        home.findViewById(R.id.tab_chat).performClick();
        assertEquals(0, posts.nsvNestedScrollView.getScrollY());

        // Back from My activity returns to the profile page instead of finishing Home.
        openMyActivity(home);
        home.onBackPressed();
        assertEquals(HomeFragmentStatePager.TAB_PROFILE, home.vpHome.getCurrentItem());
        assertFalse(home.isFinishing());
    }

    @Test
    public void start_onTheProfileTab_asSignUpEndsIt_fillsTheProfilePage() throws Exception {
        TestAccounts.signUp("Ann", "Lee");
        placeDevice(newPlace());

        // The last sign-up screen opens Home on the profile, as some pushes open other pages: the
        // pager marks that page visible before the page is created, so it loads once its view is there.
        ActivityController<HomeActivity> started = Robolectric.buildActivity(HomeActivity.class,
                HomeActivity.getLaunchedIntent(RuntimeEnvironment.getApplication(), HomeFragmentStatePager.TAB_PROFILE))
                .setup();
        // This Home is not built by startHome, so the finally block destroys it even when a wait
        // fails.
        try {
            HomeActivity home = started.get();
            // Waits until all six pages are attached to the pager.
            TestAccounts.waitUntil(() -> home.vpHome.getChildCount() == 6);
            assertEquals(HomeFragmentStatePager.TAB_PROFILE, home.vpHome.getCurrentItem());
            // The profile list fills only once its view exists, which the wait below checks.
            RecyclerView profile = page(home, ProfileTabFragment.class).getView().findViewById(R.id.rv_profile_list);
            TestAccounts.waitUntil(() -> profile.getAdapter().getItemCount() > 0);
        } finally {
            started.pause().stop().destroy();
        }
    }

    @Test
    public void start_withoutThePermission_asksWithItsDialogAndStoresTheLocationOnceGranted() throws Exception {
        TestAccounts.signUp("Ann", "Lee");
        double[] place = newPlace();
        placeDevice(place);
        // placeDevice granted both permissions, so they are denied again here.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        HomeActivity home = startHome();
        // At start Home shows a dialog whose positive button reads grant_location_access, and no
        // latitude is stored yet.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.grant_location_access), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertNull(StorageUtil.getUserLat());

        // The positive button makes Home ask for permissions, which Robolectric records without
        // answering.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestAccounts.waitUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The asked permissions are granted, then the result is delivered by hand with request
        // code 24 and two GRANTED results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        home.onRequestPermissionsResult(24, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // Once granted, Home stores the fix's latitude.
        assertEquals(place[0], StorageUtil.getUserLat(), 0);
    }

    @Test
    public void start_withoutAValidSession_returnsToWelcome() throws Exception {
        // With no stored session Home finishes at once and starts Welcome.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A token the server rejects is only found out after a request, so this case waits for
        // Home to finish.
        StorageUtil.storeAccessToken("not-a-session");
        HomeActivity stale = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestAccounts.waitUntil(stale::isFinishing);
        Intent next = shadowOf(stale).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The rejected token is removed from storage.
        assertNull(StorageUtil.getAccessToken());
    }
}
