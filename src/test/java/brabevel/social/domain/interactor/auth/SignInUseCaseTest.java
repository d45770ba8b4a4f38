/*
 * Checks e-mail sign-in against the backend server, using RegistrationUseCaseTest's helpers to
 * create a verified account first. A successful sign-in must store the returned session as the
 * access token. An unverified account and a wrong password must each come back as the server's
 * code, with no data and no stored token.
 */
package brabevel.social.domain.interactor.auth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.domain.interactor.auth.RegistrationUseCaseTest.newEmail;
import static brabevel.social.domain.interactor.auth.RegistrationUseCaseTest.register;
import static brabevel.social.domain.interactor.auth.RegistrationUseCaseTest.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * E-mail sign-in as SignInPresenter calls it (SignInUseCase with no Facebook token), against the
 * replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInUseCaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServerProcess.start();
    }

    /**
     * Blocks until the use case answers, so each assertion sees a finished call.
     */
    private static UseCaseAnswer<ProfileEntity> signIn(String email, String password) throws InterruptedException {
        UseCaseAnswer<ProfileEntity> answer = new UseCaseAnswer<>();
        new SignInUseCase().buildUseCase(SignInUseCase.Params.forParams(email, password, null), answer);
        return answer.await();
    }

    @Test
    public void signIn_withTheRightPassword_storesTheSession() throws Exception {
        String email = newEmail();
        register(email, "1990-3-7");
        verify(email, BackendServerProcess.mail(email, "code"));
        // Verification has already stored a session, so it is cleared to show that sign-in stores
        // its own.
        StorageUtil.resetAccessToken();

        ProfileEntity profile = signIn(email, "password1").data;

        assertEquals(email, profile.getEmail());
        assertEquals(profile.getSession(), StorageUtil.getAccessToken());
    }

    @Test
    public void signIn_withAWrongPasswordOrBeforeVerification_reportsTheServerCode() throws Exception {
        String email = newEmail();
        register(email, "1990-3-7");
        // Before verification, even the right password is refused with user_not_verified.
        assertEquals("user_not_verified", signIn(email, "password1").message);

        verify(email, BackendServerProcess.mail(email, "code"));
        // Cleared again so the null check at the end reflects only the wrong-password attempt.
        StorageUtil.resetAccessToken();
        UseCaseAnswer<ProfileEntity> wrong = signIn(email, "password2");

        assertEquals("error_login", wrong.message);
        assertNull(wrong.data);
        assertNull(StorageUtil.getAccessToken());
    }
}
