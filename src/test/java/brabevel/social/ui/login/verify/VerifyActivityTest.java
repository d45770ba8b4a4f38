/*
 * Registers an account through RegistrationUseCase and opens the verify screen with the extras
 * step one sends. One test resends the code and reads it from the backend's mail. It enters a code
 * that is sure to be wrong, then the mailed code, and checks that step two opens with the profile
 * and its session stored. The other test checks the code-length messages and that back does not
 * close the screen.
 */
package brabevel.social.ui.login.verify;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.login.step_two.StepTwoActivity;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * E-mail verification as step one opens it, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    /** Registers a new account as step one does and opens the screen as step one does. */
    private static VerifyActivity registerAndOpen(String email) throws Exception {
        BackendServerProcess.start();
        UseCaseAnswer<ProfileEntity> registered = new UseCaseAnswer<>();
        new RegistrationUseCase().buildUseCase(RegistrationUseCase.Params.forParams(
                "Ann", "Lee", "1990-3-7", "Female", email, "password1", "device-1"), registered);
        registered.await();
        // PARAMS_IS_RESEND is false, matching what step one sends after a first registration.
        Intent intent = new Intent().putExtra("PARAMS_USER_EMAIL", email).putExtra("PARAMS_IS_RESEND", false);
        return Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
    }

    private static void enter(VerifyActivity activity, String code) {
        activity.etConfirmationCode.setText(code);
        activity.tvSubmit.performClick();
    }

    private static void expect(VerifyActivity activity, String code, int message) {
        enter(activity, code);
        assertEquals(activity.getString(message), activity.tilConfirmCode.getError().toString());
    }

    @Test
    public void resend_wrongCode_thenTheMailedCodeOpensStepTwo() throws Exception {
        String email = TestAccounts.newEmail();
        VerifyActivity activity = registerAndOpen(email);

        activity.tvResentConfirmCode.performClick();
        waitUntil(() -> "Please check your mail.".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code from the mail that the resend caused.
        String code = BackendServerProcess.mail(email, "code");

        // Picks a code that differs from the mailed one: "9999", or "1000" if "9999" was mailed.
        enter(activity, code.equals("9999") ? "1000" : "9999");
        waitUntil(() -> activity.tilConfirmCode.getError() != null);
        assertEquals(activity.getString(R.string.wron_confirm_code), activity.tilConfirmCode.getError().toString());
        // A wrong code leaves no access token stored.
        assertNull(StorageUtil.getAccessToken());

        enter(activity, code);
        waitUntil(activity::isFinishing);
        Intent stepTwo = shadowOf(activity).getNextStartedActivity();
        assertEquals(StepTwoActivity.class.getName(), stepTwo.getComponent().getClassName());
        ProfileEntity profile = stepTwo.getParcelableExtra("PARAMS_USER_MODEL");
        assertEquals(email, profile.getEmail());
        // On success, the stored token is the session of the profile passed to step two.
        assertEquals(profile.getSession(), StorageUtil.getAccessToken());
    }

    @Test
    public void codeLengthRules_andBackStaysWithoutResend() throws Exception {
        VerifyActivity activity = registerAndOpen(TestAccounts.newEmail());
        // A single space counts as empty, so the input is trimmed before the check.
        expect(activity, " ", R.string.please_enter_the_confirmation_code_1);
        expect(activity, "123", R.string.confirm_code_must_contain);
        // A five-digit code gets the wrong-code message at once after the click, with no wait.
        expect(activity, "12345", R.string.wron_confirm_code);
        activity.onBackPressed();
        // Back leaves the screen open, and no resend happens.
        assertFalse(activity.isFinishing());
    }
}
