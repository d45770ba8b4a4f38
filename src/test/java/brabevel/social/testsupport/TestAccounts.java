package brabevel.social.testsupport;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.domain.interactor.auth.VerificationUseCase;
import brabevel.social.domain.interactor.contact.AddContactUseCaseViaEmail;
import brabevel.social.domain.interactor.contact.ManageRequestContactUseCase;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Accounts on the replacement backend for the job tests, made as the sign-up screens make them, and a
 * wait that runs the paused main looper while the app talks to the server.
 */
public final class TestAccounts {

    private static final long TIMEOUT_MS = 30_000;

    private TestAccounts() {
    }

    /** The server keeps its accounts for the whole run, so every account gets a new address. */
    public static String newEmail() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /**
     * Registers and verifies a new adult user with the password "password1"; verification stores
     * the session, so the app is signed in as this user afterwards.
     */
    public static ProfileEntity signUp(String name, String lastName) throws Exception {
        BackendServerProcess.start();
        String email = newEmail();
        UseCaseAnswer<ProfileEntity> registered = new UseCaseAnswer<>();
        new RegistrationUseCase().buildUseCase(RegistrationUseCase.Params.forParams(
                name, lastName, "1990-3-7", "Female", email, "password1", "device-1"), registered);
        if (registered.await().data == null) throw new AssertionError("registration failed: " + registered.message);
        UseCaseAnswer<ProfileEntity> verified = new UseCaseAnswer<>();
        new VerificationUseCase().buildUseCase(VerificationUseCase.Params.forParams(
                email, BackendServerProcess.mail(email, "code")), verified);
        if (verified.await().data == null) throw new AssertionError("verification failed: " + verified.message);
        return verified.data;
    }

    /**
     * Taps a view bound by ButterKnife's @OnClick. Such a listener takes one tap, then waits for the
     * main looper to turn it on again; a test that ends right after a tap leaves every such listener
     * off for the tests after it in the JVM. So this turns them on, taps and runs the looper.
     */
    public static void tap(View view) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a contact request by e-mail, signed in as the sender. */
    public static void request(ProfileEntity from, ProfileEntity to) throws Exception {
        StorageUtil.storeAccessToken(from.getSession());
        UseCaseAnswer<Boolean> sent = new UseCaseAnswer<>();
        new AddContactUseCaseViaEmail().buildUseCase(to.getEmail(), sent);
        assertEquals(Boolean.TRUE, sent.await().data);
    }

    /** Accepts the sender's request, as the account that is signed in. */
    public static void accept(ProfileEntity from) throws Exception {
        UseCaseAnswer<Boolean> accepted = new UseCaseAnswer<>();
        new ManageRequestContactUseCase().buildUseCase(from.getId(), true, accepted);
        assertEquals(Boolean.TRUE, accepted.await().data);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
