/*
 * Defines the two sides of the user profile screen. UserProfileActivity implements IView and
 * forwards user actions, scrolling and refreshes to an IPresenter. UserProfilePresenter is the
 * IPresenter built in the activity's onCreate and answers through the IView callbacks.
 */
package brabevel.social.ui.user_profile;

import java.util.List;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface UserProfileContract {

    interface IPresenter extends BasePresenter {
        void loadUserProfileData();

        void loadMyProfileData();

        void onItemClicked(BaseModel baseModel, int pos);

        void blockUser();

        BaseModel getLoadingFooter();

        /**
         * The activity passes the layout manager's visible child count, total item count and first
         * visible position here on each scroll.
         */
        void loadMoreEvents(int childCount, int mLayoutManagerItemCount, int mLayoutManagerFirstVisibleItemPosition);

        void sendRequestOrAddToContact();

        void reportUser(SendReportUseCase.Params params);

        void setUserId(Long mUserProfileId);

        String getUserName();

        void removeContact();

        ProfileEntity getUserProfile();

        void sendMessage();
    }

    /**
     * showMessage is redeclared from BaseView without any change to its signature.
     */
    interface IView  extends BaseView {

        void initImagesForProfile(ProfileEntity profile);

        void showProfileData(List<BaseModel> list);

        /**
         * The activity applies blockedByMe after the contact state, so it overrides the button
         * visibility either case sets.
         */
        void itsMyContact(boolean itsMyContact, boolean blockedByMe);

        void showDialogWithUser(DialogEntity dialogEntity);

        void showFooter(boolean show);

        void showLastItem();

        @Override
        void showMessage(String _message);

        void showUserBlockedDialog();

        void showProgressIndicator(boolean isVisible);

        void swipeRefreshLoading(boolean refreshing);

        void addItems(List<BaseModel> list);
    }
}
