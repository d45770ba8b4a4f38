/*
 * Loads one page of message dialogs from the remote messages service and hands the result straight
 * to the caller's callback. The request is enqueued asynchronously, and RetrofitCallback reduces
 * the reply to either onSuccess with the list or onFailure with no detail. These map to
 * onDataLoaded and onDataNotAvailable. Save and refresh keep nothing here.
 */
package brabevel.social.data.source.home.message_dialogs;

import java.util.List;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class DialogsScreenRemoteDataSource implements DialogsScreenDataSource {

    private static DialogsScreenRemoteDataSource INSTANCE;

    public static DialogsScreenRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DialogsScreenRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private DialogsScreenRemoteDataSource() {
    }

    @Override
    public void loadDialogs(int offset, int limit, final LoadDataCallBack<List<DialogEntity>> callBack) {
        BrabevelApiClient.getInstance().getMessagesService()
                .getMessageDialogsScreenData(null, offset, limit)
                .enqueue(new RetrofitCallback<List<DialogEntity>>() {
                    @Override
                    public void onSuccess(List<DialogEntity> responseData) {
                        // The list is passed on as received, with no null check.
                        callBack.onDataLoaded(responseData);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }

    @Override
    public void saveContacts(List<DialogEntity> contacts) {

    }

    @Override
    public void refreshData() {

    }
}
