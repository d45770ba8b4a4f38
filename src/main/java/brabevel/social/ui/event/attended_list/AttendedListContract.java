/*
 * View and presenter contract for the attended-list screen: the view shows items, progress,
 * messages and a save-success dialog, while the presenter loads the profile or the list and saves
 * the visited ids.
 */
package brabevel.social.ui.event.attended_list;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface AttendedListContract {
    interface IView extends BaseView {
        void showItemsList(List<BaseModel> items);
        void showProgressBar(boolean show);
        void showMessage(String message);
        void successCheckDialog();
    }

    interface IPresenter extends BasePresenter {
        void loadAttendedList();
        /**
         * idsList holds the ids of the attendees marked as visited.
         */
        void saveAttendedList(List<Long> idsList);
        void loadProfileData();
    }
}
