/*
 * Joins or leaves an event and reports the outcome as true, as a server message, or as a plain
 * failure. A server message marks the request, so the plain failure isn't reported after it.
 */
package brabevel.social.domain.interactor.event;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class JoinLeaveEventUseCase {

    private boolean errorWithMessage;

    /**
     * addSuggestion is sent as 1 or 0 and only when joining; leaving ignores it.
     */
    public void buildUseCase(Long eventId, boolean join, boolean addSuggestion, final LoadDataWithMessageCallBack<Boolean> callBack) {
        // Reset for each request so a message from a previous call can't hide this call's failure.
        errorWithMessage = false;
        (join ? BrabevelApiClient.getInstance().getEventService().joinToEvent(eventId, addSuggestion ? 1 : 0) : BrabevelApiClient.getInstance().getEventService().leaveFromEvent(eventId))
                .enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onMessage(String message) {
                errorWithMessage = true;
                callBack.onDataNotAvailableWithMessage(message);
            }

            @Override
            public void onFailure() {
                // Only reports a plain failure if no server message has already been delivered for
                // this request.
                if (!errorWithMessage)
                    callBack.onDataNotAvailable();
            }
        });
    }
}
