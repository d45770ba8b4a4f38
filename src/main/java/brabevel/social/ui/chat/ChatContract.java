/*
 * Pairs the chat screen with its presenter: the View side lists the callbacks the presenter uses
 * to update the screen, and the Presenter side lists what ChatActivity calls on it.
 */
package brabevel.social.ui.chat;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;
import brabevel.social.ui.chat.model.MessageModel;

public interface ChatContract {

    interface View extends BaseView {

        void showWaitingIndicator(boolean isShow);

        void showMessages(List<BaseModel> models);

        void showNewMessage(BaseModel model);

        void showLoadingFooter(boolean isShow);

        void updateToolbarTitle();

        void updateNotReadMessages(int count);

        void connectToSocket();

    }

    interface Presenter extends BasePresenter {

        void loadMessages();

        /**
         * ChatActivity uses the result to choose between setLastMessage and a local push
         * notification.
         */
        boolean receivedMessage(MessageModel model);

        /**
         * Called on every scroll step with the LinearLayoutManager child count, item count and
         * first visible position.
         */
        void loadMore(int visibleItemCount, int totalItemCount, int firstVisiblePosition);

        String getTitle();

        /**
         * The item that showLoadingFooter appends while a page loads.
         */
        BaseModel getLoadingFooter();

        String getDialogToken();

    }

}
