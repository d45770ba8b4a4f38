/*
 * Composes either an event (description, start and end time, chosen place) or a plain post
 * (description and current location), and edits an existing event when launched with one. onCreate
 * reads the launch extras and builds the presenter; setDataToActivityViews then fills the form
 * from the entity or, for a new item, switches to post mode and asks for the device location. The
 * date and time pickers share one set of listeners that write into mCalendarFrom or mCalendarTill,
 * with the dateFrom flag choosing the target. Save validates the form and hands
 * CreateUpdateEventUseCase.Params to the presenter, which answers through the IView callbacks that
 * post EventBus notices, close the screen or re-enable Save.
 */
package brabevel.social.ui.add_edit_event;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.listener.OnLocationCallBack;
import brabevel.social.listener.OnSpanListener;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.model.eventbus_models.UpdateEventDetails;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.location.LocationActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.LocationUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class AddEventActivity extends BaseActivity
        implements AddEventContract.IView, DatePicker.OnDateChangedListener,
        TimePicker.OnTimeChangedListener, OnLocationCallBack, OnSpanListener {

    @BindView(R.id.tv_schedule_as_event)
    TextView tvScheduleAsEvent;
    @BindView(R.id.tv_schedule_as_post)
    TextView tvScheduleAsPost;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.date_picker_from)
    public DatePicker datePickerFrom;
    @BindView(R.id.date_picker_till)
    public DatePicker datePickerTill;
    @BindView(R.id.time_picker_from)
    public TimePicker timePickerFrom;
    @BindView(R.id.time_picker_till)
    public TimePicker timePickerTill;
    @BindView(R.id.tv_event_date_from)
    public TextView tvEventDateFrom;
    @BindView(R.id.tv_event_date_till)
    public TextView tvEventDateTill;
    @BindView(R.id.fl_event)
    public FrameLayout pbEvent;
    @BindView(R.id.et_event_description_view)
    public EventDescriptionEditText etEventDescription;
    @BindView(R.id.ll_time_from)
    public LinearLayout llTimeFrom;
    @BindView(R.id.ll_time_till)
    public LinearLayout llTimeTill;
    @BindView(R.id.tv_event_location)
    public TextView tvEventLocation;
    @BindView(R.id.tv_event_location_description)
    public TextView tvEventLocationDescription;
    @BindView(R.id.ll_schedule_as_event)
    LinearLayout llScheduleAsEvent;
    @BindView(R.id.cl_event_details_container)
    ConstraintLayout clEventDetailsContainer;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    /**
     * Extra keys for passing the current point and its address text to LocationActivity in
     * changeLocation.
     */
    public static final String MY_LOCATION_PARAM = "MY_LOCATION_PARAM";
    public static final String MY_LOCATION_ADDRESS_PARAM = "MY_LOCATION_ADDRESS_PARAM";
    /**
     * Each getLaunchedIntent overload sets only one of these two extras, so in onCreate the other
     * one reads as null.
     */
    private final static String EVENT_ENTITY_PARAMS = "EVENT_ENTITY_PARAMS";
    private final static String DESCRIPTION_PARAMS = "description_params";

    /**
     * From and Till hold the chosen start and end. mCurrentTime is captured once in
     * setDataToActivityViews and is the earliest start the pickers allow.
     */
    private Calendar mCalendarFrom, mCalendarTill, mCurrentTime;
    /**
     * dateFrom routes the shared picker callbacks to From (true) or Till (false).
     * isSelectedDateFrom and isSelectedDateTill stay false until the matching label is tapped or
     * an entity is loaded; until then the label isn't written and an event save is refused.
     */
    private boolean dateFrom, locationIsAvailable, mLocationIsSelected, isLocationChanged, isSelectedDateFrom, isSelectedDateTill;
    /**
     * Request code for LocationActivity, matched in onActivityResult.
     */
    private int MAP = 111;
    private OnSpanListener mSpanEnteredListener;
    private AddEventContract.IPresenter mPresenter;
    /**
     * mLocation is the point sent with an event; mCurrentLocation is the point sent with a post
     * and used for address lookups.
     */
    private Location mLocation, mCurrentLocation;
    private String mDescription;
    /**
     * Starts true, but a new item is switched to post mode in setDataToActivityViews; only
     * showEventOrPost changes it.
     */
    private boolean isEvent = true;
    private EventEntity mEventEntity;

    /**
     * Opens a new item with the description prefilled; the text is converted and placed in the
     * field in setDataToActivityViews.
     */
    public static Intent getLaunchedIntent(Context context, String description) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(DESCRIPTION_PARAMS, description);
        return intent;
    }

    /**
     * Opens the screen for editing; the entity's id is later passed to the presenter so the save
     * updates it instead of creating.
     */
    public static Intent getLaunchedIntent(Context context, EventEntity eventEntity) {
        Intent intent = new Intent(context, AddEventActivity.class);
        intent.putExtra(EVENT_ENTITY_PARAMS, eventEntity);
        return intent;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_add_event;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new AddEventPresenter(this);
        // Either value may be null; views are filled later in setDataToActivityViews, not here.
        mDescription = getIntent().getStringExtra(DESCRIPTION_PARAMS);
        mEventEntity = getIntent().getParcelableExtra(EVENT_ENTITY_PARAMS);
    }

    @Override
    public void setDataToActivityViews() {
        etEventDescription.setOnSpanEntered(this);
        // Calendars must exist before the entity branch writes them and before initListeners seeds
        // the pickers from them.
        mCalendarFrom = Calendar.getInstance();
        mCalendarTill = Calendar.getInstance();
        mCurrentTime = Calendar.getInstance();
        // Vertical orange gradient over 70 px, drawn through the cancel label's text paint.
        LinearGradient linearGradient = new LinearGradient(
                0, 0,
                0, 70,
                new int[]{ResourcesUtil.getColor(R.color.orange_gradient_start),
                        ResourcesUtil.getColor(R.color.orange_gradient_end)},
                new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        tvCancel.getPaint().setShader(linearGradient);

        if (!TextUtils.isEmpty(mDescription)) {
            etEventDescription.setText(RegularConverterUtil.convertRegularText(this, mDescription));
            // Puts the cursor after the prefilled text.
            etEventDescription.setSelection(etEventDescription.getText().length());
        }
        // Edit branch. locationIsAvailable is set so the location dialog in addEventClicked is
        // skipped for an existing event.
        if (mEventEntity != null) {
            locationIsAvailable = true;
            mCurrentLocation = new Location("");
            mCurrentLocation.setLongitude(mEventEntity.getLongitude());
            mCurrentLocation.setLatitude(mEventEntity.getLatitude());

            // The entity's show-location flag also serves as isLocationChanged, so saved place
            // names are reused by addEvent and sent to LocationActivity.
            mLocationIsSelected = mEventEntity.getShowLocation();
            isLocationChanged = mLocationIsSelected;

            etEventDescription.setText(RegularConverterUtil.convertRegularText(this, mEventEntity.getDescription() + " "));
            // Each label falls back to the other address field when its own is empty, so both
            // lines show text if either exists.
            tvEventLocation.setText(TextUtils.isEmpty(mEventEntity.getAddressTitle()) ? mEventEntity.getAddress() : mEventEntity.getAddressTitle());
            tvEventLocationDescription.setText(TextUtils.isEmpty(mEventEntity.getAddress()) ? mEventEntity.getAddressTitle() : mEventEntity.getAddress());

            // Start and end strings are parsed with the UTC formatter and copied into the
            // calendars as milliseconds.
            Date dateFrom = TimeUtils.getInstance().getDateFromString(mEventEntity.getStartDate(), TimeUtils.Formatters.UTCFormat);
            Date dateTill = TimeUtils.getInstance().getDateFromString(mEventEntity.getEndDate(), TimeUtils.Formatters.UTCFormat);

            mCalendarFrom.setTimeInMillis(dateFrom.getTime());
            mCalendarTill.setTimeInMillis(dateTill.getTime());

            // These pickers get the saved hour and minute before initListeners attaches
            // onTimeChanged, so no clamping runs while loading.
            timePickerFrom.setCurrentHour(mCalendarFrom.get(Calendar.HOUR_OF_DAY));
            timePickerFrom.setCurrentMinute(mCalendarFrom.get(Calendar.MINUTE));
            timePickerTill.setCurrentHour(mCalendarTill.get(Calendar.HOUR_OF_DAY));
            timePickerTill.setCurrentMinute(mCalendarTill.get(Calendar.MINUTE));

            // Must be set before setFromDate and setUntilDate, which return early while these are
            // false.
            isSelectedDateTill = true;
            isSelectedDateFrom = true;

            setFromDate();
            setUntilDate();

            mLocation = new Location("");
            mLocation.setLatitude(mEventEntity.getLatitude());
            mLocation.setLongitude(mEventEntity.getLongitude());
            // An existing event can't be turned into a post.
            tvScheduleAsPost.setVisibility(View.GONE);
        } else {
            // New items start as posts. On Android 6.0+ location permission is requested with code
            // 24, answered in onRequestAccessPermissionResult or onRequestDeclinePermissionResult;
            // older versions fetch the location directly.
            showEventOrPost(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestMultiplePermissions(24);
            else
                getLocation();
        }
        // Listeners go on after the pickers and calendars are seeded.
        initListeners();
        // Contact and category lists come back through updateAdapterData for the description
        // field's suggestions.
        mPresenter.loadCategories();
        mPresenter.loadContactList();
        initCollapsibleKeyboard(findViewById(R.id.cl_container));
    }

    @OnClick(2131296495)
    public void changeLocation() {
        Intent intent = new Intent(this, LocationActivity.class);
        // Only a picked or saved place is handed over; a device fix alone leaves the map without a
        // preset point.
        if (mCurrentLocation != null && isLocationChanged) {
            intent.putExtra(MY_LOCATION_PARAM, new LatLng(
                    mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
            intent.putExtra(MY_LOCATION_ADDRESS_PARAM, tvEventLocation.getText().toString());
        }
        startActivityForResult(intent, MAP);
        // Marked as selected as soon as the map opens, even if the user comes back without
        // choosing.
        mLocationIsSelected = true;
    }

    @Override
    public void eventIsUpdated() {
        showMessage(ResourcesUtil.getString(R.string.change_saved));
        // The screen stays open after an update; listeners of UpdateEventDetails refresh
        // themselves.
        EventBus.getDefault().post(new UpdateEventDetails());
    }

    @Override
    public void showDialogWithMessage(String message) {
        DialogUtils.showOkDialog(this, null, message);
    }

    @Override
    public void setEnableSaveBtn(boolean enable) {
        tvSave.setEnabled(enable);
    }

    /**
     * Checks run in order and the first failure returns. The location and length checks apply to
     * both modes; the rest depend on isEvent.
     */
    @OnClick(R.id.tv_save)
    public void addEventClicked() {
        // Counter of how often the hint dialog has been shown, kept in storage across launches.
        int showedCount = StorageUtil.getCountShowedDialogCreateEvent();

        if (!locationIsAvailable && !isLocationChanged) {
            SocialDialogUtils.showLocationDialog(this, getString(R.string.dialog_location_msg));
            return;
        }

        // Length is measured on getTextWithRegular, the converted form, so a string of 254
        // characters or more is rejected.
        if (etEventDescription.getTextWithRegular().length() >= 254) {
            DialogUtils.showOkDialog(this, "Oops!", "The description may not be greater than 255 characters.");
            return;
        }

        if (isEvent) {
            // Event descriptions are trimmed first, so whitespace alone counts as empty.
            if (TextUtils.isEmpty(etEventDescription.getText().toString().trim())) {
                DialogUtils.showToastWithMessage(getString(R.string.event_description_cannot_be_empty));
                return;
            }
            if (mLocation == null) {
                Toast.makeText(this, "Select location for event", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isSelectedDateFrom) {
                DialogUtils.showToastWithMessage(getString(R.string.start_event_time_msg));
                return;
            }

            if (!isSelectedDateTill) {
                DialogUtils.showToastWithMessage(getString(R.string.end_event_time_msg));
                return;
            }

            // Only equality to the minute is rejected here. Ordering between From and Till is kept by the
            // picker listeners.
            if (mCalendarFrom.getTimeInMillis() / 60000 == mCalendarTill.getTimeInMillis() / 60000) {
                DialogUtils.showToastWithMessage(getString(R.string.Starting_time_more_than_end_time_msg));
                return;
            }

            // The hint shows for the first three saves. The count is stored before the dialog
            // opens, so closing it without CONTINUE still counts: stored 2 becomes 3 and shows the
            // hint, and the next save with 3 goes straight to addEvent.
            if (showedCount < 3) {
                showedCount++;
                StorageUtil.setCountShowedDialogCreateEvent(showedCount);
                DialogUtils.showOkDialog(this, "Did you know?", getString(R.string.hash_tag_and_contact_symbol_msg), "CONTINUE", (dialog, which) -> {
                    addEvent();
                    dialog.dismiss();
                });
            } else addEvent();
        } else {
            // Post descriptions aren't trimmed, so whitespace alone passes this check.
            if (TextUtils.isEmpty(etEventDescription.getText())) {
                DialogUtils.showToastWithMessage(getString(R.string.post_description_cannot_be_empty));
                return;
            }
            // Without a fix or a picked place, the post uses the user's stored coordinates.
            if (mCurrentLocation == null) {
                mCurrentLocation = new Location("");
                mCurrentLocation.setLatitude(StorageUtil.getUserLat());
                mCurrentLocation.setLongitude(StorageUtil.getUserLng());
            }
            if (showedCount < 3) {
                showedCount++;
                StorageUtil.setCountShowedDialogCreateEvent(showedCount);
                DialogUtils.showOkDialog(this, "Did you know?", getString(R.string.hash_tag_and_contact_symbol_msg), "Continue", (dialog, which) -> {
                    addPost();
                    dialog.dismiss();
                });
            } else addPost();
        }
    }

    private void addEvent() {
        // Save stays disabled until errorAddingEvent re-enables it or successfulAdded closes the
        // screen, which blocks repeated submits.
        tvSave.setEnabled(false);
        // The geocoded address of mCurrentLocation replaces the label texts when no place was
        // picked.
        String addressForPost = mPresenter.getAddressByLocationForPost(mCurrentLocation, new Geocoder(this));
        // Id -1 means create; otherwise the loaded entity is updated. Start and end are sent as
        // UTC strings, coordinates come from mLocation.
        mPresenter.addEvent(mEventEntity != null ? mEventEntity.getId() : -1,
                CreateUpdateEventUseCase.Params.forParams("event",
                        etEventDescription.getTextWithRegular(),
                        TimeUtils.getInstance().getTimeFormatted(mCalendarFrom.getTimeInMillis(),
                                TimeUtils.Formatters.UTCFormat),
                        TimeUtils.getInstance().getTimeFormatted(mCalendarTill.getTimeInMillis(),
                                TimeUtils.Formatters.UTCFormat),
                        mLocation.getLongitude(),
                        mLocation.getLatitude(),
                        2,
                        isLocationChanged ? tvEventLocation.getText().toString() : addressForPost,
                        isLocationChanged ? tvEventLocationDescription.getText().toString() : addressForPost,
                        mLocationIsSelected));
    }

    private void addPost() {
        tvSave.setEnabled(false);
        // Posts are always created with id -1L and carry no dates; the address comes from
        // geocoding mCurrentLocation in the default locale.
        mPresenter.addPost(-1L, CreateUpdateEventUseCase.Params.forParams("post",
                etEventDescription.getTextWithRegular(),
                null, null, mCurrentLocation.getLongitude(),
                mCurrentLocation.getLatitude(), null, null,
                mPresenter.getAddressByLocationForPost(mCurrentLocation, new Geocoder(this, Locale.getDefault())),
                mLocationIsSelected));
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled map or a result without a point leaves location state unchanged.
        if (requestCode == MAP && resultCode == RESULT_OK) {
            LatLng latLng = data.getParcelableExtra("SELECTED_PLACE_PARAM");
            if (latLng != null) {
                String placeNameTitle = data.getStringExtra("PLACE_NAME_TITLE_PARAM");
                String placeNameDescription = data.getStringExtra("PLACE_NAME_DESCRIPTION_PARAM");
                mLocation = new Location("");
                mLocation.setLongitude(latLng.longitude);
                mLocation.setLatitude(latLng.latitude);
                // Both fields point to the same Location object after a pick, so an event and its
                // address lookup use the picked point.
                mCurrentLocation = mLocation;
                tvEventLocation.setText(placeNameTitle);
                tvEventLocationDescription.setText(placeNameDescription);
                // From here on addEvent sends the picked title and description instead of the
                // geocoded address.
                isLocationChanged = true;
            }
        }
    }

    @Override
    public void showProgressIndicator(boolean isShow) {
        if (isShow)
            pbEvent.setVisibility(View.VISIBLE);
        else
            pbEvent.setVisibility(View.GONE);
    }

    /**
     * One listener serves both date pickers; dateFrom, set in showTimeDatePicker, picks the
     * calendar. Setting the date keeps the calendar's time of day.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (dateFrom) {
            mCalendarFrom.set(year, monthOfYear, dayOfMonth);
            // A start before the captured current time is reset to today's date and pushed back
            // into the picker; the label isn't updated in this case.
            if (mCalendarFrom.getTimeInMillis() < mCurrentTime.getTimeInMillis()) {
                mCalendarFrom.set(mCurrentTime.get(Calendar.YEAR), mCurrentTime.get(Calendar.MONTH), mCurrentTime.get(Calendar.DATE));
                datePickerFrom.updateDate(mCalendarFrom.get(Calendar.YEAR), mCalendarFrom.get(Calendar.MONTH), mCalendarFrom.get(Calendar.DATE));
                return;
            } else if (mCalendarFrom.getTimeInMillis() > mCalendarTill.getTimeInMillis()) {
                mCalendarTill.set(mCalendarFrom.get(Calendar.YEAR), mCalendarFrom.get(Calendar.MONTH), mCalendarFrom.get(Calendar.DATE));
                datePickerTill.updateDate(mCalendarTill.get(Calendar.YEAR), mCalendarTill.get(Calendar.MONTH), mCalendarTill.get(Calendar.DATE));
                setUntilDate();
            }
            setFromDate();
        } else {
            mCalendarTill.set(year, monthOfYear, dayOfMonth);
            // An end before the start is set back to the start's date, and the label isn't updated
            // on that path.
            if (mCalendarTill.getTimeInMillis() < mCalendarFrom.getTimeInMillis()) {
                mCalendarTill.set(mCalendarFrom.get(Calendar.YEAR), mCalendarFrom.get(Calendar.MONTH), mCalendarFrom.get(Calendar.DATE));
                datePickerTill.updateDate(mCalendarFrom.get(Calendar.YEAR), mCalendarFrom.get(Calendar.MONTH), mCalendarFrom.get(Calendar.DATE));
                return;
            }
            setUntilDate();
        }
    }

    /**
     * Same routing as onDateChanged, but only hour and minute change. With mCurrentTime at 14:30,
     * picking 14:00 for a start today resets From and its picker to 14:30.
     */
    @Override
    public void onTimeChanged(TimePicker view, int hours, int minutes) {
        if (dateFrom) {
            mCalendarFrom.set(Calendar.HOUR_OF_DAY, hours);
            mCalendarFrom.set(Calendar.MINUTE, minutes);
            if (mCalendarFrom.getTimeInMillis() < mCurrentTime.getTimeInMillis()) {
                mCalendarFrom.set(Calendar.HOUR_OF_DAY, mCurrentTime.get(Calendar.HOUR_OF_DAY));
                mCalendarFrom.set(Calendar.MINUTE, mCurrentTime.get(Calendar.MINUTE));
                timePickerFrom.setCurrentHour(mCurrentTime.get(Calendar.HOUR_OF_DAY));
                timePickerFrom.setCurrentMinute(mCurrentTime.get(Calendar.MINUTE));
                return;
            } else if (mCalendarFrom.getTimeInMillis() > mCalendarTill.getTimeInMillis()) {
                mCalendarTill.set(Calendar.HOUR_OF_DAY, mCalendarFrom.get(Calendar.HOUR_OF_DAY));
                mCalendarTill.set(Calendar.MINUTE, mCalendarFrom.get(Calendar.MINUTE));
                timePickerTill.setCurrentHour(mCalendarFrom.get(Calendar.HOUR_OF_DAY));
                timePickerTill.setCurrentMinute(mCalendarFrom.get(Calendar.MINUTE));
                setUntilDate();
            }
            setFromDate();
        } else {
            mCalendarTill.set(Calendar.HOUR_OF_DAY, hours);
            mCalendarTill.set(Calendar.MINUTE, minutes);
            // An end before the start is clamped to the start's hour and minute without touching
            // the label.
            if (mCalendarTill.getTimeInMillis() < mCalendarFrom.getTimeInMillis()) {
                mCalendarTill.set(Calendar.HOUR_OF_DAY, mCalendarFrom.get(Calendar.HOUR_OF_DAY));
                mCalendarTill.set(Calendar.MINUTE, mCalendarFrom.get(Calendar.MINUTE));
                timePickerTill.setCurrentHour(mCalendarFrom.get(Calendar.HOUR_OF_DAY));
                timePickerTill.setCurrentMinute(mCalendarFrom.get(Calendar.MINUTE));
                return;
            }
            setUntilDate();
        }
    }

    @Override
    public void updateAdapterData(List<SpanBaseModel> contactList, List<SpanBaseModel> categoryList) {
        etEventDescription.updateAdapterData(contactList, categoryList);
    }

    /**
     * Device fix from LocationUtil. mLocation keeps the given object while mCurrentLocation gets a
     * copy of its coordinates; the address returned here is not used.
     */
    @Override
    public void onLocationChanged(Location location) {
        locationIsAvailable = true;
        mLocation = location;
        mCurrentLocation = new Location("");
        mCurrentLocation.setLongitude(location.getLongitude());
        mCurrentLocation.setLatitude(location.getLatitude());
        mPresenter.getAddressByLocationForPost(location, new Geocoder(this));
        showLocationProgress(false);
    }

    @Override
    public void errorAddingEvent() {
        // With no connection, only the toast is shown and Save is enabled again.
        if(!InternetUtil.isConnected()){
            DialogUtils.showToastWithMessage("No internet connection");
            tvSave.setEnabled(true);
            return;
        }
        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        tvSave.setEnabled(true);
    }

    @Override
    public void successfulAdded() {
        // Lists listening for UpdateEventList reload before the screen closes.
        EventBus.getDefault().post(new UpdateEventList());
        finish();
    }

    @Override
    protected void onRequestAccessPermissionResult(int permissionCode) {
        super.onRequestAccessPermissionResult(permissionCode);
        // Code 24 is the permission request from setDataToActivityViews; granting starts the
        // location fetch.
        if (permissionCode == 24)
            getLocation();
    }

    @Override
    protected void onRequestDeclinePermissionResult(int permissionCode) {
        super.onRequestDeclinePermissionResult(permissionCode);
        // Declining location permission closes the screen.
        if (permissionCode == 24)
            finish();
    }

    /**
     * Pickers are seeded from the calendars so they open on the current or loaded values. Tapping
     * a date label marks that side as chosen before toggling its panel.
     */
    private void initListeners() {
        datePickerTill.init(mCalendarTill.get(Calendar.YEAR), mCalendarTill.get(Calendar.MONTH),
                mCalendarTill.get(Calendar.DATE), this);
        datePickerFrom.init(mCalendarFrom.get(Calendar.YEAR), mCalendarFrom.get(Calendar.MONTH),
                mCalendarFrom.get(Calendar.DATE), this);
        timePickerFrom.setOnTimeChangedListener(this);
        timePickerTill.setOnTimeChangedListener(this);
        tvEventDateFrom.setOnClickListener(view -> {
            isSelectedDateFrom = true;
            showTimeDatePicker(true);
        });
        tvEventDateTill.setOnClickListener(view -> {
            isSelectedDateTill = true;
            showTimeDatePicker(false);
        });
        tvScheduleAsEvent.setOnClickListener(view -> {
            showEventOrPost(true);
        });
        tvScheduleAsPost.setOnClickListener(view -> {
            showEventOrPost(false);
        });
    }

    /**
     * Switches the form between event and post: shows or hides the event details, retitles Save
     * and shows the schedule-as-event row only in post mode.
     */
    private void showEventOrPost(boolean isEvent) {
        if (isEvent) {
            this.isEvent = true;
            clEventDetailsContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            clEventDetailsContainer.setVisibility(View.VISIBLE);
            tvSave.setText(ResourcesUtil.getString(R.string.save));
            llScheduleAsEvent.setVisibility(View.GONE);
        } else {
            this.isEvent = false;
            clEventDetailsContainer.setVisibility(View.GONE);
            tvSave.setText(ResourcesUtil.getString(R.string.post_in_chat));
            llScheduleAsEvent.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            llScheduleAsEvent.setVisibility(View.VISIBLE);
        }
    }

    private void showLocationProgress(boolean isShow) {
    }

    private void getLocation() {
        showLocationProgress(true);
        // The activity is both the context and the OnLocationCallBack, so the result arrives in
        // onLocationChanged.
        LocationUtil.getLocation(this, this);
    }

    /**
     * At most one picker panel is open at a time. Opening a side points dateFrom at it; closing a
     * side points dateFrom at the other. With From open, tapping From again closes it and sets
     * dateFrom to false.
     */
    private void showTimeDatePicker(boolean isFrom) {
        if (isFrom) {
            if (llTimeFrom.getVisibility() == View.GONE) {
                dateFrom = true;
                llTimeFrom.setVisibility(View.VISIBLE);
                llTimeFrom.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_for_contant));
                llTimeTill.setVisibility(View.GONE);
            } else {
                dateFrom = false;
                llTimeFrom.setVisibility(View.GONE);
            }
        } else {
            if (llTimeTill.getVisibility() == View.GONE) {
                dateFrom = false;
                llTimeTill.setVisibility(View.VISIBLE);
                llTimeFrom.setVisibility(View.GONE);
            } else {
                dateFrom = true;
                llTimeTill.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label stays as it is until the start has been chosen.
     */
    private void setFromDate() {
        if (!isSelectedDateFrom) return;
        String time = TimeUtils.getInstance().getTimeFormatted(
                mCalendarFrom.getTimeInMillis(),
                TimeUtils.Formatters.AddEventScreen);
        tvEventDateFrom.setText(convertDateToUpperCase(time));
    }

    private void setUntilDate() {
        if (!isSelectedDateTill) return;
        String time = TimeUtils.getInstance().getTimeFormatted(
                mCalendarTill.getTimeInMillis(),
                TimeUtils.Formatters.AddEventScreen);
        tvEventDateTill.setText(convertDateToUpperCase(time));
    }

    /**
     * Dotted forms are checked first; "10:30 a.m." becomes "10:30 AM" and "10:30 pm" becomes
     * "10:30 PM". Other text comes back unchanged.
     */
    private String convertDateToUpperCase(String date) {
        String text = date;
        if (text.contains("a.m.") || text.contains("p.m.")) {
            return text.replace("a.m.", "AM")
                    .replace("p.m.", "PM");
        } else if (text.contains("am") || text.contains("pm")) {
            return text.replace("am", "AM")
                    .replace("pm", "PM");
        }
        return text;
    }

    /**
     * When the text plus the new span name reaches 254 characters, a length filter replaces any
     * filters on the field. With 250 characters and a 10-character name the limit becomes 264.
     */
    @Override
    public void spanEntered(SpanBaseModel contact) {
        if (etEventDescription.getText().toString().length() + contact.getName().length() >= 254) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(etEventDescription.getText().toString().length()
                    + contact.getName().length() + 4);
            etEventDescription.setFilters(FilterArray);
        }
    }

    /**
     * Same rule as spanEntered without the extra 4: 250 characters plus a 10-character name gives
     * a limit of 260.
     */
    @Override
    public void onContactEntered(SpanBaseModel contact) {
        if (etEventDescription.getText().toString().length() + contact.getName().length() >= 254) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(etEventDescription.getText().toString().length()
                    + contact.getName().length());
            etEventDescription.setFilters(FilterArray);
        }
    }

    @Override
    public void spanDeleted(SpanBaseModel contact) {
    }
}
