/*
 * Drives e-mail sign-in through the form with a live backend started before each screen is built.
 * The tests cover four cases: a correct password that opens home and stores a session, local field
 * rules, a wrong password, and an account that is not yet verified. The unverified case checks the
 * mail codes by counting lines in the server log. The count shows that opening the verify screen
 * sends a second code after the one sent at registration.
 */
package brabevel.social.ui.login.sign_in;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.verify.VerifyActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-mail sign-in through SignInActivity against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Starts the backend before the activity is built, then types both fields and submits.
     */
    private static SignInActivity signIn(String email, String password) throws Exception {
        BackendServerProcess.start();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        activity.etEmail.setText(email);
        activity.etPassword.setText(password);
        activity.tvSubmit.performClick();
        return activity;
    }

    /**
     * Reads the server log whose path is in the brabevel.server.log system property, and counts
     * lines starting with "MAIL to=<email> code=". Registration writes one such line and opening
     * Verify writes a second, which is the 2 polled below.
     */
    private static long codesMailedTo(String email) throws Exception {
        return Files.readAllLines(Paths.get(System.getProperty("brabevel.server.log")), StandardCharsets.UTF_8)
                .stream().filter(line -> line.startsWith("MAIL to=" + email + " code=")).count();
    }

    @Test
    public void theRightPassword_storesTheSessionAndOpensHome() throws Exception {
        ProfileEntity profile = TestAccounts.signUp("Ann", "Lee");
        // The token from signUp is cleared so the assertions show that sign-in stored a new one.
        StorageUtil.resetAccessToken();

        SignInActivity activity = signIn(profile.getEmail(), "password1");

        waitUntil(activity::isFinishing);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK means home replaces the login screens in the task rather than sitting above
        // them.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(StorageUtil.isAuthorized());
    }

    @Test
    public void fieldRules_showOneErrorAtATime_andEditingClearsIt() throws Exception {
        // With both fields blank, only the e-mail error is shown; the password is not checked yet.
        SignInActivity activity = signIn("", "");
        assertEquals(activity.getString(R.string.please_enter_your_email), activity.tilInputEmail.getError().toString());

        activity.etEmail.setText("ann@example");
        // Setting new text clears the e-mail error before the next submit.
        assertNull(activity.tilInputEmail.getError());
        activity.tvSubmit.performClick();
        assertEquals(activity.getString(R.string.invalid_email_address), activity.tilInputEmail.getError().toString());

        activity.etEmail.setText("ann@example.com");
        activity.tvSubmit.performClick();
        // Once the e-mail passes, its error is gone and the password check reports next.
        assertNull(activity.tilInputEmail.getError());
        assertEquals(activity.getString(R.string.please_enter_your_password), activity.tilInputPassword.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWrongPassword_showsThePasswordError() throws Exception {
        ProfileEntity profile = TestAccounts.signUp("Ann", "Lee");
        StorageUtil.resetAccessToken();

        SignInActivity activity = signIn(profile.getEmail(), "password2");

        waitUntil(() -> activity.tilInputPassword.getError() != null);
        assertEquals(activity.getString(R.string.invalid_email_or_password), activity.tilInputPassword.getError().toString());
        // A refused sign-in leaves no access token stored.
        assertNull(StorageUtil.getAccessToken());
    }

    @Test
    public void anUnverifiedAccount_opensVerifyWhichMailsAFreshCode() throws Exception {
        BackendServerProcess.start();
        String email = TestAccounts.newEmail();
        UseCaseAnswer<ProfileEntity> registered = new UseCaseAnswer<>();
        // Registers through the use case only, so the account exists but is never verified.
        new RegistrationUseCase().buildUseCase(RegistrationUseCase.Params.forParams(
                "Ann", "Lee", "1990-3-7", "Female", email, "password1", "device-1"), registered);
        registered.await();

        SignInActivity activity = signIn(email, "password1");

        // peek leaves the intent queued, and the get on the next line then consumes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent verify = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(email, verify.getStringExtra("PARAMS_USER_EMAIL"));
        // Building the Verify screen from that intent is what sends the second code.
        Robolectric.buildActivity(VerifyActivity.class, verify).setup();
        waitUntil(() -> codesMailedTo(email) == 2);
    }
}
