/*
 * Drives LocationActivity under Robolectric and picks places by tapping its map fragment. The
 * first test taps near the map's centre, off to one side, then back at the centre, and checks the
 * title each time. It then checks the result intent that the select button returns. The second
 * test turns both location providers off and checks that typed search text brings no results and
 * leaves the screen open. The tap helper sends each touch as a down and up pair straight to the
 * map view.
 */
package brabevel.social.ui.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brabevel.social.R;
import brabevel.social.testsupport.TestAccounts;
import brabevel.social.ui.add_edit_event.AddEventActivity;

import static brabevel.social.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a place on LocationActivity's map against the Places replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest {

    /**
     * The taps are placed relative to the map's centre and expect this cafe there, so this is the
     * point handed in as the user's own location.
     */
    private static final LatLng CAFE = new LatLng(51.5079, -0.1229);

    @Test
    public void aTapOnTheMapSelectsTheNearestPlaceOrElseTheAddressAndSelectReturnsIt() throws Exception {
        // Starting point and address come in as extras under AddEventActivity's keys, as that
        // screen would send them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)
                .putExtra(AddEventActivity.MY_LOCATION_PARAM, CAFE)
                .putExtra(AddEventActivity.MY_LOCATION_ADDRESS_PARAM, "Villiers Street");
        // setup() runs the lifecycle to resumed, and settle() then lets the map fragment lay out
        // so its width and height are real before they are used for tap offsets.
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
        settle();
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_google_map).getView();
        TextView title = activity.findViewById(R.id.tv_title);

        // A few metres from the cafe at the map's centre.
        tap(map, map.getWidth() / 2f + 2, map.getHeight() / 2f + 2);
        // The place lookup finishes after the tap returns, so the title is polled rather than read
        // at once.
        TestAccounts.waitUntil(() -> "Little Acorns Cafe".equals(title.getText().toString()));
        assertEquals("4 Villiers Street, London", ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());

        // No place within reach: the address of the point, which Robolectric's geocoder doesn't know.
        tap(map, map.getWidth() / 2f + 100, map.getHeight() / 2f);
        TestAccounts.waitUntil(() -> "Unknown location".equals(title.getText().toString()));

        // The third tap goes back to the centre so the cafe is the current selection again when
        // select is pressed.
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        TestAccounts.waitUntil(() -> "Little Acorns Cafe".equals(title.getText().toString()));
        activity.findViewById(R.id.tv_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result holds the place's own coordinate, not the tapped point, which lay two pixels
        // off the centre.
        assertEquals(CAFE, result.getParcelableExtra(LocationActivity.SELECTED_PLACE_PARAM));
        assertEquals("Little Acorns Cafe", result.getStringExtra(LocationActivity.PLACE_NAME_TITLE_PARAM));
        assertEquals("4 Villiers Street, London", result.getStringExtra(LocationActivity.PLACE_NAME_DESCRIPTION_PARAM));
    }

    @Test
    public void textTypedWithLocationServicesOff_searchesNothingAndKeepsTheScreenOpen() throws Exception {
        // With location services off the map is never requested, so the delayed search has no map
        // centre to search around.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class);
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();

        activity.etSearchLocation.setText("Little Acorns");
        settle();
        // With no map centre nothing is searched, so the adapter stays at zero items.
        assertEquals(0, activity.rvSearchList.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds a down event and an up event 50 ms later at the same point, which the map reads as a
     * click. Both are recycled after dispatch because MotionEvent.obtain takes them from a shared
     * pool.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
