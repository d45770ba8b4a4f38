/*
 * Shows where an event takes place on a Google map. The event arrives as a parcelable intent
 * extra, built by getLaunchedIntent and read back in onCreate. setDataToActivityViews sets up the
 * toolbar and asks the map fragment for its map asynchronously. When the map is ready, initMap
 * draws an exact marker if the event shows its location, and otherwise draws a two-mile circle at
 * a wider zoom.
 */
package brabevel.social.ui.event.event_details;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.ui.base.BaseActivity;

public class EventMapActivity extends BaseActivity {
    /**
     * getLaunchedIntent and onCreate must use this same key.
     */
    private static final String EVENT_OBJECT_PARAM = "EVENT_OBJECT_PARAM";
    /**
     * Metres in one mile. Google Maps circle radii are given in metres.
     */
    private static final double MILE = 1609.34;
    private EventEntity mEventModel;
    private SupportMapFragment mFragmentGoogleMap;
    @BindView(R.id.toolBar)
    Toolbar toolbar;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public static Intent getLaunchedIntent(Context context, EventEntity eventModel) {
        Intent intent = new Intent(context, EventMapActivity.class);
        intent.putExtra(EVENT_OBJECT_PARAM, eventModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventModel = getIntent().getParcelableExtra(EVENT_OBJECT_PARAM);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_event_map;
    }

    @Override
    public void setDataToActivityViews() {
        initToolbar();
        mFragmentGoogleMap = ((SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_google_map));
        // initMap runs later, once the map is ready, and the progress bar stays visible until
        // then.
        mFragmentGoogleMap.getMapAsync(this::initMap);
    }

    private void initMap(GoogleMap googleMap) {
        // If either the map or the event is missing, a toast is shown and the progress bar stays
        // visible.
        if (googleMap == null || mEventModel == null) {
            Toast.makeText(this, "Reload the map, please", Toast.LENGTH_LONG).show();
            return;
        }
        progressBar.setVisibility(View.GONE);
        LatLng eventLocation = new LatLng(mEventModel.getLatitude(), mEventModel.getLongitude());
        // A shown location gets a marker with hue 30 at zoom 15. A hidden one gets a circle of 2 ×
        // 1609.34 = 3218.68 m at zoom 10.5, so only the area is visible.
        if (mEventModel.getShowLocation()) {
            // Clearing first removes any earlier marker or circle if the map is drawn again.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions()
                    .position(eventLocation).icon(BitmapDescriptorFactory.defaultMarker(30)))
                    .setDraggable(true);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(eventLocation, 15));
        } else {
            googleMap.clear();
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(eventLocation, 10.5f));
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(eventLocation);
            circleOptions.radius(2 * MILE);
            circleOptions.strokeColor(ContextCompat.getColor(this, R.color.darkorange));
            circleOptions.fillColor(ContextCompat.getColor(this, R.color.fill_map_color));
            circleOptions.strokeWidth(5);
            googleMap.addCircle(circleOptions);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A null address gives an empty title.
        toolbar.setTitle(mEventModel.getAddress() == null ? "" : mEventModel.getAddress());
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The back arrow is tinted white with SRC_ATOP.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }
}
