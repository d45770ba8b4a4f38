/*
 * Defines the two sides of the dialog-list screen. The view replaces, appends or prepends rows of
 * BaseModel and toggles the progress, footer and empty-state visuals. The presenter runs search
 * loads, scroll-driven paging and the fetch of a single dialog that is not yet in the list.
 */
package brabevel.social.ui.home.messages;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;
import brabevel.social.ui.chat.model.MessageModel;

public interface MessagesContract {

    interface IView extends BaseView {

        void addDialogsToList(List<BaseModel> dialogs);

        void addItem(BaseModel model);

        void showDialogList(List<BaseModel> dialogs);

        @Override
        void showMessage(String message);

        void showLoadingFooter(boolean visible);

        void showLastItem();

        void showProgressIndicator(boolean visible);

        void updateItem(MessageModel messageModel);

        void updateNotReadMessages(int countNotReadMessages);
    }

    interface IPresenter extends BasePresenter {

        void loadDialogs(String searchText, boolean forceLoad);

        void onDialogClick(BaseModel model, int position);

        /**
         * The three counts come straight from the list's layout manager on each scroll event.
         */
        void loadMore(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition);

        BaseModel getLoadingFooter();

        void loadDialogDetails(Long id);
    }
}
