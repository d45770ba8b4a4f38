/*
 * Declares the link between StepTwoActivity, which implements IView, and its presenter. The view
 * passes paging, selection, removal and submit to IPresenter. The presenter answers through IView
 * with progress, messages, category lists, button states and the finish screen.
 */
package brabevel.social.ui.login.step_two;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface StepTwoContract {

  interface IView extends BaseView{
    void showProgressDialog(boolean active, String message);
    /**
     * Redeclared from BaseView so that it is listed as part of this contract.
     */
    @Override
    void showMessage(String message);
    void goToFinishAuth();
    void activeNextBtn(boolean active);
    void activePreviousBtn(boolean active);
    void showCategories(List<CategoryEntity> categoryEntities);
  }

  interface IPresenter extends BasePresenter {
    void loadNext();
    void loadPrevious();
    void loadCategoriesByAge(ProfileEntity profileEntity);
    void categorySelected(CategoryEntity categoryModel);
    void categoryDeleted(CategoryEntity categoryModel);
    /**
     * StepTwoActivity calls this only with five or more chosen categories.
     */
    void updateUserCategoriesData(List<CategoryEntity> chooseCategoryModels);
  }
}
