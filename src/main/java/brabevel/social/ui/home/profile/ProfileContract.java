package brabevel.social.ui.home.profile;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

/**
 * Contract between the own-profile tab and its presenter. The view's list is the presenter's row
 * list, so every row change the presenter asks for is made in place through IView.
 */
public interface ProfileContract {

    interface IView extends BaseView {

        void showProfileData(List<BaseModel> models);

        /**
         * isDialog picks a progress dialog with the message over the list's loading overlay.
         */
        void showProgressIndicator(boolean isDialog, boolean show, String message);

        void swipeRefreshLoading(boolean refreshing);

        @Override
        void showMessage(String message);

        void showNewItem(int position, BaseModel model);

        void deleteItem(int position);

        void updateItem(int position, BaseModel model);

        /**
         * Removes count rows from position on; the section title sits just above position.
         */
        void cleanTypesList(int position, int count);

        /**
         * Adds one to, or takes one from, the count of the title row of the given type.
         */
        void updateCountModel(boolean increase, HolderType titleType);

        void circularBorder(Map<String, Integer> colorsMap, String photo);

        void showProfileCoverImage(String cover);

        void incorrectUserPhoto();

        void incorrectUserCover();

        void logoutSuccess();

        void showSupportPage(PageEntity pageEntity);

        void showYourRecentActivity();
    }

    interface IPresenter extends BasePresenter {

        /**
         * Called by every profile row with the row's model, its action type set for the call.
         */
        void actionClicked(BaseModel model, int position);

        void logout(String deviceToken, String accessToken, int allDevices);

        /**
         * page is a GetPageUseCase page name.
         */
        void loadSupportPage(String page);

        void loadProfileData();

        void updateProfileData();

        void convertAndUpdateCoverImage(Uri uri);

        void convertAndUpdateUserPhoto(Uri uri);

        BaseModel<KidEntity> getNewKid();

        BaseModel<PetEntity> getNewPet();

        BaseModel<LanguageEntity> getNewLanguage(boolean isOnlyLanguage);

        int getCountTypes(List<BaseModel> models, HolderType holderType);
    }
}
