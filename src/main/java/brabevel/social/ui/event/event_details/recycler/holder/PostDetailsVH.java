/*
 * Shows a post's author, description, expiry text, address and online marker, plus a small
 * non-interactive map with a circle around the post's location. The map comes from a fragment that
 * the host activity already holds, and it arrives asynchronously. initMap stores the map and draws
 * the first circle; later binds redraw only when the map is ready and the location differs from
 * the last one drawn. Tapping the address or the map reports the bound model through the click
 * callback with SHOW_MAP set only for that call.
 */
package brabevel.social.ui.event.event_details.recycler.holder;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.ui.base.recycler_delegate.BaseViewHolder;
import brabevel.social.ui.base.recycler_delegate.OnRecyclerItemClick;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class PostDetailsVH extends BaseViewHolder<BaseModel> {
    /**
     * Metres in one mile; setCircle multiplies it by two, which gives a radius of 3218.68 metres.
     */
    private static final double MILE = 1609.34;
    public
    @BindView(R.id.cbiv_user_photo)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_matched_interest)
    TextView tvMatchedInterest;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_location_info)
    TextView tvLocationInfo;
    @BindView(R.id.iv_online)
    ImageView ivOnline;
    /**
     * Set in onBind and read by initMap and the click handlers, so map actions always use the
     * model bound most recently.
     */
    private EventEntity mEventEntity;
    private BaseModel mModel;
    private GoogleMap mGoogleMap;
    /**
     * The location last drawn. onBind compares against it to avoid redrawing an unchanged circle.
     */
    private LatLng lastLatLng;
    private SupportMapFragment mFragmentGoogleMap;

    public PostDetailsVH(View itemView, OnRecyclerItemClick<BaseModel> click) {
        super(itemView, click);
        // The context must be an AppCompatActivity whose layout contains fragment_google_map. The
        // fragment is looked up there, not inside this item view.
        mFragmentGoogleMap = (SupportMapFragment) ((AppCompatActivity) itemView.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_google_map);
        // initMap runs later, once the map is ready; until then mGoogleMap stays null.
        mFragmentGoogleMap.getMapAsync(this::initMap);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(BaseModel baseModel) {
        super.onBind(baseModel);
        this.mModel = baseModel;
        mEventEntity = (EventEntity) baseModel.getModel();
        LatLng latLng = new LatLng(mEventEntity.getLatitude(), mEventEntity.getLongitude());
        // Redraws only after initMap has run and only when either coordinate changed. The first
        // draw belongs to initMap, and identical coordinates keep the existing circle and camera.
        if (mGoogleMap != null && lastLatLng != null &&
                (latLng.latitude != lastLatLng.latitude || latLng.longitude != lastLatLng.longitude)) {
            // Padding is cleared before recentering and set back afterwards. A bottom padding of
            // the map view's height minus 100 pixels leaves a 100-pixel strip at the top, and the
            // camera centres inside that strip.
            mGoogleMap.setPadding(0, 0, 0, 0);
            setCircle(latLng);
            mGoogleMap.setPadding(0, 0, 0, mFragmentGoogleMap.getView().getHeight() - 100);
            lastLatLng = latLng;
        }

        itemView.setAnimation(AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fade_in));
        tvName.setText(mEventEntity.getUser().getName() + " " + mEventEntity.getUser().getLastName());
        // The matched-interests line is hidden on the user's own post and filled in on anyone
        // else's.
        if (mEventEntity.getUser().getId().equals(ProfileRepository.getProfileDataFromCash().getId())) {
            tvMatchedInterest.setVisibility(View.GONE);
        } else {
            tvMatchedInterest.setVisibility(View.VISIBLE);
            // Deferred with post, so the helper runs after onBind returns rather than during it.
            itemView.post(() -> tvMatchedInterest.setText(EventDataSupport.setMatchedInterestListToRow(tvMatchedInterest, mEventEntity.getUser().getId(), mEventEntity.getUser()
                    .getMatchedInterestsList())));
        }

        cbivUserPhoto.display(new CircleViewModel(mEventEntity.getUser().getId(), mEventEntity.getUser().getName(), mEventEntity.getUser().getLastName(),
                mEventEntity.getUser().getGender(), mEventEntity.getUser().getPhoto(), mEventEntity.getUser().getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.large_medium_cbiv_radius)), false);
        tvDescription.setText(RegularConverterUtil.convertRegularText(itemView.getContext(), mEventEntity.getDescription()).append(" "));
        tvFrom.setText(EventDataSupport.countPostExpiresTime(mEventEntity.getEndDate()));
        tvLocationInfo.setText(mEventEntity.getAddress());
        if (mEventEntity.getUser().getOnline()) {
            ivOnline.setVisibility(View.VISIBLE);
        } else {
            ivOnline.setVisibility(View.GONE);
        }
        // Sends the same SHOW_MAP report as a map tap, and the action type is cleared once the
        // callback returns.
        tvLocationInfo.setOnClickListener(v -> {
            mModel.setActionType(ActionType.SHOW_MAP);
            click.onItemClick(mModel, getAdapterPosition());
            mModel.setActionType(null);
        });
    }

    private void initMap(GoogleMap googleMap) {
        // A null map is logged and never stored, so later binds skip the redraw.
        if (googleMap == null) {
            Logger.e("google map is null");
            return;
        }
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapClickListener(v -> {
            mModel.setActionType(ActionType.SHOW_MAP);
            click.onItemClick(mModel, getAdapterPosition());
            mModel.setActionType(null);
        });
        // Gestures are off, so the map stays a static preview; taps still reach the click listener
        // above.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        LatLng latLng = new LatLng(mEventEntity.getLatitude(), mEventEntity.getLongitude());
        setCircle(latLng);
        mGoogleMap.setPadding(0, 0, 0, mFragmentGoogleMap.getView().getHeight() - 100);
        lastLatLng = latLng;
    }

    private void setCircle(LatLng latLng) {
        // Clearing first keeps only one circle on the map.
        mGoogleMap.clear();
        // Every redraw animates the camera to the location at zoom 10.5.
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.5f));
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(2 * MILE);
        circleOptions.strokeColor(ContextCompat.getColor(itemView.getContext(), R.color.darkorange));
        circleOptions.fillColor(ContextCompat.getColor(itemView.getContext(), R.color.fill_map_color));
        circleOptions.strokeWidth(5);
        mGoogleMap.addCircle(circleOptions);
    }
}
