/*
 * Sets the calls between the chat tab's screen and its presenter. The presenter receives user
 * actions such as item clicks, search queries, distance and category filters, and requests for
 * more posts. The view receives batches of posts, autocomplete suggestions and loading or empty
 * states. It also receives a retry prompt when loading fails.
 */
package brabevel.social.ui.home.chat;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.ui.base.BaseView;

public interface ChatTabContract {

    interface View extends BaseView {

        /**
         * hasMore comes with each batch so the view knows whether further pages follow.
         */
        void showPosts(List<BaseModel> posts, boolean hasMore);

        /**
         * Suggestions come as two separate lists, one for search terms and one for locations.
         */
        void updateAutocompleteData(List<SpanBaseModel> searchList, List<SpanBaseModel> locationList);

        void goToEventDetails(Long id, int position);

        void showEmptyState(boolean isEmpty);

        void showLoader(boolean isShowLoader);

        void showProgressIndicator(boolean isShowLoader);

        void showLoadingFooter(boolean isShow);

        void showRetryDialog();

        void showLastItem();
    }

    interface Presenter {

        void onItemClick(BaseModel currentModel, int position);

        void search(String query);

        void clearFilterByCategoriesId();

        /**
         * Unlike the other filter calls, this one returns a boolean to its caller.
         */
        boolean radiusChanged(int position);

        List<String> getDistanceList();

        void byMyInterestsChanged(boolean isChecked);

        void filterByCategoriesIdChanged(boolean isChecked, Long categoryId);

        void loadAutoCompleteData();

        void loadPosts(boolean loadMore);

    }
}
