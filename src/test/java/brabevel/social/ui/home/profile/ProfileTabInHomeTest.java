/*
 * Robolectric tests of the profile page's work that goes through HomeActivity. This covers
 * choosing the photo and cover (permission requests and picture results come back through the
 * activity), the remove-ads purchase, the info pages and log out. openProfile starts the home
 * screen and selects the profile tab. Helpers let apps answer the camera and gallery intents, open
 * the page's menu, and read back what the server stores and serves. Billing state lives in static
 * fields of InAppBillingService, so setPaid(false) runs after every test along with closing the
 * home screens.
 */
package brabevel.social.ui.home.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.HomeScreens;
import brabevel.social.ui.home.InfoActivity;
import brabevel.social.ui.home.chat.ChatTabFragment;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.ui.home.HomeScreens.page;
import static brabevel.social.ui.home.HomeScreens.types;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile page's jobs that need the home screen: the photo and the cover (HomeActivity asks for
 * the permission and hands the choice back) and the menu (the purchase runs in HomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabInHomeTest {

    /**
     * Both fields are set by openProfile, and every test calls it before using them.
     */
    private HomeActivity mHome;
    private ProfileTabFragment mPage;

    @After
    public void closeHome() throws Exception {
        // The billing state is static and would otherwise carry a purchase from one test into the
        // next in the same run.
        setPaid(false);
        HomeScreens.closeHomes();
    }

    /** Sets whether the billing stand-in's user pays, with nothing owned; the stand-in has no switch. */
    private static void setPaid(boolean paid) {
        ReflectionHelpers.setStaticField(InAppBillingService.class, "sPaid", paid);
        // Emptying sOwned means no earlier purchase counts as owned, so only setPaid decides what
        // a purchase attempt gets.
        ReflectionHelpers.<Set<?>>getStaticField(InAppBillingService.class, "sOwned").clear();
    }

    private void openProfile() throws Exception {
        mHome = HomeScreens.startHome();
        // Tapping the profile tab is what brings the page up; it is then looked up and waited on
        // until its first load has ended.
        mHome.findViewById(R.id.tab_profile).performClick();
        mPage = page(mHome, ProfileTabFragment.class);
        TestAccounts.waitUntil(() -> mPage.rvProfileList.getAdapter().getItemCount() > 0
                && !mPage.srlSwipeRefresh.isRefreshing());
    }

    /** Opens the page's menu and picks the item. */
    private void menu(int itemId) {
        mPage.ivContactMenu.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // Fails on a hidden item, so an item the menu would not offer can't be picked here; the
        // listener is then called as a tap on the item would call it.
        assertTrue(item.isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    /** Lets an app answer the intent's action, as a camera or a gallery app does. */
    private static void installAppFor(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "picture.app";
        app.activityInfo.name = "picture.app.Pick";
        // Registers the activity with the shadow package manager, so a lookup for an app that
        // answers the intent finds this one; the package and class names are only labels.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private static ProfileEntity serverProfile() throws Exception {
        UseCaseAnswer<ProfileEntity> answer = new UseCaseAnswer<>();
        ProfileRemoteDataSource.getInstance().loadUserData(answer);
        return answer.await().data;
    }

    /** The colour at the middle of the picture the server serves at the URL. */
    private static int servedColour(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Reads the pixel at the centre of the served bitmap; for the 40×30 upload served at
            // that size, that is pixel (20, 15).
            return served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        }
    }

    /** Taps the picture, then the dialog's choice; the page starts an app for the picture. */
    private ShadowActivity.IntentForResult pick(View picture, int choice) {
        picture.performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(choice).performClick();
        // Returns the next activity started for a result. When the app lacks a permission, that is
        // the permission request, carrying the request code.
        return shadowOf(mHome).getNextStartedActivityForResult();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictures_fromTheGalleryAreSentAndShowAfterRefresh_aCameraPictureTheServerRefusesIsTold() throws Exception {
        TestAccounts.signUp("Pia", "Picture");
        Application app = RuntimeEnvironment.getApplication();
        installAppFor(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        installAppFor(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        // A solid blue 40×30 PNG in the cache folder is what the gallery returns for both the
        // photo and the cover.
        File file = new File(app.getCacheDir(), "blue.png");
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openProfile();

        // The photo, once the app may read the gallery (request 9898); then the cover.
        assertEquals(9898, pick(mPage.cbivUserPhoto, R.id.tv_select_from_gallery).requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        mHome.onRequestPermissionsResult(9898, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadowOf(mHome).getNextStartedActivityForResult();
        shadowOf(mHome).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Waits for the latest dialog to close before going on to the cover.
        TestAccounts.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Access was granted for the photo, so the cover goes straight to the gallery app.
        gallery = pick(mPage.ivEditCover, R.id.tv_select_from_gallery);
        shadowOf(mHome).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestAccounts.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        mPage.onRefresh();
        TestAccounts.waitUntil(() -> !mPage.srlSwipeRefresh.isRefreshing());
        // After the refresh, the cached profile holds the URLs the server now serves for the photo
        // and the cover.
        ProfileEntity shown = ProfileRepository.getProfileDataFromCash();
        assertEquals(Color.BLUE, servedColour(shown.getPhoto()));
        assertEquals(Color.BLUE, servedColour(shown.getCover()));

        // The camera (request 8888, already allowed) took no picture: the server refuses the photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult camera = pick(mPage.cbivUserPhoto, R.id.tv_select_from_camera);
        // The page names the output file in EXTRA_OUTPUT. The bytes written to that name in the
        // pictures folder are not an image, so the server refuses the upload.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(new File(app.getCacheDir(), "pictures"), output.getLastPathSegment()).toPath(),
                "not a picture".getBytes(StandardCharsets.UTF_8));
        // The data is null because a camera writes its picture to the output file and not into the
        // result.
        shadowOf(mHome).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestAccounts.waitUntil(() -> app.getString(R.string.incorrect_user_photo).equals(ShadowToast.getTextOfLatestToast()));
        // The refused upload left the server's photo as the blue one from the gallery.
        assertEquals(shown.getPhoto(), serverProfile().getPhoto());
    }

    @Test
    public void removeAds_unpaidLeavesTheAds_paidRemovesThem_andABoughtOneIsRestored() throws Exception {
        double[] place = HomeScreens.newPlace();
        TestAccounts.signUp("Ada", "Buyer");
        // One post near the device's place is enough for the posts list to show an ad row among
        // its posts.
        HomeScreens.create("post", "Bike for sale", 0, 0, place);
        HomeScreens.placeDevice(place);
        openProfile();
        RecyclerView posts = page(mHome, ChatTabFragment.class).rvPostsList;
        TestAccounts.waitUntil(() -> types(posts).contains(HolderType.ADVERTISE_HOLDER));

        // With the payment declined, the subscription flag stays off.
        menu(R.id.profile_remove_ads);
        assertFalse(StorageUtil.isSubscribed());

        setPaid(true);
        menu(R.id.profile_remove_ads);
        assertTrue(StorageUtil.isSubscribed());
        // After a refresh, the posts list shows the post with no ad row.
        page(mHome, ChatTabFragment.class).onRefresh();
        TestAccounts.waitUntil(() -> types(posts).contains(HolderType.POST_HOLDER)
                && !types(posts).contains(HolderType.ADVERTISE_HOLDER));
        // Opened by a plain tap and not by menu, which would fail on the hidden item checked here.
        mPage.ivContactMenu.performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.profile_remove_ads).isVisible());

        // The flag is gone (a log out clears it), the store still knows the purchase.
        StorageUtil.setSubscriptionEnabled(false);
        menu(R.id.profile_remove_ads);
        assertEquals("You have already purchased this feature",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(StorageUtil.isSubscribed());
    }

    @Test
    public void menu_pagesOpenInInfo_andLogOutEndsTheSessionAndTheFacebookLogin() throws Exception {
        TestAccounts.signUp("Lou", "Leaver");
        openProfile();

        menu(R.id.profile_terms_and_conditions);
        // Waits because the info activity starts only after the page's content has been fetched.
        TestAccounts.waitUntil(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        Intent info = shadowOf(mHome).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Terms and Conditions", ((PageEntity) info.getParcelableExtra("page_info_activity_param")).getTitle());
        menu(R.id.profile_privacy_policy);
        TestAccounts.waitUntil(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        assertEquals("Privacy Policy", ((PageEntity) shadowOf(mHome).getNextStartedActivity()
                .getParcelableExtra("page_info_activity_param")).getTitle());

        // Keeps the session to try it again after logging out.
        String session = StorageUtil.getAccessToken();
        // A current Facebook token must be cleared by log out, as the null check below shows.
        AccessToken.setCurrentAccessToken(new AccessToken("standin-fb-1", "1"));
        menu(R.id.profile_log_out);
        TestAccounts.waitUntil(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(mHome).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Clearing the task means the welcome screen starts in a fresh task.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(StorageUtil.getAccessToken());
        assertNull(AccessToken.getCurrentAccessToken());
        StorageUtil.storeAccessToken(session);
        UseCaseAnswer<ProfileEntity> ended = new UseCaseAnswer<>();
        ProfileRemoteDataSource.getInstance().loadUserData(ended);
        // The old token now gets invalid_token, so log out ended the session on the server as well
        // as on the device.
        assertEquals("invalid_token", ended.await().message);
    }
}
