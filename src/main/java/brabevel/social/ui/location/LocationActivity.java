/*
 * Lets the user pick a place, by text search or by tapping or dragging on a map, and hands it back
 * to the caller as an activity result. setDataToActivityViews wires the suggestion list, the
 * search text watcher and the permission request, then asks the map fragment for its map once Play
 * services are present; onMapReady centres the camera on the intent's location or the stored user
 * coordinates. Typed text is debounced before the presenter is asked for matches, and a map tap or
 * marker drag asks it for a nearby place. Results are shown through showAutocompleteList,
 * setMarkerOnPlace and showPlaceByMarkerLocation. Each place shown rebuilds mReturnIntent, which
 * onSelectClick returns with RESULT_OK.
 */
package brabevel.social.ui.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import brabevel.social.R;
import brabevel.social.data.entity.location.LocationResultEntity;
import brabevel.social.model.PlaceItemModel;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.location.delegates.AutocompletePlaceItemDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.LocationUtil;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.CleanableEditText;

public class LocationActivity extends BaseActivity implements LocationContract.IView, LocationListener,
        GoogleMap.OnMapClickListener, OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Result-intent key for the chosen place as a LatLng.
     */
    public static final String SELECTED_PLACE_PARAM = "SELECTED_PLACE_PARAM";

    /**
     * Result-intent keys for the chosen place's title and description strings.
     */
    public static final String PLACE_NAME_TITLE_PARAM = "PLACE_NAME_TITLE_PARAM";
    public static final String PLACE_NAME_DESCRIPTION_PARAM = "PLACE_NAME_DESCRIPTION_PARAM";

    /**
     * Request code passed to requestMultiplePermissions and matched in both permission-result
     * callbacks.
     */
    private static final int LOCATION_PERMISSION_CODE = 24;

    @BindView(R.id.et_search_location) CleanableEditText etSearchLocation;
    @BindView(R.id.spb_progress_bar) SmoothProgressBar spbProgressBar;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rv_autocomplete_list) RecyclerView rvSearchList;
    @BindView(R.id.cl_location_container) ConstraintLayout clLocationContainer;

    /**
     * Panel with the chosen place's title and description; hidden whenever a suggestion list
     * arrives, faded in when a place is chosen.
     */
    @BindView(R.id.rl_selected_place) RelativeLayout clSelectedPlace;
    @BindView(R.id.tv_title) TextView tvPlaceTitle;
    @BindView(R.id.tv_description) TextView tvPlaceDescription;

    private TextWatcher mTextWatcher;
    private SupportMapFragment mFragmentGoogleMap;
    private GoogleMap mGoogleMap;
    /**
     * Stays null until a place is first shown, so pressing select before that returns RESULT_OK
     * with no data; replaced by a new Intent on every shown place.
     */
    private Intent mReturnIntent;
    /**
     * True once the search field is emptied, so showAutocompleteList discards any search results
     * that arrive later; reset just before each debounced search is sent.
     */
    private boolean clearEtSearch;
    /**
     * Last tapped or dragged-to point, read by showPlaceByMarkerLocation.
     */
    private LatLng mMarkerLocation;
    private LatLng mCurrentLocationParams;
    private LocationManager mLocationManager;

    private ListDelegateAdapter<PlaceItemModel> mSearchListAdapter;

    private LocationContract.IPresenter mPresenter;
    /**
     * Only used to debounce search text; all its pending callbacks are cleared on every edit.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LocationPresenter(this);
        mHandler = new Handler();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_location;
    }

    @Override
    public void setDataToActivityViews() {
        // Attaches keyboard-hiding touch listeners to every non-EditText view under the root
        // container.
        initCollapsibleKeyboard(findViewById(R.id.cl_location_container));
        initSearchListAdapter();
        initListeners();
        requestLocationPermission();

        // Prefills the search field through setTextForSearchField so the prefill does not start a
        // search; initListeners has already created the watcher it removes.
        String myCurrentAddress = getIntent().getStringExtra("MY_LOCATION_ADDRESS_PARAM");
        if (myCurrentAddress != null) {
            setTextForSearchField(myCurrentAddress);
        }

        // From Android M on, the map is requested here only when the location service is on;
        // otherwise the permission request is repeated and the map is requested later from
        // onRequestAccessPermissionResult once granted. Below M there are no runtime permissions,
        // so the map is requested directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (LocationUtil.isLocationServiceEnabled()) {
                if (checkGooglePlayService()) {
                    requestGoogleMap();
                } else {
                    Toast.makeText(this, "Google play Service is not available", Toast.LENGTH_SHORT).show();
                }
            } else {
                requestLocationPermission();
            }
        } else {
            if (checkGooglePlayService()) {
                requestGoogleMap();
            } else {
                Toast.makeText(this, "Google play Service is not available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showAutocompleteList(List<PlaceItemModel> placeItemModels) {
        showLoadingMapIndicator(false);
        clSelectedPlace.setVisibility(View.GONE);
        if (!clearEtSearch) {
            mSearchListAdapter.updateItems(placeItemModels);
        } else {
            mSearchListAdapter.updateItems(new ArrayList<>());
        }
    }

    /**
     * The fade-in runs only when the panel is hidden, so picking another place just swaps the
     * text; every call also rebuilds the result intent.
     */
    private void showSelectedPlace(String title, String description, LatLng placeLatLng) {
        if (clSelectedPlace.getVisibility() != View.VISIBLE) {
            clSelectedPlace.setVisibility(View.VISIBLE);
            clSelectedPlace.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
        tvPlaceTitle.setText(title);
        tvPlaceDescription.setText(description);
        setIntentResultParams(placeLatLng, title, description);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(this);

        // Runs before positioning so the my-location layer and last-known fix are set up only when
        // a location permission is held.
        initGoogleMap();

        // Camera priority: a location from the intent gets a marker and zoom 15; otherwise stored
        // user coordinates move the camera with no marker; otherwise the map keeps its default
        // camera.
        mCurrentLocationParams = getIntent().getParcelableExtra("MY_LOCATION_PARAM");

        if (mCurrentLocationParams != null) {
            setMarkerAndMoveCamera(mCurrentLocationParams);
        } else {
            if (StorageUtil.getUserLng() != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(StorageUtil.getUserLat(), StorageUtil.getUserLng())));
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
            }
        }

        // The location manager is only set up when a location permission was granted
        if (mLocationManager != null) {
            // Unregisters this activity from the GPS updates that initGoogleMap requested.
            mLocationManager.removeUpdates(this);
        }

        // Dragging first clears the suggestion list; the drop point is then handled exactly like a
        // map tap.
        mGoogleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                mSearchListAdapter.updateItems(new ArrayList<>());
            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                onMapClick(marker.getPosition());
            }
        });
    }

    @OnClick(R.id.tv_select)
    public void onSelectClick() {
        setResult(RESULT_OK, mReturnIntent);
        // Finishes the screen with the result set just above.
        super.onBackPressed();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Keeps the point for showPlaceByMarkerLocation, clears stale suggestions, then asks the
        // presenter for a place near it.
        mMarkerLocation = latLng;

        mSearchListAdapter.updateItems(new ArrayList<>());
        mPresenter.loadNearbyPlace(latLng);
    }

    /**
     * Order matters: the panel and result intent are updated first, the field text is set without
     * triggering a search, the marker and camera move, the list is cleared, and finally the
     * keyboard is hidden.
     */
    public void onSearchItemClick(PlaceItemModel itemModel, int pos) {
        showSelectedPlace(itemModel.getTitle(), itemModel.getDescription(), new LatLng(itemModel.getLat(), itemModel.getLng()));
        setTextForSearchField(itemModel.getDescription());
        setMarkerAndMoveCamera(new LatLng(itemModel.getLat(), itemModel.getLng()));

        mSearchListAdapter.updateItems(new ArrayList<>());

        Location location = new Location("");
        location.setLongitude(itemModel.getLng());
        location.setLatitude(itemModel.getLat());
        onLocationChanged(location);

        View v = LocationActivity.this.getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Requires mMarkerLocation to have been set by onMapClick. The point is geocoded twice, once
     * per string, each asking for at most one Address; an IOException turns only that string into
     * "Unknown address", so a failed first lookup with a successful second gives an "Unknown
     * address" title over a real description.
     */
    @Override
    public void showPlaceByMarkerLocation() {
        String markerTitle;
        String markerDescription;

        try {
            markerTitle = mPresenter.getTitleAddress(new Geocoder(this, Locale.getDefault()).getFromLocation(mMarkerLocation.latitude, mMarkerLocation.longitude, 1));
        } catch (IOException e) {
            e.printStackTrace();
            markerTitle = "Unknown address";
        }

        try {
            markerDescription = mPresenter.getDescriptionAddress(new Geocoder(this, Locale.getDefault()).getFromLocation(mMarkerLocation.latitude, mMarkerLocation.longitude, 1));
        } catch (IOException e) {
            e.printStackTrace();
            markerDescription = "Unknown address";
        }

        // Clearing first leaves exactly one draggable orange marker on the map.
        mGoogleMap.clear();
        mGoogleMap.addMarker(new MarkerOptions().position(mMarkerLocation).icon(BitmapDescriptorFactory
                .defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))).setDraggable(true);

        setTextForSearchField(markerDescription);

        showSelectedPlace(markerTitle, markerDescription, mMarkerLocation);
    }

    /**
     * Walks the tree from the given view: each non-EditText view hides the keyboard on touch and
     * returns false so the touch still reaches its normal handling, while EditTexts are skipped so
     * tapping a field keeps the keyboard open. ViewGroups recurse into every child.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initCollapsibleKeyboard(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard();
                return false;
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                initCollapsibleKeyboard(innerView);
            }
        }
    }

    @Override
    public void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputMethodManager != null && currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoadingMapIndicator(boolean isShowed) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when it
        // toggles.
        spbProgressBar.setVisibility(isShowed ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Replaces any marker with a draggable one at the place and shows its name with its vicinity
     * as the description.
     */
    @Override
    public void setMarkerOnPlace(LatLng placeLatLng, LocationResultEntity locationResultEntity) {
        mGoogleMap.clear();
        mGoogleMap.addMarker(new MarkerOptions().position(placeLatLng).
                icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))).setDraggable(true);
        showSelectedPlace(locationResultEntity.getName(), locationResultEntity.getVicinity(), placeLatLng);
    }

    private void requestGoogleMap() {
        // getMapAsync delivers the map later through onMapReady; the fragment must be declared in
        // activity_location.
        mFragmentGoogleMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_google_map);
        mFragmentGoogleMap.getMapAsync(this);
    }

    /**
     * Only SUCCESS counts; any other status, such as an update being required, is treated as
     * unavailable.
     */
    private boolean checkGooglePlayService() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(getBaseContext());
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * Clears earlier markers so only this one remains, jumps the camera to the point, then
     * animates the zoom to level 15.
     */
    private void setMarkerAndMoveCamera(LatLng latLng) {
        mGoogleMap.clear();
        mGoogleMap.addMarker(new MarkerOptions().position(latLng).
                icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))).setDraggable(true);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
    }

    /**
     * The watcher is detached around setText so programmatic text does not start a search, and
     * must be re-attached or typing would stop searching.
     */
    private void setTextForSearchField(String address) {
        etSearchLocation.removeTextChangedListener(mTextWatcher);
        etSearchLocation.setText(address);
        etSearchLocation.addTextChangedListener(mTextWatcher);
    }

    /**
     * Returns early unless fine or coarse location is granted. Otherwise it enables the
     * my-location layer, registers for GPS updates at most every 1000 ms or 1 metre, and passes
     * the last known GPS fix, when one exists, to onLocationChanged.
     */
    private void initGoogleMap() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGoogleMap.setMyLocationEnabled(true);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (mLocationManager == null) {
            return;
        }
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);

        Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location != null) {
            onLocationChanged(location);
        }
    }

    private void initSearchListAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Item taps in the suggestion list are routed to onSearchItemClick.
        mSearchListAdapter = new ListDelegateAdapter.Builder<PlaceItemModel>()
                .addDelegate(new AutocompletePlaceItemDelegate())
                .setListener(this::onSearchItemClick)
                .build();
        rvSearchList.setAdapter(mSearchListAdapter);
        rvSearchList.setLayoutManager(layoutManager);
    }

    private void initListeners() {
        ivBack.setOnClickListener(v -> onBackPressed());

        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Whitespace-only text counts as empty: the flag is set, the list is cleared and
                // any pending search is cancelled.
                if (TextUtils.isEmpty(edit.toString().trim())) {
                    clearEtSearch = true;
                    showAutocompleteList(new ArrayList<>());
                    mHandler.removeCallbacksAndMessages(null);
                } else {
                    // Debounce the search so it runs only after typing pauses
                    mHandler.removeCallbacksAndMessages(null);
                    // Each edit cancels the previous pending search, so typing "caf" then "e"
                    // within 500 ms sends only "cafe". The Editable is live, so its text is read
                    // when the task runs; the search is biased to the camera centre and skipped if
                    // the map is not ready yet.
                    mHandler.postDelayed(() -> {
                        if (mGoogleMap == null) {
                            return;
                        }
                        clearEtSearch = false;
                        mPresenter.loadSearchPlacesList(edit.toString().trim(), mGoogleMap.getCameraPosition().target);
                    }, 500);
                }
            }
        };
        etSearchLocation.addTextChangedListener(mTextWatcher);
    }

    private void setIntentResultParams(LatLng placeLatLng, String title, String description) {
        // A fresh Intent each time means the result always reflects the most recently shown place.
        mReturnIntent = new Intent();
        mReturnIntent.putExtra(SELECTED_PLACE_PARAM, placeLatLng);
        mReturnIntent.putExtra(PLACE_NAME_TITLE_PARAM, title);
        mReturnIntent.putExtra(PLACE_NAME_DESCRIPTION_PARAM, description);
    }

    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        super.onRequestAccessPermissionResult(requestCode);

        // On a granted location permission the map is requested, as long as Play services are
        // available.
        if (requestCode == LOCATION_PERMISSION_CODE) {
            Logger.e("Location true");
            if (checkGooglePlayService()) {
                requestGoogleMap();
            } else {
                Logger.e("Google play Service is not available");
            }
        }
    }

    @Override
    protected void onRequestDeclinePermissionResult(int requestCode) {
        super.onRequestDeclinePermissionResult(requestCode);
        // A declined location permission only shows a toast; the screen stays usable through text
        // search.
        if (requestCode == LOCATION_PERMISSION_CODE) {
            DialogUtils.showToastWithMessage("Your location is not available");
        }
    }

    @Override
    public void requestLocationPermission() {
        // Below M nothing is requested, since location permissions are granted at install time
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMultiplePermissions(LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * LocationListener and connection-failure callbacks are implemented with empty bodies.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void showMessage(String message) {
        // Delegates to the IView default implementation of showMessage.
        LocationContract.IView.super.showMessage(message);
    }
}
