/*
 * Checks the change-password form for a user who is already signed in. Each test first signs up an
 * account, which makes "password1" the current password, and then opens the activity. One test
 * runs the server checks: a wrong current password is refused, and the right one changes it. A
 * fresh sign-in with the new password proves the change. The other test walks every local field
 * rule in form order; each call fixes the field the previous call failed on.
 */
package brabevel.social.ui.login.change_password;

import android.support.design.widget.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.SignInUseCase;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.ui.login.forgot_password.ForgotPasswordActivity;

import static brabevel.social.testsupport.TestAccounts.tap;
import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Changing the password of a signed-in user against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Kept from setup so a test can sign in again with the account's e-mail.
     */
    private ProfileEntity mProfile;
    private ChangePasswordActivity mActivity;

    @Before
    public void open() throws Exception {
        mProfile = TestAccounts.signUp("Ann", "Lee");
        // The activity is built only after signUp, so it opens with that user's session.
        mActivity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /** Fills the three fields and taps the button. */
    private void change(String oldPassword, String newPassword, String confirmPassword) throws Exception {
        mActivity.etOldPassword.setText(oldPassword);
        mActivity.etNewPassword.setText(newPassword);
        mActivity.etConfirmNewPassword.setText(confirmPassword);
        tap(mActivity.findViewById(R.id.tv_change_password));
    }

    /**
     * String.valueOf turns a missing error into "null", so an absent error fails the comparison
     * instead of throwing.
     */
    private void expect(int message, TextInputLayout field) {
        assertEquals(mActivity.getString(message), String.valueOf(field.getError()));
    }

    @Test
    public void aWrongCurrentPasswordIsRefused_theRightOneChangesIt() throws Exception {
        change("password9", "newpass22", "newpass22");
        // The server has to reject the old password first, so the test waits for the field error
        // to appear.
        waitUntil(() -> mActivity.tilInputOldPassword.getError() != null);
        expect(R.string.input_valid_old_password, mActivity.tilInputOldPassword);

        change("password1", "newpass22", "newpass22");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(mActivity.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());
        UseCaseAnswer<ProfileEntity> signedIn = new UseCaseAnswer<>();
        // A separate SignInUseCase call confirms that the server took the new password, rather
        // than relying on the toast alone.
        new SignInUseCase().buildUseCase(SignInUseCase.Params.forParams(mProfile.getEmail(), "newpass22", null), signedIn);
        assertNotNull(signedIn.await().data);

        // The reset-password link on this screen starts ForgotPasswordActivity.
        tap(mActivity.findViewById(R.id.tv_reset_password));
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldRules_inTheOrderOfTheForm() throws Exception {
        // These checks run on the click with no waiting, so every message here comes from local
        // validation.
        change("", "", "");
        expect(R.string.please_enter_your_current_password, mActivity.tilInputOldPassword);
        change("password1", "", "");
        expect(R.string.please_enter_your_new_password, mActivity.tilInputNewPassword);
        change("password1", "short1", "");
        expect(R.string.password_should_be_8_or_more_characters_1, mActivity.tilInputNewPassword);
        change("password1", "onlyletters", "");
        expect(R.string.password_must_contain, mActivity.tilInputNewPassword);
        // A padded copy of the current password is still refused as equal, so the comparison
        // ignores surrounding spaces.
        change("password1", " password1 ", "");
        expect(R.string.new_password_not_equals_old, mActivity.tilInputNewPassword);
        change("password1", "newpass22", "");
        expect(R.string.please_repeat_your_new_password, mActivity.tilInputConfirmNewPassword);
        change("password1", "newpass22", "newpass23");
        expect(R.string.new_password_not_confirm_password, mActivity.tilInputConfirmNewPassword);
        // No toast appeared, so no change request was sent for any of the invalid forms.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
