/*
 * Drives the add-contact screen as a signed-in user against the replacement backend in one test.
 * Three accounts are signed up, and the screen then runs as the third. The test checks the input
 * errors shown on the screen, and the toasts that follow the server's answers for requests by
 * e-mail and by user id. At the end it switches the stored session to the receiver, to prove that
 * the request reached the other side.
 */
package brabevel.social.ui.add_contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.utils.StorageUtil;

import static brabevel.social.testsupport.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The add-contact screen against the replacement backend: requests by e-mail and by QR code value
 * (a user's id), the server's refusals shown as they come, bad input kept on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    @Test
    public void add_byEmailAndByQrCode_sendsRequestsAndShowsTheServersMessage() throws Exception {
        ProfileEntity ann = TestAccounts.signUp("Ann", "Add");
        ProfileEntity ben = TestAccounts.signUp("Ben", "Add");
        ProfileEntity me = TestAccounts.signUp("Mia", "Add");
        // signUp leaves the app signed in as the account made last, which is Mia; storing her
        // session here makes the acting user plain before the screen opens.
        StorageUtil.storeAccessToken(me.getSession());
        AddContactActivity screen = Robolectric.buildActivity(AddContactActivity.class).setup().get();

        screen.tvAddByEmail.performClick();
        assertEquals("Please enter your e-mail address.", screen.tilInputEmail.getError().toString());
        // Editing the field clears the error from the empty check, as the assertNull expects; the
        // value has no '@', so the next click gets the validity error instead.
        screen.etEmail.setText("ann.example.com");
        assertNull(screen.tilInputEmail.getError());
        screen.tvAddByEmail.performClick();
        assertEquals("Please enter a valid e-mail address.", screen.tilInputEmail.getError().toString());

        screen.etEmail.setText(ann.getEmail());
        screen.tvAddByEmail.performClick();
        // The request is answered on the main looper, which waitUntil keeps running; after the
        // success toast the e-mail field is expected to be cleared.
        waitUntil(() -> "Your contact request has been sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", screen.etEmail.getText().toString());
        // The same address again is refused by the server, and its own message is shown as the
        // toast.
        screen.etEmail.setText(ann.getEmail());
        screen.tvAddByEmail.performClick();
        waitUntil(() -> "Your request has already been sent.".equals(ShadowToast.getTextOfLatestToast()));

        screen.tvAddByQrCode.performClick();
        assertEquals("Please enter the QR code", screen.tilInputQrCode.getError().toString());
        screen.etQrCode.setText("no-such-code");
        screen.tvAddByQrCode.performClick();
        waitUntil(() -> "This QR code does not belong to any user.".equals(ShadowToast.getTextOfLatestToast()));
        // A user's id, written as text, is what the QR code field takes.
        screen.etQrCode.setText(String.valueOf(ben.getId()));
        screen.tvAddByQrCode.performClick();
        waitUntil(() -> "Your contact request has been sent".equals(ShadowToast.getTextOfLatestToast()));

        // Ben answers from the other side: Mia's request is there to accept.
        StorageUtil.storeAccessToken(ben.getSession());
        // accept asserts TRUE, which only holds if Mia's request sent by QR value reached Ben.
        TestAccounts.accept(me);
    }
}
