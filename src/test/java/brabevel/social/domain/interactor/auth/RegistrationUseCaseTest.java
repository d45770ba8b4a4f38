/*
 * Drives sign-up end to end against the backend that BackendServerProcess starts. register() and
 * verify() build the use case and block on its UseCaseAnswer, and SignInUseCaseTest reuses both,
 * along with newEmail. The first test registers, is refused a wrong code, then verifies with the
 * code read from the server's log and checks that the session becomes the stored access token. The
 * second test checks the server's refusal codes for an underage birth date and for an address
 * already taken.
 */
package brabevel.social.domain.interactor.auth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.testsupport.BackendServerProcess;
import brabevel.social.testsupport.UseCaseAnswer;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-up as StepOne and Verify call it (RegistrationUseCase, then VerificationUseCase with the
 * code the server mailed), against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationUseCaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServerProcess.start();
    }

    /** The server keeps its accounts for the whole run, so every test signs up a new address. */
    static String newEmail() {
        // nanoTime makes repeated calls in one run produce different addresses.
        return "user" + System.nanoTime() + "@example.com";
    }

    static UseCaseAnswer<ProfileEntity> register(String email, String birthDate) throws InterruptedException {
        UseCaseAnswer<ProfileEntity> answer = new UseCaseAnswer<>();
        // Name, gender and password are fixed; SignInUseCaseTest signs in with this "password1".
        new RegistrationUseCase().buildUseCase(RegistrationUseCase.Params.forParams(
                "Ann", "Lee", birthDate, "Female", email, "password1", "device-1"), answer);
        return answer.await();
    }

    static UseCaseAnswer<ProfileEntity> verify(String email, String code) throws InterruptedException {
        UseCaseAnswer<ProfileEntity> answer = new UseCaseAnswer<>();
        new VerificationUseCase().buildUseCase(VerificationUseCase.Params.forParams(email, code), answer);
        return answer.await();
    }

    @Test
    public void registration_thenVerificationWithTheMailedCode_signsIn() throws Exception {
        String email = newEmail();

        // The birth date is sent unpadded; the check on the verified profile expects it back
        // padded as "1990-03-07".
        ProfileEntity registered = register(email, "1990-3-7").data;
        assertEquals(email, registered.getEmail());
        // Registration alone stores no access token; only a successful verification does.
        assertNull(StorageUtil.getAccessToken());

        // The server's codes are digits, so this one is wrong.
        assertTrue(verify(email, "abcd").notAvailable);
        assertNull(StorageUtil.getAccessToken());

        // mail() reads, from the server's log, the last code mailed to this address.
        ProfileEntity verified = verify(email, BackendServerProcess.mail(email, "code")).data;
        assertEquals("1990-03-07", verified.getBirthDate());
        assertNotNull(verified.getSession());
        assertEquals(verified.getSession(), StorageUtil.getAccessToken());
    }

    @Test
    public void registration_refusesAnUnderageUserAndATakenEmail() throws Exception {
        Calendar fifteenYearsAgo = Calendar.getInstance();
        fifteenYearsAgo.add(Calendar.YEAR, -15);
        // Builds today's date minus fifteen years, unpadded; Calendar months start at 0, so
        // January gives MONTH 0 and is written as "1".
        String birthDate = fifteenYearsAgo.get(Calendar.YEAR) + "-" + (fifteenYearsAgo.get(Calendar.MONTH) + 1)
                + "-" + fifteenYearsAgo.get(Calendar.DAY_OF_MONTH);
        assertEquals("user_underage", register(newEmail(), birthDate).message);

        String email = newEmail();
        // The first sign-up with the address succeeds, so the second one is refused only because
        // the address is taken.
        assertNotNull(register(email, "1985-12-30").data);
        assertEquals("user_already_exists", register(email, "1985-12-30").message);
    }
}
