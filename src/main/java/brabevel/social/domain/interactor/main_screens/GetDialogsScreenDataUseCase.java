/*
 * Loads the message dialogs list, choosing its source by the search text. With no text (null or
 * empty), the shared dialogs repository is used, refreshed first if forceUpdate is set. With text,
 * the messages service is queried directly, page by page. The error_exist field ties the search
 * callbacks together: once a server message has been passed on, a later failure from this instance
 * is ignored.
 */
package brabevel.social.domain.interactor.main_screens;

import android.text.TextUtils;

import java.util.List;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.data.source.home.message_dialogs.DialogsScreenRemoteDataSource;
import brabevel.social.data.source.home.message_dialogs.DialogsScreenRepository;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetDialogsScreenDataUseCase {

    /**
     * Cleared whenever the public buildUseCase starts and set by onMessage. Because it belongs to
     * the instance rather than to one request, overlapping searches share it.
     */
    private boolean error_exist;

    public void buildUseCase(String searchText, boolean forceUpdate, int offset, int limit,
                             final LoadDataWithMessageCallBack<List<DialogEntity>> callBack) {
        error_exist = false;

        // A non-empty search, for example "bob", returns early through the private overload, so
        // forceUpdate is never applied to searches.
        if (!TextUtils.isEmpty(searchText)) {
            buildUseCase(searchText, offset, limit, callBack);
            return;
        }

        // The repository singleton is looked up on each call; refreshData is only called when
        // forceUpdate is true.
        DialogsScreenRepository dialogsRepository = DialogsScreenRepository.getInstance(DialogsScreenRemoteDataSource.getInstance());
        if (forceUpdate) {
            dialogsRepository.refreshData();
        }
        // Only data or plain failure can come back from the repository, because its callback type
        // has no message method.
        dialogsRepository.loadDialogs(offset, limit, new LoadDataCallBack<List<DialogEntity>>() {
            @Override
            public void onDataLoaded(List<DialogEntity> dialogEntities) {
                callBack.onDataLoaded(dialogEntities);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });

    }


    private void buildUseCase(String searchText,
                              int offset,
                              int limit, LoadDataWithMessageCallBack<List<DialogEntity>> callBack) {
        // The search request is sent straight to the messages service and is not cached by the
        // repository.
        BrabevelApiClient.getInstance().getMessagesService().getMessageDialogsScreenData(searchText, offset, limit)
                .enqueue(new RetrofitCallback<List<DialogEntity>>() {
                    @Override
                    public void onSuccess(List<DialogEntity> response) {
                        callBack.onDataLoaded(response);
                    }

                    @Override
                    public void onFailure() {
                        // A failure that arrives after a message for this instance is dropped.
                        // Since the flag is reset only by the public entry point, it stays set
                        // until the next public call.
                        if (error_exist) return;
                        callBack.onDataNotAvailable();
                    }

                    @Override
                    public void onMessage(String message) {
                        // The flag must be set before the message is forwarded so that any later
                        // failure callback sees it.
                        error_exist = true;
                        callBack.onDataNotAvailableWithMessage(message);
                    }
                });
    }
}
