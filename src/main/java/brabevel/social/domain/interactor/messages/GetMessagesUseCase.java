package brabevel.social.domain.interactor.messages;

import java.util.List;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.ui.chat.model.MessageModel;

/**
 * Loads a page of a dialog's messages. lastMessageId and limit may be null: the first page
 * passes neither, a later page passes the id of the last message loaded so far.
 */
public class GetMessagesUseCase {

    public void buildUseCase(Long dialogId, Long lastMessageId, Integer limit,
                             final LoadDataCallBack<List<MessageModel>> callBack) {
        BrabevelApiClient.getInstance().getMessagesService().getMessages(dialogId, lastMessageId, limit)
                .enqueue(new RetrofitCallback<List<MessageModel>>() {
                    @Override
                    public void onSuccess(List<MessageModel> data) {
                        callBack.onDataLoaded(data);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }
}
