package brabevel.social.widgets.notifications;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import brabevel.social.testsupport.TestAccounts;
import brabevel.social.utils.StorageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * A new push token, as the Firebase stand-in reports it by starting FirebaseIDService, is sent to
 * the replacement backend (POST push/) and kept only once the backend has taken it.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {

    private static void refreshToken() throws Exception {
        Robolectric.buildService(FirebaseIDService.class).create().startCommand(0, 1);
    }

    @Test
    public void tokenRefresh_registersTheTokenWithTheBackendAndStoresIt() throws Exception {
        // Signed out, the backend refuses the token and the app keeps none.
        refreshToken();
        TestAccounts.waitUntil(() -> ShadowLog.getLogsForTag("Brabevel").stream()
                .anyMatch(log -> log.msg.equals("Push token not registered")));
        assertNull(StorageUtil.getPushToken());

        TestAccounts.signUp("Tia", "Token");
        refreshToken();
        TestAccounts.waitUntil(() -> StorageUtil.getPushToken() != null);

        assertEquals(FirebaseInstanceId.getInstance().getToken(), StorageUtil.getPushToken());
    }
}
