package brabevel.social.ui.blacklist;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.GetBlockedUsersUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class BlacklistPresenter implements BlacklistContract.IPresenter {

    /**
     * Page size; a page shorter than this marks the last page.
     */
    private static final int LIMIT = 20;

    private List<BaseModel> mFilter;
    private BlacklistContract.IView mView;
    /**
     * isEventLoad blocks overlapping page loads; isLastPage stops paging for good.
     */
    private boolean isEventLoad = false;
    private boolean isLastPage = false;

    BlacklistPresenter(BlacklistContract.IView view) {
        this.mView = view;
        mFilter = new ArrayList<>();
    }

    @Override
    public void start() {
        // empty
    }

    @Override
    public void loadBlacklist() {
        mView.showProgressBar(true);
        // Always requests the first page, at offset 0.
        new GetBlockedUsersUseCase().buildUseCase(LIMIT, 0, new LoadDataCallBack<List<ProfileEntity>>() {
            @Override
            public void onDataLoaded(List<ProfileEntity> data) {
                // The screen shows this very list, so paging counts the rows it holds.
                mFilter = generateModel(data);
                mView.showBlacklist(mFilter);
                mView.showProgressBar(false);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressBar(false);
            }
        });
    }

    @Override
    public void onItemClick(BaseModel item, int position) {
        // Rows without an action type ignore taps.
        if (item.getActionType() == null) {
            return;
        }
        switch (item.getActionType()) {
            case ACTION_DELETE:
                // The row is removed at once without waiting for the server; a failed unblock
                // shows a message and the row is not restored.
                deleteFromBlacklist(((ProfileEntity) item.getModel()).getId());
                mView.removeItem(position);
                break;
        }
    }

    @Override
    public void deleteFromBlacklist(Long userId) {
        new BlockUnblockUserUseCase().buildUseCase(userId, false, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("Item deleted");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Item not deleted");
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void loadMore(int childCount, int itemCount, int firstVisibleItem) {
        if (isEventLoad || isLastPage) {
            return;
        }
        // The end of the list is visible when visible rows plus first position reach the total,
        // e.g. 8 + 12 >= 20.
        if ((childCount + firstVisibleItem >= itemCount) && mFilter.size() >= LIMIT) {
            isEventLoad = true;
            mView.showLoadingFooter(true);
            GetBlockedUsersUseCase useCase = new GetBlockedUsersUseCase();
            // mFilter is the list shown, with the footer just added: size less one is the number
            // of rows held, which the server skips.
            useCase.buildUseCase(LIMIT, mFilter.size() - 1, new LoadDataCallBack<List<ProfileEntity>>() {
                @Override
                public void onDataLoaded(List<ProfileEntity> data) {
                    List<BaseModel> list = generateModel(data);
                    // Earlier pages already show rows, so the list is never empty here.
                    mView.showEmptyState(false);
                    // The footer must go before the new rows are added, since hiding it removes
                    // the current last row.
                    mView.showLoadingFooter(false);
                    mView.addItems(list);
                    isEventLoad = false;
                    // For example, a page of 7 rows (less than 20) ends paging.
                    isLastPage = list.size() < LIMIT;
                    // The end row closes the last page only: one after a full page would count as
                    // a held row in the next page's offset and skip a user.
                    if (isLastPage) mView.showLastItem();
                }

                @Override
                public void onDataNotAvailable() {
                    mView.showLoadingFooter(false);
                    mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                    // isLastPage stays unchanged on failure, so the next scroll retries.
                    isEventLoad = false;
                }
            });
        }
    }

    @Override
    public BaseModel getLoadingFooter() {
        BaseModel footer = new BaseModel<>();
        footer.setType(HolderType.LOADING_FOOTER_HOLDER);
        return footer;
    }

    private List<BaseModel> generateModel(List<ProfileEntity> data) {
        // This runs for first and later pages alike, so the empty state follows only the batch
        // just received; loadMore clears it again for later pages.
        if (data.size() == 0) {
            mView.showEmptyState(true);
        } else {
            mView.showEmptyState(false);
        }
        List<BaseModel> model = new ArrayList<>();
        for (ProfileEntity item : data) {
            // Category colours are attached to each profile before it is wrapped for the list.
            item.setColorsMap(EventDataSupport.getMatchedCategoriesColors(item.getCategories()));
            BaseModel baseModel = new BaseModel<>();
            baseModel.setModel(item);
            baseModel.setType(HolderType.BLACKLIST_HOLDER);
            model.add(baseModel);
        }
        return model;
    }

}
