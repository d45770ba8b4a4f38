/*
 * Loads the user's dialogs page by page through GetDialogsScreenDataUseCase, wraps each
 * DialogEntity in a DIALOG_HOLDER BaseModel and pushes the rows to the view. loadDialogs resets
 * the paging state and requests a fresh first page. loadMore, driven by scrolling, requests the
 * next page with an offset worked out from mFilter. A generation counter makes callbacks from
 * superseded requests return early, and isEventLoad and isLastPage stop overlapping or needless
 * page requests. loadDialogDetails fetches one dialog that a message names but the list lacks.
 */
package brabevel.social.ui.home.messages;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.source.home.activity.ActivityRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.main_screens.GetDialogsScreenDataUseCase;
import brabevel.social.domain.interactor.messages.GetDialogDetailsUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.chat.model.AuthorModel;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

public class MessagesTabPresenter implements MessagesContract.IPresenter {

    private final GetDialogsScreenDataUseCase mGetDialogsScreenDataUseCase;
    private final GetDialogDetailsUseCase mGetDialogDetailsUseCase;
    /**
     * An error string equal to this is handled quietly: the loading state ends but no toast is
     * shown.
     */
    private static final String SERVER_ERROR = "server_error";
    /**
     * Page size, and also the threshold below which a response counts as the last page.
     */
    private static int LIMIT = 10;

    private ChatRepository mChatRepository;
    /**
     * Rows of the current list; a fresh load replaces it with a new list object.
     */
    private List<BaseModel> mFilter;
    private MessagesContract.IView mView;
    /**
     * True while a request is in flight; loadMore returns early on it.
     */
    private boolean isEventLoad = false;
    private boolean isLastPage = false;

    private String mSearchText;
    /**
     * Incremented by each fresh load. Every callback compares it with the value it captured and
     * returns if a newer load has begun.
     */
    private int mLoadGeneration = 0;

    private static int countTitle = 0;
    private static int currentCountTitle = 0;

