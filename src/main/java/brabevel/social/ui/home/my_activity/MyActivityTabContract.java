/*
 * Declares the two sides of the my-activity tab: IView lists what the presenter may ask the screen
 * to show (event list, empty state, progress, footers, autocomplete lists), and IPresenter lists
 * the loading, paging, text search and category filter requests the screen sends back.
 */
package brabevel.social.ui.home.my_activity;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface MyActivityTabContract {

    interface IView extends BaseView {
        void showEmptyState(boolean show);

        void addItems(List<BaseModel> models);

        void showMyEvents(List<BaseModel> models);

        void showError();

        void showProgressIndicator(boolean show);

        void showLoadingFooter(boolean show);

        void showEmptyFooter(BaseModel emptyModel);

        /**
         * Categories and contacts are always delivered together in one call.
         */
        void updateAutocompleteData(
                List<SpanBaseModel> categories,
                List<SpanBaseModel> contacts);
    }


    interface IPresenter extends BasePresenter {
        void loadMyEvents();

        void loadCategoriesList();

        void loadContactsList(boolean forceReload);

        BaseModel getEmptyItem();

        BaseModel getLoadingFooter();

        void loadMore();

        void searchByText(String text);

        /**
         * The fragment passes true when a category span is entered and false when one is deleted.
         */
        void filterByCategoriesIdChanged(boolean allowCategory, Long id);
    }
}
