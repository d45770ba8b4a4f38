/*
 * Tests the forgot-password screen. The first test reaches it through the intent that the sign-in
 * screen starts. Submitting an account's e-mail shows a toast at once, and then the test polls the
 * backend's mail until a new password arrives. Typing that password into the same sign-in screen
 * finishes it and opens home. The second test checks the empty and malformed e-mail errors, and
 * that editing clears the error.
 */
package brabevel.social.ui.login.forgot_password;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.sign_in.SignInActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Forgot password, reached from the sign-in screen, against the replacement backend: the server
 * mails a new password, and signing in with it works.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /**
     * Builds the screen from the given intent, types the e-mail and submits it, all synchronously.
     */
    private static ForgotPasswordActivity submit(Intent intent, String email) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        activity.etEmail.setText(email);
        activity.tvSubmit.performClick();
        return activity;
    }

    /**
     * Turns the AssertionError that BackendServerProcess.mail throws into false, so waitUntil can
     * keep polling until the mail is there.
     */
    private static boolean mailed(String email, String key) throws Exception {
        try {
            BackendServerProcess.mail(email, key);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    @Test
    public void fromSignIn_theMailedPasswordSignsIn() throws Exception {
        ProfileEntity profile = TestAccounts.signUp("Ann", "Lee");
        // Clears the token that signUp stored, so the sign-in screen opens signed out.
        StorageUtil.resetAccessToken();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        // Opening the screen from this intent makes it start exactly as the sign-in link starts
        // it.
        Intent forgot = shadowOf(signIn).getNextStartedActivity();

        ForgotPasswordActivity activity = submit(forgot, profile.getEmail());
        assertEquals(activity.getString(R.string.forgot_password_msg), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> mailed(profile.getEmail(), "password"));

        signIn.etEmail.setText(profile.getEmail());
        // The mailed value under the "password" key is the new password, and it is used as it
        // stands.
        signIn.etPassword.setText(BackendServerProcess.mail(profile.getEmail(), "password"));
        signIn.tvSubmit.performClick();
        waitUntil(signIn::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailRules_emptyThenMalformed() {
        // An empty Intent is enough here because validation needs no extras.
        ForgotPasswordActivity activity = submit(new Intent(), "");
        assertEquals(activity.getString(R.string.please_enter_your_email), activity.tilInputEmail.getError().toString());

        activity.etEmail.setText("ann.example.com");
        // Editing the field clears the earlier error before the next submit.
        assertNull(activity.tilInputEmail.getError());
        activity.tvSubmit.performClick();
        assertEquals(activity.getString(R.string.invalid_email_address), activity.tilInputEmail.getError().toString());
        // No toast means neither invalid e-mail was sent.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
