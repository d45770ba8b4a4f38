/*
 * Defines the two sides of the categories screen. The presenter loads, searches, saves and handles
 * clicks, and it drives the view through these callbacks. The callbacks show progress, rebuild or
 * edit the list rows, and end the screen through dataUpdated or dataNotUpdated.
 */
package brabevel.social.ui.categories;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface CategoriesContract {

    interface IView extends BaseView {

        void dataUpdated();

        void showProgressDialog(boolean dialogEnabled, String message);

        void showCategories(List<CategoryEntity> data);

        void loadError();

        void dataNotUpdated();

        void expandChildrenCategories(List<CategoryEntity> updatedData, int startPosition);

        void collapseChildrenCategories(List<CategoryEntity> childrenList, int startPosition);

        void updateItem(CategoryEntity item, int position);

        void updateItems();

        /**
         * Pushes a parent's state down its loaded subtree, while setStateForParents rolls a
         * changed row's state up through its ancestors.
         */
        void setCheckedChildren(Long parentId, boolean isChecked, boolean isExcluded);

        void setStateForParents(Long id);

        void showSuggestTagDialog();
    }


    interface IPresenter extends BasePresenter {

        void updateUserCategoriesData();

        void loadCategories(boolean checked);

        void getUserCategories();

        void onItemClicked(CategoryEntity item, int position);

        CategoryEntity getCategoriesById(Long id);

        CategoryEntity getFooter();

        void suggestCategory(String title, String description);

        void searchCategory(String interestName);
    }
}
