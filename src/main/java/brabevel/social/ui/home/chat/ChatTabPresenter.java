/*
 * Drives a paginated feed of posts filtered by radius, interest flag, category ids and search
 * text, and keeps autocomplete suggestions built from categories and contacts. loadPosts(true)
 * resets paging state and requests the first page, while loadPosts(false) asks for the next page
 * at an offset taken from the current list size. Each page passes through generateDataForAdapter,
 * which decorates the events and, for non-subscribed users, inserts ad banners using counters
 * shared across pages. isEventLoading keeps requests from overlapping. The filter setters only
 * store values, so they take effect on the next request.
 */
package brabevel.social.ui.home.chat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brabevel.social.AppDelegate;
import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.activity.ActivityRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.main_screens.GetPostsUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;

public class ChatTabPresenter implements ChatTabContract.Presenter {

    /**
     * Page size, used as the request limit and to detect the end: a page with fewer than 8 posts
     * (ad holders excluded) is the last one.
     */
    private static int LIMIT = 8;

    private final ChatTabContract.View mView;
    private final GetPostsUseCase mGetPostsUseCase;
    private final GetCategoriesUseCase mGetCategoriesUseCase;
    private final GetContactsListUseCase mGetContactsListUseCase;

    /**
     * Full adapter list kept for the first page, including ad holders and a trailing empty or ad
     * holder; its size seeds ad positions and the next-page offset.
     */
    private List<BaseModel> mPosts;

    private boolean isLastPage;

    /**
     * Set to the request time when the first page loads and reused for every later page, so all
     * pages of one listing share the same time anchor.
     */
    private long mDate = 0;
    private int mRadius = 1;
    private boolean mOnlyMyInterests;
    private List<Long> mSearchCategoriesIds;
    private String mSearchText;

    /**
     * Set before each request and cleared in every callback; while true, both loadFirstPostList
     * and loadMore return without requesting.
     */
    private boolean isEventLoading;

    /**
     * Running 1-based position of adapter items, ads included, used to place a banner at every
     * position divisible by 5.
     */
    private int mCurrentPaginationListPosition;
    /**
     * Ads counted since the last first-page load, while mCurrentCountAdUnits counts only those of
     * the most recent page.
     */
    private int mCountAdUnits;
    private int mCurrentCountAdUnits;
    private boolean mIsSubscribed;

    private List<SpanBaseModel> categoriesSpans;
    private List<SpanBaseModel> contactsSpans;

    /**
     * Each flag turns true when its list arrives; the second arrival pushes both lists to the
     * view.
     */
    private boolean mLoadedAutocompleteCategories;
    private boolean mLoadedAutocompleteContacts;

    ChatTabPresenter(ChatTabContract.View view,
                     GetPostsUseCase postsUseCase,
                     GetCategoriesUseCase categoriesUseCase,
                     GetContactsListUseCase getContactsListUseCase
    ) {
        mView = view;
        mGetPostsUseCase = postsUseCase;
        mGetCategoriesUseCase = categoriesUseCase;
        mGetContactsListUseCase = getContactsListUseCase;

        mPosts = new ArrayList<>();
        categoriesSpans = new ArrayList<>();
        contactsSpans = new ArrayList<>();
        mSearchCategoriesIds = new ArrayList<>();
    }

    @Override
    public void loadPosts(boolean first) {
        if (first) {
            loadFirstPostList();
        } else {
            loadMore();
        }
    }

    @Override
    public void loadAutoCompleteData() {
        loadCategoriesList();
        loadContactsList();
    }

