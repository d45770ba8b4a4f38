/*
 * Defines the contract between the event row and its presenter. The view receives three
 * join-related updates. The presenter holds the event entity, formats its dates, performs join
 * requests and supplies the map location.
 */
package brabevel.social.ui.event.event_details.recycler.holder.event_details_vh;

import com.google.android.gms.maps.model.LatLng;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface EventDetailsVHContract {

    interface IView extends BaseView {
        void showErrorEventOverlay();
        void joinedToEventSuccess();
        void updateJoinedCount(int count);
    }

    interface IPresenter extends BasePresenter {
        void setModel(EventEntity eventEntity);
        String getConvertedTime(String date, boolean showYear);
        boolean showYear(String startDate, String endDate);
        void joinToEvent(boolean isJoined, boolean confirmed);
        LatLng getEventLocation();
    }
}
