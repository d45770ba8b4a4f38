/*
 * Creates a new event or post, or updates an existing one, from a Params bundle and passes the
 * saved EventEntity to the callback. A server message goes out through
 * onDataNotAvailableWithMessage and sets a flag, so the plain failure for that same request is not
 * reported again.
 */
package brabevel.social.domain.interactor.event;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class CreateUpdateEventUseCase {

    /**
     * Value for the Params type field; POST_TYPE is the other allowed value.
     */
    public static final String EVENT_TYPE = "event";

    public static final String POST_TYPE = "post";

    private boolean errorExist;

    /**
     * Value holder sent as the create or update body. It has no getters or setters, so its values
     * are fixed at construction.
     */
    public static class Params {
        /**
         * type - post | event
         */
        private String type;
        private String description;
        private String start_date;
        private String end_date;
        private Double longitude;
        private Double latitude;
        private Integer radius;
        private String address;
        private String address_title;
        private Boolean show_location;

        /**
         * Argument order differs from field order: address_title comes before address.
         */
        public Params(String type, String description, String start_date, String end_date, Double longitude, Double latitude, Integer radius, String address_title, String address, Boolean show_location) {
            this.type = type;
            this.description = description;
            this.start_date = start_date;
            this.end_date = end_date;
            this.longitude = longitude;
            this.latitude = latitude;
            this.radius = radius;
            this.address = address;
            this.address_title = address_title;
            this.show_location = show_location;
        }

        /**
         * Factory with the constructor's argument order. address_full becomes the address field
         * and show_location_status becomes show_location.
         */
        public static Params forParams(String type, String description, String start_date, String end_date, Double longitude, Double latitude, Integer radius,
                                       String address_title, String address_full, Boolean show_location_status) {
            return new Params(type, description, start_date, end_date, longitude, latitude, radius, address_title, address_full, show_location_status);
        }
    }

    /**
     * eventId is unboxed for the comparison with -1, so it must not be null. -1 calls createEvent;
     * any other id calls updateEvent with that id.
     */
    public void buildUseCase(Params params, Long eventId, final LoadDataWithMessageCallBack<EventEntity> callBack) {
        // Cleared for each request so an earlier message can't suppress this request's failure.
        errorExist = false;
        // an id of -1 means a new event is created
        (eventId == -1 ? BrabevelApiClient.getInstance().getEventService().createEvent(params) : BrabevelApiClient.getInstance().getEventService().updateEvent(eventId, params))
                .enqueue(new RetrofitCallback<EventEntity>() {
            @Override
            public void onSuccess(EventEntity data) {
                callBack.onDataLoaded(data);
            }

            @Override
            public void onFailure() {
                if (errorExist)
                    return;
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                errorExist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }
}