    private void loadFirstPostList() {

        // Without a stored latitude no request is made and the empty state is shown instead.
        if (StorageUtil.getUserLat() == null) {
            mView.showEmptyState(true);
            mView.showProgressIndicator(false);
            return;
        }

        if (isEventLoading)
            return;

        mView.showProgressIndicator(true);

        ActivityRepository.destroyInstance();
        isEventLoading = true;

        isLastPage = false;
        mDate = new Date().getTime();

        // Counters restart so ad placement begins again at the top of the new list.
        mCurrentPaginationListPosition = 0;
        mCountAdUnits = 0;

        // Contacts are refreshed on every first-page load, which also updates autocomplete if
        // categories have already loaded.
        loadContactsList();

        // With no search text the category filter is emptied, so a first load without search
        // ignores previously checked categories.
        if (mSearchText == null) {
            mSearchCategoriesIds.clear();
        }

        mGetPostsUseCase.buildUseCase(GetPostsUseCase.Params.forParams(mRadius,
                mDate,
                mOnlyMyInterests,
                mSearchCategoriesIds,
                mSearchText,
                0,
                LIMIT), new LoadDataWithMessageCallBack<List<EventEntity>>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                isEventLoading = false;
                mView.showProgressIndicator(false);
                // This one message opens a retry dialog; any other message shows a message call
                // with null.
                if (message.equals("user_not_have_location"))
                    mView.showRetryDialog();
                else
                    mView.showMessage(null);
            }

            @Override
            public void onDataLoaded(List<EventEntity> data) {
                // Clearing before generateDataForAdapter makes its position count start from zero
                // for the first page.
                mPosts.clear();
                isEventLoading = false;
                mView.showProgressIndicator(false);

                List<BaseModel> items = generateDataForAdapter(data);

                // Example: 8 events for a non-subscribed user give 9 items with 1 ad, and 9 - 1 =
                // 8 is not below LIMIT, so more pages are expected.
                isLastPage = items.size() - mCountAdUnits < LIMIT;

                if (isLastPage)
                    setLastEventOrPostItem(items);

                mPosts.addAll(items);

                // A single page with no ads gets one banner at its end for non-subscribed users;
                // otherwise a last non-empty page ends with an empty holder.
                if (mCountAdUnits == 0 && isLastPage && mPosts.size() > 0 && !mIsSubscribed) {
                    mPosts.add(getAdBannerModel());
                } else if (isLastPage && mPosts.size() > 0) {
                    mPosts.add(new BaseModel(HolderType.EMPTY_HOLDER));
                }

                mView.showPosts(mPosts, true);

            }

            @Override
            public void onDataNotAvailable() {
                isEventLoading = false;
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressIndicator(false);
            }
        });
    }

    private void loadMore() {

        // Nothing is requested once the last page was seen or while a request is in flight.
        if (isEventLoading || isLastPage)
            return;

        isEventLoading = true;
        mView.showLoadingFooter(true);

        mGetPostsUseCase.buildUseCase(GetPostsUseCase.Params
                        .forParams(mRadius,
                                mDate,
                                mOnlyMyInterests,
                                mSearchCategoriesIds,
                                mSearchText,
                                mPosts.size() - mCountAdUnits - 1, //without ad units and last
                                LIMIT),
                new LoadDataWithMessageCallBack<List<EventEntity>>() {
                    @Override
                    public void onDataNotAvailableWithMessage(String message) {
                        isEventLoading = false;
                        mView.showLoadingFooter(false);
                        if (message.equals("user_not_have_location"))
                            mView.showRetryDialog();
                        else
                            mView.showMessage(null);
                    }

                    @Override
                    public void onDataLoaded(List<EventEntity> data) {
                        mView.showLoadingFooter(false);

                        List<BaseModel> items = generateDataForAdapter(data);

                        // Only this page's ads are subtracted, since mCountAdUnits also holds ads
                        // from earlier pages.
                        isLastPage = items.size() - mCurrentCountAdUnits < LIMIT;

                        // The last post of the new page is marked; when the page holds no post,
                        // the last post already in mPosts is marked instead.
                        if (isLastPage && !setLastEventOrPostItem(items))
                            setLastEventOrPostItem(mPosts);

                        mView.showPosts(items, false);

                        if (isLastPage)
                            mView.showLastItem();

                        // Cleared only after the view has been updated, so a scroll triggered
                        // meanwhile does not start a second request.
                        isEventLoading = false;
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showLoadingFooter(false);
                        mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                        isEventLoading = false;
                    }
                });
    }

    private void loadContactsList() {

        mGetContactsListUseCase.buildUseCase(true, new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> data) {
                contactsSpans = convertContactListToSpans(data);
                mLoadedAutocompleteContacts = true;

                // Whichever of the two loads finishes second pushes both lists; if either fails,
                // the view gets no update and only a log line is written.
                if (mLoadedAutocompleteCategories) {
                    mView.updateAutocompleteData(categoriesSpans, contactsSpans);
                }
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Contacts not loaded");
            }
        });

    }

    private void loadCategoriesList() {
        mGetCategoriesUseCase.buildUseCase(false, false, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> data) {
                categoriesSpans = convertCategoriesListToSpans(data);
                mLoadedAutocompleteCategories = true;

                if (mLoadedAutocompleteContacts) {
                    mView.updateAutocompleteData(categoriesSpans, contactsSpans);
                }
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Categories not loaded");
            }
        });
    }

    /**
     * Each category becomes a CATEGORY span named after it and holding the entity itself; an empty
     * input yields an empty list.
     */
    private List<SpanBaseModel> convertCategoriesListToSpans(List<CategoryEntity> categoryEntities) {

        List<SpanBaseModel> items = new ArrayList<>();

        SpanBaseModel item;

        for (CategoryEntity category : categoryEntities) {

            item = new SpanBaseModel();

            item.setSpanType(SpanBaseModel.SpanType.CATEGORY);
            item.setName(category.getName());
            item.setModel(category);

            items.add(item);
        }

        return items;
    }

    private List<SpanBaseModel> convertContactListToSpans(List<ContactEntity> contactEntities) {

        List<SpanBaseModel> items = new ArrayList<>();

        SpanBaseModel item;

        for (ContactEntity contact : contactEntities) {

            item = new SpanBaseModel();

            item.setSpanType(SpanBaseModel.SpanType.CONTACT);
            // The shown name is first and last name joined by a space; String.format writes a null
            // part as "null".
            item.setName(String.format("%s %s", contact.getName(), contact.getLastName()));
            item.setModel(contact);

            items.add(item);
        }

        return items;
    }

    /**
     * Builds 30 labels, "1 mi" through "30 mi", in ascending order.
     */
    @Override
    public List<String> getDistanceList() {

        List<String> listLabelDistance = new ArrayList<>();

        for (int miles = 1; miles <= 30; miles++) {
            listLabelDistance.add(String.valueOf(miles) + " mi");
        }

        return listLabelDistance;
    }

    @Override
    public void onItemClick(BaseModel item, int pos) {
        if (item.getActionType() == null)
            return;

        // The cast runs for any item with a non-null action type, before the switch picks CLICK as
        // the only case that navigates.
        EventEntity mEventEntity = (EventEntity) item.getModel();

        switch (item.getActionType()) {
            case CLICK:
                mView.goToEventDetails(mEventEntity.getId(), pos);
                break;

            default:
                break;
        }
    }

    /**
     * Example for the first page with 8 events and no subscription: events one to four take
     * positions 1 to 4, the fifth reaches 5 so a banner is inserted and it moves to 6, and the
     * rest take 7 to 9, giving 9 items.
     */
    private List<BaseModel> generateDataForAdapter(List<EventEntity> data) {

        mCurrentPaginationListPosition = mPosts.size();
        mIsSubscribed = StorageUtil.isSubscribed();
        // ad units counted per loaded page
        mCurrentCountAdUnits = 0;

        // The cached profile's id decides for each event whether the current user wrote it.
        ProfileEntity currentProfile = ProfileRepository.getProfileDataFromCash();

        ProfileEntity authorEntity;
        List<BaseModel> items = new ArrayList<>();

        for (EventEntity eventEntity : data) {

            authorEntity = eventEntity.getUser();

            mCurrentPaginationListPosition++;

            if (mCurrentPaginationListPosition > 1 && mCurrentPaginationListPosition % 5 == 0 && !mIsSubscribed) {
                mCurrentPaginationListPosition++;
                items.add(getAdBannerModel());
            }

            eventEntity.setEventType(EventEntity.EventType.POSTS);

            eventEntity.setMyEvent(currentProfile.getId().equals(authorEntity.getId()));

            eventEntity.setEventTime(EventDataSupport
                    .countTimeForEvent(eventEntity.getStartDate(), eventEntity.getEndDate()));

            // Own events take colors and matched interests from the cached profile; others have
            // them derived from the author's categories.
            if (eventEntity.isMyEvent()) {
                authorEntity.setColorsMap(currentProfile.getColorsMap());
                authorEntity.setMatchedInterestsList(currentProfile.getMatchedInterestsList());
            } else {
                authorEntity.setColorsMap(EventDataSupport.getMatchedCategoriesColors(authorEntity.getCategories()));
                authorEntity.setMatchedInterestsList(EventDataSupport.getMatchedInterestList(authorEntity.getCategories()));
            }

            // The description is converted with the app context and a trailing space appended.
            eventEntity.setRegularConvertedText(RegularConverterUtil
                    .convertRegularText(AppDelegate.getContext(), eventEntity.getDescription())
                    .append(" "));

            BaseModel<EventEntity> baseModel = new BaseModel<>();
            baseModel.setModel(eventEntity);
            baseModel.setType(HolderType.POST_HOLDER);

            items.add(baseModel);
        }

        return items;
    }

    /**
     * Increments both ad counters, whether called from the page loop or for the single banner
     * after a short first page.
     */
    private BaseModel getAdBannerModel() {
        mCurrentCountAdUnits++;
        mCountAdUnits++;
        return new BaseModel<>(HolderType.ADVERTISE_HOLDER);
    }

    /**
     * Returns true only when the radius actually changes, leaving the caller to decide whether to
     * reload.
     */
    @Override
    public boolean radiusChanged(int radius) {
        if (radius != mRadius) {
            mRadius = radius;
            return true;
        }

        return false;
    }

    @Override
    public void byMyInterestsChanged(boolean myInterests) {
        mOnlyMyInterests = myInterests;
    }

    @Override
    public void filterByCategoriesIdChanged(boolean categoriesChecked, Long categoryId) {
        if (categoriesChecked) {
            // Adding does not check for duplicates, so one id checked twice is stored twice.
            mSearchCategoriesIds.add(categoryId);
        } else {
            // The Long argument selects List.remove(Object), removing the first equal id rather
            // than an index.
            mSearchCategoriesIds.remove(categoryId);
        }
    }

    @Override
    public void clearFilterByCategoriesId() {
        mSearchCategoriesIds.clear();
    }

    @Override
    public void search(String searchText) {
        // Only stored; a null value makes the next first-page load clear the category filter.
        mSearchText = searchText;
    }

    /**
     * Walks backwards past ad and empty holders and flags only the last POST_HOLDER; returns false
     * when the list holds none.
     */
    private boolean setLastEventOrPostItem(List<BaseModel> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            BaseModel temp = items.get(i);

            if (temp.getType() == HolderType.POST_HOLDER) {
                ((EventEntity) temp.getModel()).setLastItem(true);
                return true;
            }
        }
        return false;
    }
}
