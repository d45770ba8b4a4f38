/*
 * Pairs the blacklist screen's presenter and view: the view forwards loads, scroll metrics and
 * clicks to the presenter, which replies through the view's display calls.
 */
package brabevel.social.ui.blacklist;

import java.util.List;

import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface BlacklistContract {

    interface IPresenter extends BasePresenter {

        void loadBlacklist();

        void onItemClick(BaseModel model, int position);

        void deleteFromBlacklist(Long userId);

        /**
         * Takes the visible row count, total row count and first visible position, and decides
         * whether to fetch the next page.
         */
        void loadMore(int childCount, int itemCount, int firstVisibleItem);

        BaseModel getLoadingFooter();
    }

    interface IView extends BaseView {

        void showProgressBar(boolean isShow);

        void showMessage(String message);

        void showBlacklist(List<BaseModel> data);

        void removeItem(int position);

        void showLoadingFooter(boolean isShow);

        void addItems(List<BaseModel> data);

        void showLastItem();

        void showEmptyState(boolean isVisible);

    }
}
