/*
 * Defines the two-way contract for the contacts tab. The presenter loads, pages and filters
 * contact rows and tells the view how to change its list. The view passes clicks, scroll positions
 * and section row counts back to the presenter.
 */
package brabevel.social.ui.home.contacts;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface ContactsContract {
    interface IView extends BaseView{
        void showContacts(List<BaseModel> contacts);
        void addItemToAdapter(BaseModel model);
        void addEventsToList(List<BaseModel> items);
        void openAddContactScreen();
        @Override
        void showMessage(String message);
        void showLoadingFooter(boolean show);
        void showLastItem();
        void showWaitingIndicator(boolean show);
        void removeItemFromAdapter(int position, HolderType type);
        void logAddToFriendsEvent();
        void updateCountItems(int count, HolderType type);
        void showEmptyState(boolean show);
    }

    interface IPresenter extends BasePresenter{
        void loadContacts(String query, boolean isRefresh);
        /**
         * Receives the layout manager's visible child count, total item count and first visible
         * position, as passed on every scroll event.
         */
        void loadMore(int countChildItems, int countItems, int firstVisibleItemPosition);
        void onItemClicked(BaseModel baseModel, int position);
        void loadUserInfo(Long contactId);
        void addContactClicked();
        BaseModel getTitle(HolderType type);
        BaseModel getLoadingFooter();
        /**
         * Stores a section's row count so the presenter can rebuild a title row with it; the view
         * calls this whenever a section grows, shrinks or empties.
         */
        void setCountItems(HolderType type, int count);
        void manageRequestContacts(Long requestId, boolean approve);
    }
}
