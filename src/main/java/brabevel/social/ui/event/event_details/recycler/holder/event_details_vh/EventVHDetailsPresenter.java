/*
 * Formats event times for an event details row and runs the join or leave request for the bound
 * event. getConvertedTime and showYear parse UTC strings into local Calendars and compare calendar
 * fields with the current date. joinToEvent sends one request at a time, updates the attendee
 * count on the shared model and reports the result through the view. setModel must be called
 * before joinToEvent or getEventLocation, since both read mModel.
 */
package brabevel.social.ui.event.event_details.recycler.holder.event_details_vh;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.domain.interactor.event.JoinLeaveEventUseCase;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.utils.TimeUtils.Formatters;

import static brabevel.social.utils.TimeUtils.Formatters.EventDetailsWithYear;
import static brabevel.social.utils.TimeUtils.Formatters.TimeWithHourAndDay;
import static brabevel.social.utils.TimeUtils.Formatters.TimeWithHours;
import static brabevel.social.utils.TimeUtils.Formatters.UTCFormat;

public class EventVHDetailsPresenter implements EventDetailsVHContract.IPresenter {

    private static final String event_completed = "event_completed";
    private static final String EVENT_OVERLAY = "event_overlay";

    private EventDetailsVHContract.IView mView;
    private EventEntity mModel;
    /**
     * True while a join or leave request is in flight. Every callback path resets it, so a later
     * tap can send a new request.
     */
    private boolean isJoining;


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Constructors">
    EventVHDetailsPresenter(EventDetailsVHContract.IView mView) {
        this.mView = mView;
    }
    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Life-cycle">

    @Override
    public void start() {

    }

    @Override
    public void setModel(EventEntity mModel) {
        this.mModel = mModel;
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Public Methods">

    @Override
    public String getConvertedTime(String dateUTC, boolean isEndDate) {
        Calendar calendar = Calendar.getInstance();
        Calendar eventTime = Calendar.getInstance();
        // The parsed instant goes into a Calendar in the default time zone, so the day checks
        // below compare local calendar days.
        Date date = TimeUtils.getInstance().getDateFromString(dateUTC, UTCFormat);
        eventTime.setTimeInMillis(date.getTime());
        //init formatter
        Formatters mainFormatter = isEndDate ? EventDetailsWithYear : TimeWithHourAndDay;

        if (calendar.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == eventTime.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == eventTime.get(Calendar.DAY_OF_MONTH)) {
            return "Today, " + TimeUtils.getInstance().getTimeFormatted(eventTime.getTimeInMillis(), TimeWithHours);
        }

        //adding 1 day
        calendar.add(Calendar.DATE, 1);
        if (calendar.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == eventTime.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == eventTime.get(Calendar.DAY_OF_MONTH)) {
            return "Tomorrow, " + TimeUtils.getInstance().getTimeFormatted(eventTime.getTimeInMillis(), TimeWithHours);
        }
        return TimeUtils.getInstance().getTimeFormatted(eventTime.getTimeInMillis(), mainFormatter);
    }

    @Override
    public boolean showYear(String dateUTC, String endDateUTC) {
        boolean isBoundaries;
        //this year
        Calendar calendar = Calendar.getInstance();
        Calendar startEventTime = Calendar.getInstance();
        Calendar endEventTime = Calendar.getInstance();
        Date date = TimeUtils.getInstance().getDateFromString(dateUTC, UTCFormat);
        startEventTime.setTimeInMillis(date.getTime());
        date = TimeUtils.getInstance().getDateFromString(endDateUTC, UTCFormat);
        endEventTime.setTimeInMillis(date.getTime());
        //if the event ends in a later year than it starts -> true, you should show the year
        isBoundaries = endEventTime.get(Calendar.YEAR) - startEventTime.get(Calendar.YEAR) > 0;
        //if the event ends in a later year than the current one -> true, you should show the year
        return isBoundaries || endEventTime.get(Calendar.YEAR) - calendar.get(Calendar.YEAR) > 0;
    }

    @Override
    public void joinToEvent(boolean isChecked, boolean fromMap) {
        // Taps that arrive while a request is pending are dropped and get no feedback.
        if (isJoining) return;
        isJoining = true;
        new JoinLeaveEventUseCase().buildUseCase(mModel.getId(), isChecked, fromMap, new LoadDataWithMessageCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                // A false result changes neither the count nor the view. Only the in-flight flag
                // is cleared.
                if (data) {
                    if (isChecked) {
                        // The count is changed on the local model by one rather than reloaded, so
                        // the row shows the new total at once.
                        mModel.setUserСount(mModel.getUserСount() + 1);
                        mView.updateJoinedCount(mModel.getUserСount());
                        mView.showMessage(ResourcesUtil.getString(R.string.you_joined_the_event));
                        mView.joinedToEventSuccess();
                    } else {
                        mModel.setUserСount(mModel.getUserСount() - 1);
                        mView.updateJoinedCount(mModel.getUserСount());
                        mView.showMessage(ResourcesUtil.getString(R.string.you_left_the_event));
                    }
                }
                isJoining = false;
            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                isJoining = false;
                // Two server messages are recognised by exact match. Any other message falls
                // through to the generic error text.
                if (message.equals(EVENT_OVERLAY)) {
                    mView.showErrorEventOverlay();
                    return;
                }
                if (message.equals(event_completed)) {
                    mView.showMessage("The event is ended.");
                    return;
                }
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataNotAvailable() {
                isJoining = false;
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });

    }

    @Override
    public LatLng getEventLocation() {
        return new LatLng(mModel.getLatitude(), mModel.getLongitude());
    }

    // </editor-fold>
}
