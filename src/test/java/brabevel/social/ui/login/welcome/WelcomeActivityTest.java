/*
 * Runs WelcomeActivity under Robolectric against the backend that open() starts. The tests check
 * the four-page slider and its dot tabs, the sign-in, sign-up and two legal links, the skip to
 * home when a token is already stored, and the Facebook flow. The Facebook test depends on the
 * order of its steps. The first sign-in yields an unregistered profile, and saving interests
 * registers that profile. The stored token is cleared before each reopen, so the next screen
 * starts signed out.
 */
package brabevel.social.ui.login.welcome;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.InfoActivity;
import brabevel.social.ui.login.sign_in.SignInActivity;
import brabevel.social.ui.login.step_one.StepOneActivity;
import brabevel.social.ui.login.step_two.StepTwoActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.testsupport.TestAccounts.tap;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen against the replacement backend: its slides and links, the support pages,
 * and sign-in through the Facebook stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Starts the backend before building the activity, so any request the activity makes during
     * setup has a server to reach.
     */
    private static WelcomeActivity open() throws Exception {
        BackendServerProcess.start();
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * Peeking while waiting leaves the intent queued, and getNextStartedActivity then removes it.
     * Successive calls therefore return starts in the order the screen made them.
     */
    private static Intent nextStarted(WelcomeActivity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void slidesAndLinks_openSignInSignUpAndTheSupportPages() throws Exception {
        WelcomeActivity activity = open();
        // One dot tab per page. Moving the pager to page 2 must select tab 2, which shows that the
        // tabs follow the pager.
        assertEquals(4, activity.vpWelcomeScreen.getAdapter().getCount());
        assertEquals(4, activity.tblDots.getTabCount());
        activity.vpWelcomeScreen.setCurrentItem(2);
        assertEquals(2, activity.tblDots.getSelectedTabPosition());

        // nextStarted consumes the sign-in intent here, so the assertion after the sign-up click
        // sees StepOneActivity and not the earlier start.
        activity.tvSignIn.performClick();
        assertEquals(SignInActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.tvSignUp.performClick();
        assertEquals(StepOneActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The loop treats span 0 as the terms link and span 1 as the privacy link, matching the
        // titles array by index.
        ClickableSpan[] links = ((Spanned) activity.tvTerms.getText()).getSpans(0, activity.tvTerms.length(), ClickableSpan.class);
        String[] titles = {"Terms and Conditions", "Privacy Policy"};
        for (int i = 0; i < titles.length; i++) {
            links[i].onClick(activity.tvTerms);
            // The intent the link started is fed to a new InfoActivity, so the title and body come
            // from that intent. More than 100 characters of content shows a page body was filled
            // in.
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, nextStarted(activity)).setup().get();
            assertEquals(titles[i], info.tbInfo.getTitle().toString());
            assertTrue(info.tvContent.getText().length() > 100);
        }
    }

    @Test
    public void anAuthorizedUser_goesStraightHome() throws Exception {
        // With a token stored before open(), the screen starts HomeActivity on its own and
        // finishes itself without any tap.
        StorageUtil.storeAccessToken("a-session");
        WelcomeActivity activity = open();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The stand-in's single account is new on its first sign-in of the run, and registered once
     * it has interests.
     */
    @Test
    public void facebook_newAccountChoosesInterests_registeredOneGoesHome_cancelResets() throws Exception {
        WelcomeActivity activity = open();
        tap(activity.findViewById(R.id.fl_connect_with_facebook));
        Intent stepTwo = nextStarted(activity);
        assertEquals(StepTwoActivity.class.getName(), stepTwo.getComponent().getClassName());
        // The StepTwo intent carries the signed-in profile, and its session is already the stored
        // access token.
        ProfileEntity profile = stepTwo.getParcelableExtra("PARAMS_USER_MODEL");
        assertFalse(profile.getRegistered());
        assertEquals(profile.getSession(), StorageUtil.getAccessToken());

        // One interest with id 3 is saved through the app's own update use case. Awaiting a true
        // result is what lets the second sign-in see a registered account.
        profile.setCategories(Collections.singletonList(new Gson().fromJson("{\"id\": 3}", CategoryEntity.class)));
        UseCaseAnswer<Boolean> saved = new UseCaseAnswer<>();
        new UpdateUserDataUseCase().buildUseCase(profile, saved);
        assertTrue(saved.await().data);

        // Without this reset, the reopened screen would take the stored-token path home, and the
        // test would not exercise the Facebook sign-in.
        StorageUtil.resetAccessToken();
        activity = open();
        tap(activity.findViewById(R.id.fl_connect_with_facebook));
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        StorageUtil.resetAccessToken();
        activity = open();
        // The stand-in never cancels, so the test cancels through the callback the screen registered.
        AccessToken.setCurrentAccessToken(new AccessToken("standin-fb-1000000001", LoginManager.STAND_IN_USER_ID));
        // Reads the private mCallback from the LoginManager singleton; the cast expects the
        // welcome screen to have registered it.
        Field callback = LoginManager.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((FacebookCallback<?>) callback.get(LoginManager.getInstance())).onCancel();
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
