/*
 * Turns the user's open-to-suggestion state on or off. Opening posts a Params bundle with a date
 * range, a position and a radius; closing sends a delete with no arguments. Results reach the
 * callback as true, a server message or a plain failure, and a flag stops a message from being
 * followed by a duplicate plain failure.
 */
package brabevel.social.domain.interactor.event;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class OpenToSuggestionUseCase {

    private boolean error_exist;

    /**
     * Value holder fixed at construction; forParams takes the same arguments in the same order.
     */
    public static class Params {
        private String start_date;
        private String end_date;
        private Double longitude;
        private Double latitude;
        private Integer radius;

        public Params(String start_date, String end_date, Double longitude, Double latitude, Integer radius) {
            this.start_date = start_date;
            this.end_date = end_date;
            this.longitude = longitude;
            this.latitude = latitude;
            this.radius = radius;
        }

        public static Params forParams(String start_date, String end_date, Double longitude, Double latitude, Integer radius) {
            return new Params(start_date, end_date, longitude, latitude, radius);
        }
    }

    /**
     * When open is false, params is never read, so a caller that is closing may pass null.
     */
    public void buildUseCase(boolean open, Params params, final LoadDataWithMessageCallBack<Boolean> callBack) {
        // Cleared for each request so an earlier message cannot suppress this request's failure.
        error_exist = false;
        (open ? BrabevelApiClient.getInstance().getEventService().createOpenToSuggestion(params) : BrabevelApiClient.getInstance().getEventService().deleteOpenToSuggestion())
                .enqueue(new RetrofitCallback<Object>() {

            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onMessage(String message) {
                error_exist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }

            @Override
            public void onFailure() {
                if (error_exist)
                    return;
                callBack.onDataNotAvailable();
            }
        });

    }
}
