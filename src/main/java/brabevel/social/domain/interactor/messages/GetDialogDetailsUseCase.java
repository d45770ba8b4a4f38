/*
 * Passes a dialog id to the shared messages service and forwards the asynchronous answer to the
 * caller's callback.
 */
package brabevel.social.domain.interactor.messages;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

/**
 * Loads one dialog by id, with its token and users. Every failure is reported without a message.
 */
public class GetDialogDetailsUseCase {

    public void buildUseCase(Long dialogId, final LoadDataCallBack<DialogEntity> callBack) {
        // enqueue returns at once; the callback runs later from RetrofitCallback's onSuccess or
        // onFailure.
        BrabevelApiClient.getInstance().getMessagesService().getDialog(dialogId)
                .enqueue(new RetrofitCallback<DialogEntity>() {
                    @Override
                    public void onSuccess(DialogEntity data) {
                        callBack.onDataLoaded(data);
                    }

                    @Override
                    public void onFailure() {
                        // LoadDataCallBack cannot carry error text, so callers can only show a
                        // generic failure.
                        callBack.onDataNotAvailable();
                    }
                });
    }
}
