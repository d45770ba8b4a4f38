package brabevel.social.ui.add_edit_event;

import android.location.Geocoder;
import android.location.Location;

import java.util.Calendar;
import java.util.List;

import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

/**
 * Pairs the add/edit event screen with its presenter.
 */
public interface AddEventContract {
    /**
     * Calls the presenter makes to drive the screen: the progress indicator, the save button,
     * dialogs and success or error messages.
     */
    interface IView extends BaseView {
        /**
         * update adapters data.
         *
         * @param category category list.
         * @param contacts contact list.
         */
        void updateAdapterData(List<SpanBaseModel> category, List<SpanBaseModel> contacts);

        /**
         * show errors with custom message.
         *
         * @param message patter message.
         */
        void showDialogWithMessage(String message);

        /**
         * enable or disable save btn.
         *
         * @param show (true) - enable save btn, (false) - disable save btn
         */
        void setEnableSaveBtn(boolean show);

        /**
         * successful added event.
         */
        void successfulAdded();

        /**
         * show progress view.
         *
         * @param show (true) - enable show progress, (false) - disable progress view
         */
        void showProgressIndicator(boolean show);

        /**
         * event not added message.
         */
        void errorAddingEvent();

        /**
         * Show message that event updated.
         */
        void eventIsUpdated();
    }

    /**
     * Actions the screen asks of the presenter. For addEvent and addPost, an eventId of -1 means a
     * new item is created; any other id updates an existing one.
     */
    interface IPresenter extends BasePresenter {
        /**
         * add/edit an event.
         *
         * @param eventId - event id or -1 for create new event.
         * @param params event params.
         */
        void addEvent(Long eventId, CreateUpdateEventUseCase.Params params);

        /**
         * get address by location.
         *
         * @param location location obj.
         * @param geocoder object that handles geocoding and reverse geocoding.
         * @return event address.
         */
        String getAddressByLocationForEvent(Location location, Geocoder geocoder);

        /**
         * get address by location.
         *
         * @param location location obj.
         * @param geocoder object that handles geocoding and reverse geocoding.
         * @return event location.
         */
        String getAddressByLocationForPost(Location location, Geocoder geocoder);

        /**
         * get format date for server.
         *
         * @param date calendar.
         * @return date.
         */
        String getDateFormatForServer(Calendar date);

        /**
         * add post.
         *
         * @param eventId - event id or -1 for create new event.
         * @param params event params.
         */
        void addPost(Long eventId, CreateUpdateEventUseCase.Params params);

        /**
         * load categories list.
         */
        void loadCategories();

        /**
         * load contacts list.
         */
        void loadContactList();
    }
}