    MessagesTabPresenter(MessagesContract.IView mView, GetDialogsScreenDataUseCase getDialogsScreenDataUseCase, GetDialogDetailsUseCase getDialogDetailsUseCase) {
        this.mView = mView;
        this.mGetDialogsScreenDataUseCase = getDialogsScreenDataUseCase;
        this.mGetDialogDetailsUseCase = getDialogDetailsUseCase;
        this.mFilter = new ArrayList<>();
        this.mChatRepository = ChatRepository.getInstance();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadDialogs(String searchQuery, boolean forceLoading) {
        // A cached profile id of -1 triggers a profile refresh, and the dialog load then continues
        // in the same call.
        if (ProfileRepository.getProfileDataFromCash().getId() == -1) {
            ProfileRepository.updateData();
        }
        // Stored first, so the query that loadMore uses matches the list being loaded.
        mSearchText = searchQuery;
        // isEventLoad covers both fresh loads and paging. A fresh load started during either one
        // supersedes it, and the earlier request's results are ignored.
        final int generation = ++mLoadGeneration;
        mView.showProgressIndicator(true);
        ActivityRepository.destroyInstance();
        // Resetting these means loadMore cannot run until the first page arrives and recomputes
        // isLastPage.
        isEventLoad = true;
        isLastPage = false;
        countTitle = 0;
        mFilter = new ArrayList<>();
        mView.showProgressIndicator(true);
        mGetDialogsScreenDataUseCase.buildUseCase(mSearchText, forceLoading, 0, LIMIT, new LoadDataWithMessageCallBack<List<DialogEntity>>() {

            @Override
            public void onDataNotAvailableWithMessage(String responseErrorMessage) {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showProgressIndicator(false);
                if (responseErrorMessage.equals(SERVER_ERROR)) {
                    return;
                }
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataLoaded(List<DialogEntity> list) {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showProgressIndicator(false);
                mView.updateNotReadMessages(mChatRepository.getCountNotReadMessages());
                mFilter.addAll(generateDataForAdapter(list));
                mView.showDialogList(mFilter);
                // A first page shorter than LIMIT ends paging: with 7 dialogs, isLastPage becomes
                // true and scrolling never requests more.
                isLastPage = (mFilter.size() < LIMIT);
            }

            @Override
            public void onDataNotAvailable() {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressIndicator(false);
            }
        });
    }

    /**
     * @description method for delegate click
     */
    @Override
    public void onDialogClick(BaseModel model, int position) {
        if (model.getActionType() == null) return;
    }

    @Override
    public void loadMore(int visibleItemCount, int totalItemCount, int firstVisibleItemPosition) {
        // Returns early when a request is running, the last page is reached, the last visible row
        // is not yet the final row (6 visible + first at 3 = 9 < 10 total), or fewer than LIMIT
        // dialogs are held, which means the first page was short.
        if (isEventLoad || isLastPage ||
                (visibleItemCount + firstVisibleItemPosition < totalItemCount) || (mFilter.size() - countTitle < LIMIT)) {
            return;
        }
        isEventLoad = true;
        mView.showLoadingFooter(true);
        // Captured without incrementing, so only a later fresh load makes this page's callbacks
        // return early.
        final int generation = mLoadGeneration;
        // mFilter is the list the view shows, so the footer just added is in it: the offset, size
        // less titles less that footer, is the number of dialogs held. After a first page of 10 it
        // is 11 - 0 - 1 = 10, and the server skips that many.
        mGetDialogsScreenDataUseCase.buildUseCase(mSearchText, false, mFilter.size() - countTitle - 1, LIMIT, new LoadDataWithMessageCallBack<List<DialogEntity>>() {
            @Override
            public void onDataLoaded(List<DialogEntity> list) {
                if (generation != mLoadGeneration) return;
                // The footer is removed before the page is appended, so the last-row removal hits
                // the footer and the new dialogs follow the old ones directly.
                mView.showLoadingFooter(false);
                mView.addDialogsToList(generateDataForAdapter(list));
                isEventLoad = false;
                // currentCountTitle is only read in this class, so it stays 0 and the test is
                // list.size() < LIMIT. A page of 4 dialogs with LIMIT 10 ends paging and appends
                // the end marker row.
                if (list.size() - currentCountTitle < LIMIT) {
                    isLastPage = true;
                    mView.showLastItem();
                }
            }

            @Override
            public void onDataNotAvailableWithMessage(String responseErrorMessage) {
                if (generation != mLoadGeneration) return;
                isEventLoad = false;
                mView.showLoadingFooter(false);
                mView.showProgressIndicator(false);
                if (responseErrorMessage.equals(SERVER_ERROR)) {
                    return;
                }
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataNotAvailable() {
                if (generation != mLoadGeneration) return;
                mView.showLoadingFooter(false);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                isEventLoad = false;
            }
        });
    }

    /**
     * For each dialog, every participant whose id differs from the cached profile id is set as
     * member in turn, so the last such participant wins. The member's category colours are then
     * attached and the dialog is wrapped as a DIALOG_HOLDER row. An empty input yields an empty
     * list.
     */
    private List<BaseModel> generateDataForAdapter(List<DialogEntity> dialogsList) {
        List<BaseModel> list = new ArrayList<>();
        if (dialogsList.size() > 0) {
            for (DialogEntity dialog : dialogsList) {
                for (AuthorModel user : dialog.getUsers()) {
                    if (!user.getId().equals(ProfileRepository.getProfileDataFromCash().getId())) {
                        dialog.setMember(user);
                    }
                }
                dialog.getMember().setColorsMap(EventDataSupport.getMatchedCategoriesColors(dialog.getMember().getCategories()));
                BaseModel baseModel = new BaseModel();
                baseModel.setModel(dialog);
                baseModel.setType(HolderType.DIALOG_HOLDER);
                list.add(baseModel);
            }
        }
        return list;
    }

    @Override
    public BaseModel getLoadingFooter() {
        // Each call returns a new row with the LOADING_FOOTER_HOLDER type and no model set.
        BaseModel model = new BaseModel();
        model.setType(HolderType.LOADING_FOOTER_HOLDER);
        return model;
    }

    @Override
    public void loadDialogDetails(Long id) {
        // Fetches one dialog by id, colours the member the response already carries and inserts
        // the dialog at the top of the list. On failure the user is asked to refresh the list
        // instead. These callbacks make no generation check.
        mGetDialogDetailsUseCase.buildUseCase(id, new LoadDataCallBack<DialogEntity>() {
            @Override
            public void onDataLoaded(DialogEntity dialogEntity) {
                AuthorModel member = dialogEntity.getMember();
                member.setColorsMap(EventDataSupport.getMatchedCategoriesColors(member.getCategories()));
                mView.addItem(new BaseModel<>(HolderType.DIALOG_HOLDER, dialogEntity));
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage("You have new message, please refresh your dialog list");
            }
        });
    }
}
