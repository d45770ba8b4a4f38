/*
 * Declares the view and presenter pair for the joined users screen: the presenter loads data and
 * the view shows progress, messages and the list.
 */
package brabevel.social.ui.event.joined_list;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface JoinedListContract {

    interface IView extends BaseView {
        @Override
        void showMessage(String message);

        void showProgressBar(boolean isShow);

        void showJoinedList(List<BaseModel> eventList);
    }

    interface IPresenter extends BasePresenter {
        void loadJoinedList();

        Long getEventId();

        /**
         * Fetches the current profile and, on success, goes on to loadJoinedList.
         */
        void loadProfileData();
    }
}
