/*
 * Shows one event as a list row: organizer name, photo and online dot, description, start and end
 * times, address, attendee count, a join tab strip and a small static map. The constructor creates
 * the presenter and requests the activity's map fragment asynchronously. onBind hands the entity
 * to the presenter, fills the views and reattaches listeners. Join requests go to the presenter,
 * and the IView methods below update the row afterwards. Changes the list must know about go
 * through the click callback: the model carries a temporary ActionType for the call, then it is
 * reset to null.
 */
package brabevel.social.ui.event.event_details.recycler.holder.event_details_vh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.ui.event.joined_list.JoinedListActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class EventDetailsVH extends BaseViewHolder<BaseModel> implements EventDetailsVHContract.IView {

    /**
     * One mile in metres. setCircle uses 2 * MILE = 3218.68 m as the radius, since map circle
     * radii are in metres.
     */
    private final static double MILE = 1609.34;

    private EventDetailsVHContract.IPresenter mPresenter;
    private AppCompatActivity activity;
    private SupportMapFragment mFragmentGoogleMap;
    private EventEntity mEventEntity;
    private TabLayout.OnTabSelectedListener mTabSelectedListener;
    private BaseModel mModel;
    private GoogleMap mGoogleMap;
    /**
     * Location last drawn on the map, null until the first drawing. onBind and initMap compare
     * against it so the map is redrawn only when the bound event's location changes.
     */
    private LatLng lastLatLng;

    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_join_the_event)
    TextView tvJoinTheEvent;
    @BindView(R.id.iv_online)
    ImageView ivOnline;
    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterest;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_until)
    TextView tvUntil;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.tv_joined_count)
    TextView tvJoinedCount;
    @BindView(R.id.tbl_join_status)
    TabLayout tblJoinStatus;
    @BindView(R.id.tv_organizer_event)
    TextView tvOrganizerEvent;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public EventDetailsVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
        mPresenter = new EventVHDetailsPresenter(this);
        // Precondition: the row's context must be an AppCompatActivity, otherwise this cast throws
        // ClassCastException.
        activity = (AppCompatActivity) itemView.getContext();
        // The map fragment is looked up in the activity, not inside the row. The activity layout
        // must contain fragment_google_map, or the next call fails on null.
        mFragmentGoogleMap = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_google_map);
        // initMap runs once the map is ready. Until then mGoogleMap is null and onBind skips all
        // map work.
        mFragmentGoogleMap.getMapAsync(this::initMap);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel baseModel) {
        super.onBind(baseModel);
        mModel = baseModel;
        mEventEntity = (EventEntity) baseModel.getModel();
        mPresenter.setModel(mEventEntity);
        LatLng eventLocation = mPresenter.getEventLocation();
        // Redraws only when the map exists, something was already drawn and a coordinate differs.
        // While lastLatLng is null, initMap does the first drawing. Example: last (52.0, 5.0), new
        // (52.0, 5.1): the longitude differs, so the map is redrawn.
        if (mGoogleMap != null && lastLatLng != null && (eventLocation.latitude != lastLatLng.latitude ||
                eventLocation.longitude != lastLatLng.longitude)
        ) {
            // Padding is cleared while drawing, then set again. Bottom padding of fragment height
            // minus 100 px leaves only the top 100 px as the map's usable area. Example: a 400 px
            // fragment gets 300 px bottom padding.
            mGoogleMap.setPadding(0, 0, 0, 0);
            updateDataOnMap(eventLocation);
            lastLatLng = eventLocation;
            mGoogleMap.setPadding(0, 0, 0, mFragmentGoogleMap.getView().getHeight() - 100);
        }
        itemView.setAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fade_in));
        // Listeners must be in place before setJoinStatus, which detaches and reattaches the
        // current mTabSelectedListener and reports through mModel.
        initListeners();
        // set organizer status or user join to event status
        goingStatus(mEventEntity.isMyEvent());
        // Runs on every bind, so for events the user doesn't own it also reports JOINED to the
        // click callback each time a row is bound.
        setJoinStatus(mEventEntity.isJoined(), mEventEntity.isMyEvent());
        // set data
        tvName.setText(mEventEntity.getUser().getName() + " " + mEventEntity.getUser().getLastName());
        // hide or show matched interest block
        if (mEventEntity.getUser().getId().equals(ProfileRepository.getProfileDataFromCash().getId()))
            tvMatchedInterest.setVisibility(View.GONE);
        else
            itemView.post(() -> tvMatchedInterest.setText(EventDataSupport.setMatchedInterestListToRow(tvMatchedInterest,
                    mEventEntity.getUser().getId(), mEventEntity.getUser().getMatchedInterestsList())));
        // set user photo
        cbivUserPhoto.display(new CircleViewModel(mEventEntity.getUser().getId(),
                mEventEntity.getUser().getName(), mEventEntity.getUser().getLastName(),
                mEventEntity.getUser().getGender(), mEventEntity.getUser().getPhoto(),
                mEventEntity.getUser().getColorsMap(), ResourcesUtil.getDimension(R.dimen.large_medium_cbiv_radius)), false);
        // set event description param
        tvDescription.setText(RegularConverterUtil.convertRegularText(itemView.getContext(), mEventEntity.getDescription()).append(" "));
        // set event time params
        boolean showYear = mPresenter.showYear(mEventEntity.getStartDate(), mEventEntity.getEndDate());
        tvFrom.setText("From: " + convertDateToUperCase(mPresenter.getConvertedTime(mEventEntity.getStartDate(), showYear)));
        tvUntil.setText("Until:  " + convertDateToUperCase(mPresenter.getConvertedTime(mEventEntity.getEndDate(), showYear)));
        // set location details params
        tvLocationInfo.setText(mEventEntity.getAddressTitle());
        // On bind the count comes from the attendees list size. updateJoinedCount later overwrites
        // this text with the count it receives.
        tvJoinedCount.setText(mEventEntity.getAttendees().size() + " joined");
        // set user online status
        ivOnline.setVisibility(mEventEntity.getUser().getOnline() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showErrorEventOverlay() {
        // Join sends joinToEvent(true, true), with the second argument marking the request as
        // confirmed. Cancel hides the progress bar that the join click showed.
        DialogUtils.showOkCancelDialog(itemView.getContext(), "Join the event", "You already have plans at this time! " +
                "Are you sure you want to join this event?", "Join", "Cancel", (dialog, which) -> {
            mPresenter.joinToEvent(true, true);
            dialog.dismiss();
        }, (dialog, which) -> {
            progressBar.setVisibility(View.GONE);
            dialog.dismiss();
        });
    }

    @Override
    public void joinedToEventSuccess() {
        // The button is disabled at once. setJoinStatus(true, …) then hides it and reports JOINED.
        tvJoinTheEvent.setAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fade_out));
        tvJoinTheEvent.setEnabled(false);
        progressBar.setVisibility(View.GONE);
        setJoinStatus(true, mEventEntity.isMyEvent());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateJoinedCount(int count) {
        // Stores the new count on the entity and shows it, then reports UPDATE_JOINED_COUNT so the
        // list can update its model.
        mEventEntity.setUserСount(count);
        tvJoinedCount.setText(count + " joined");
        mModel.setActionType(ActionType.UPDATE_JOINED_COUNT);
        click.onItemClick(mModel, getAdapterPosition());
        mModel.setActionType(null);
    }


    private void initListeners() {
        // Called on every bind. setOnClickListener replaces earlier listeners, and the old tab
        // listener is removed before the new one is added, so one tab listener is attached at a
        // time.
        tvJoinTheEvent.setOnClickListener(v -> {
            // Clicks on past events are ignored, and no progress bar is shown.
            if (mEventEntity.getEventType() == EventEntity.EventType.PAST)
                return;
            progressBar.setVisibility(View.VISIBLE);
            mPresenter.joinToEvent(true, false);
        });

        tvJoinedCount.setOnClickListener(v -> {
            Intent launchedIntent = JoinedListActivity.getLaunchedIntent(itemView.getContext(), mEventEntity.getId(), false);
            itemView.getContext().startActivity(launchedIntent);
        });

        tblJoinStatus.removeOnTabSelectedListener(mTabSelectedListener);
        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 is the state setJoinStatus selects for not joined. Picking it sends
                // joinToEvent(false, false) and updates the row at once, without waiting for a
                // result. Picking tab 0 does nothing here; joining goes through tvJoinTheEvent.
                if (tab.getPosition() == 1) {
                    mPresenter.joinToEvent(false, false);
                    EventDetailsVH.this.setJoinStatus(false, mEventEntity.isMyEvent());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tblJoinStatus.addOnTabSelectedListener(mTabSelectedListener);
        // handling hit one cilck to map
        tvLocationInfo.setOnClickListener(v -> {
            mModel.setActionType(ActionType.SHOW_MAP);
            click.onItemClick(mModel, getAdapterPosition());
            mModel.setActionType(null);
        });
    }

    /**
     * set organizer status or user join to event status
     *
     * @param myEvent check is my event
     */
    private void goingStatus(boolean myEvent) {
        // Exactly one of the organizer label and the join tabs is visible.
        tvOrganizerEvent.setVisibility(myEvent ? View.VISIBLE : View.GONE);
        tblJoinStatus.setVisibility(!myEvent ? View.VISIBLE : View.GONE);
    }

    /**
     * set join to event status
     *
     * @param isJoined joined user
     * @param myEvent  check, is myEvent?
     */
    private void setJoinStatus(boolean isJoined, boolean myEvent) {
        // The user's own events keep their joined flag unchanged and report nothing.
        if (!myEvent) {
            mEventEntity.setJoined(isJoined);
            mModel.setActionType(ActionType.JOINED);
            click.onItemClick(mModel, getAdapterPosition());
            mModel.setActionType(null);
        }

        // The listener is detached while a tab is selected in code, so tab.select() doesn't fire
        // onTabSelected. Example: isJoined false selects tab 1, which would otherwise send
        // joinToEvent(false, false) again.
        tblJoinStatus.removeOnTabSelectedListener(mTabSelectedListener);
        if (isJoined) {
            TabLayout.Tab tab = tblJoinStatus.getTabAt(0);
            if (tab != null)
                tab.select();
            tvJoinTheEvent.setVisibility(View.GONE);
        } else {
            TabLayout.Tab tab = tblJoinStatus.getTabAt(1);
            if (tab != null)
                tab.select();
            tvJoinTheEvent.setVisibility(View.VISIBLE);
            // Re-enables the button 500 ms later, undoing the disable in joinedToEventSuccess. The
            // Handler posts to the looper of the thread that creates it.
            new Handler().postDelayed(() -> tvJoinTheEvent.setEnabled(true), 500);
        }
        tblJoinStatus.addOnTabSelectedListener(mTabSelectedListener);
    }

    private void initMap(GoogleMap googleMap) {
        // A null map is only logged, and mGoogleMap stays null, so onBind keeps skipping map
        // updates.
        if (googleMap == null) {
            Logger.e("google map is null");
            return;
        }
        mGoogleMap = googleMap;
        // Setup is skipped when the bound event's location is already drawn.
        if (lastLatLng != null && lastLatLng.equals(mPresenter.getEventLocation()))
            return;
        // set handler on click
        mGoogleMap.setOnMapClickListener(latLng -> {
            // handling hit one cilck to map
            mModel.setActionType(ActionType.SHOW_MAP);
            click.onItemClick(mModel, getAdapterPosition());
            mModel.setActionType(null);
        });
        // Returning true consumes marker taps, so the map's default reaction to a marker tap is
        // suppressed.
        mGoogleMap.setOnMarkerClickListener(marker -> true);
        // All gestures are off, so the map is static. Taps still reach the map click listener
        // above, which reports SHOW_MAP.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        LatLng eventLocation = mPresenter.getEventLocation();
        updateDataOnMap(eventLocation);
        lastLatLng = eventLocation;
        mGoogleMap.setPadding(0, 0, 0, mFragmentGoogleMap.getView().getHeight() - 100);
    }

    private void updateDataOnMap(LatLng eventLocation) {
        mGoogleMap.clear();
        // If getShowLocation is true, an exact marker is shown at zoom 15. Otherwise only an area
        // is shown: a two-mile circle at zoom 10.5.
        if (mEventEntity.getShowLocation()) setMarker(eventLocation);
        else setCircle(eventLocation);
    }

    private void setMarker(LatLng latLng) {
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(30)));
    }

    private void setCircle(LatLng latLng) {
        // set zoom
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.5f));
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(2 * MILE);
        circleOptions.strokeColor(ContextCompat.getColor(itemView.getContext(), R.color.darkorange));
        circleOptions.fillColor(ContextCompat.getColor(itemView.getContext(), R.color.fill_map_color));
        // Stroke width is in screen pixels.
        circleOptions.strokeWidth(5);
        //circle view
        mGoogleMap.addCircle(circleOptions);
    }

    /**
     * Upper-cases the am/pm marker of a formatted time, and date must be non-null. The dotted form
     * is checked first. Examples: "5:00 p.m." becomes "5:00 PM", "5:00pm" becomes "5:00PM", and
     * text without a marker is returned unchanged.
     */
    private String convertDateToUperCase(String date) {
        if (date.contains("a.m.") || date.contains("p.m."))
            return date.replace("a.m.", "AM").replace("p.m.", "PM");
        else if (date.contains("am") || date.contains("pm"))
            return date.replace("am", "AM").replace("pm", "PM");
        else
            return date;
    }
}
