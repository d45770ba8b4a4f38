/*
 * Pairs the home screen's view and presenter interfaces. The view shows the pager, handles a
 * rejected token and toggles progress, while the presenter loads the profile, sends the location,
 * handles request results and registers push tokens.
 */
package brabevel.social.ui.home;

import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface HomeContract {

    interface View extends BaseView {

        void initFragments();

        void invalidToken();

        void showWaitingIndicator(boolean active);
    }

    interface Presenter extends BasePresenter {

        void loadProfileData();

        void refreshLocation(double longitude, double latitude);

        void result(int requestCode, int resultCode);

        void registerPushToken(String token);
    }

}
