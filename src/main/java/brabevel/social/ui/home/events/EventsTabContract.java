/*
 * Declares the events tab's presenter and view as a pair of interfaces. The view forwards user
 * input to the presenter: filters, search text, radius, paging and item clicks. The view's methods
 * let the presenter show progress, fill or append to the list, and navigate.
 */
package brabevel.social.ui.home.events;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface EventsTabContract {

    interface Presenter extends BasePresenter {

        void loadFirstEventsList();

        void loadContactsList(boolean forceUpdate);

        void loadCategoriesList();

        /**
         * The view appends this model to show the loading footer and removes the last list item to
         * hide it.
         */
        BaseModel getLoadingFooter();

        void loadMore();

        void onItemClick(BaseModel model, int pos);

        void openToSuggestion(boolean openToSuggested, String timeFrom, String timeTo);

        List<String> getDistanceList();

        /**
         * The fragment reloads and persists the radius only when this returns true.
         */
        boolean radiusChanged(int radius);

        void searchByText(String text);

        void clearFilterByCategoriesId();

        void byMyInterestsChanged(boolean isChecked);

        void filterByCategoriesIdChanged(boolean isChecked, Long id);
    }

    interface View extends BaseView {

        void showProgressIndicator(boolean show);

        void showLoadingFooter(boolean show);

        void addEventsToList(List<BaseModel> list);

        void goToEventDetails(Long eventId, int adapterPosition);

        void setOpenToSuggestion(boolean isOpenToSuggestion);

        void showEmptyState(boolean show);

        void showRetryDialog();

        @Override
        void showMessage(String message);

        void showLastItem();

        void showEvents(List<BaseModel> models);

        void updateAutocompleteData(List<SpanBaseModel> categorySpans, List<SpanBaseModel> contactSpans);
    }
}
