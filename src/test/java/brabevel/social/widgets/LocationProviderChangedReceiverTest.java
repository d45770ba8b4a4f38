/*
 * Switches the GPS provider in Robolectric's location manager, sends the system broadcast, and
 * reads the last intent the app broadcast afterwards. A ChatTabFragment hosted in PageHost shows
 * one row, and the dialog that is latest at that point is recorded. Turning location on must leave
 * both the row and that dialog unchanged. Turning it off must empty the list and show a new dialog
 * with the location message. mHost is kept so that tearDown can destroy the host.
 */
package brabevel.social.widgets;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.testsupport.PageHost;
import brabevel.social.ui.home.chat.ChatTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Location switched on and off in the system settings: the receiver passes the state on under
 * TURN_LOCATION_KEY, and the posts feed, which listens for it, clears its list and asks for
 * location when it goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProviderChangedReceiverTest {

    private ActivityController<PageHost> mHost;

    /** Ends the feed, so that it leaves the event bus and stops listening for the next tests. */
    @After
    public void tearDown() {
        if (mHost != null) mHost.destroy();
    }

    private static Intent switchGps(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow's provider state is what a receiver can read; the broadcast alone only
        // signals that something changed.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Idling runs the receiver and anything it posts before the sent broadcasts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The system broadcast itself is also in this list, so the last entry has to be one sent
        // after it.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void gpsSwitched_isPassedOn_andTheFeedClearsAndAsksForLocationWhenOff() {
        // Switched before the feed exists, so the feed starts with location already off.
        switchGps(false);
        ChatTabFragment feed = ChatTabFragment.newInstance();
        mHost = PageHost.show(feed);
        // A single placeholder row gives a count of 1, so the later clearing can be seen.
        feed.showPosts(Collections.singletonList(new BaseModel(HolderType.EMPTY_HOLDER)), true);
        Dialog firstAsk = ShadowDialog.getLatestDialog();

        Intent on = switchGps(true);
        assertEquals(LocationProviderChangedReceiver.TURN_LOCATION_KEY, on.getAction());
        assertTrue(on.getBooleanExtra(LocationProviderChangedReceiver.TURN_LOCATION_KEY, false));
        assertEquals(1, feed.rvPostsList.getAdapter().getItemCount());
        assertSame(firstAsk, ShadowDialog.getLatestDialog());

        Intent off = switchGps(false);
        assertFalse(off.getBooleanExtra(LocationProviderChangedReceiver.TURN_LOCATION_KEY, true));
        // Going off empties the list and shows a new dialog carrying the location message.
        assertEquals(0, feed.rvPostsList.getAdapter().getItemCount());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotSame(firstAsk, ask);
        assertTrue(ask.isShowing());
        assertEquals(mHost.get().getString(R.string.dialog_location_msg),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }
}
