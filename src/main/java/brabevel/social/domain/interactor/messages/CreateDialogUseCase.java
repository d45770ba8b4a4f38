package brabevel.social.domain.interactor.messages;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

/**
 * Opens a dialog with the given users and returns it, ready for ChatActivity. Every failure is
 * reported without a message.
 */
public class CreateDialogUseCase {

    public void buildUseCase(Params params, final LoadDataCallBack<DialogEntity> callBack) {
        BrabevelApiClient.getInstance().getMessagesService().createDialog(params)
                .enqueue(new RetrofitCallback<DialogEntity>() {
                    @Override
                    public void onSuccess(DialogEntity data) {
                        callBack.onDataLoaded(data);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }

    /**
     * Request body {"users": [ids]}: the other participants; the server adds the user.
     */
    public static class Params {

        private long[] users;

        public Params(long[] users) {
            this.users = users;
        }

        public static Params forParams(long[] users) {
            return new Params(users);
        }
    }
}
