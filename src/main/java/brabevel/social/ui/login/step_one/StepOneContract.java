/*
 * Declares the two sides of the first registration step. StepOnePresenter calls IView to show
 * loading, messages, errors and the next screen. The view calls IPresenter for registration, age
 * and date checks, and the lists of years, days and months.
 */
package brabevel.social.ui.login.step_one;

import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.auth.RegistrationUseCase;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;
import brabevel.social.ui.login.step_one.model.DialogType;

public interface StepOneContract {

  interface IView extends BaseView {

    void setLoadingIndicator(boolean active, String message);

    void showMessage(String message);

    void goToConfirmEmail(ProfileEntity entity);

    void showAgeInvalidDialog();

    void setErrorEmail(String error);

    void showSupportPage(PageEntity pageEntity);
  }

  interface IPresenter extends BasePresenter {
    void loadSupportPage(String key);

    /**
     * After a successful registration, userIsValid picks between email confirmation and the age
     * dialog.
     */
    void registrationUser(boolean userIsValid, RegistrationUseCase.Params params);

    /**
     * StepOnePresenter returns -1 for an empty birthday.
     */
    int countAge(String birthday);

    String[] getDataForSpinner(DialogType dialogType);

    boolean isValidDate(String date);
  }

}
