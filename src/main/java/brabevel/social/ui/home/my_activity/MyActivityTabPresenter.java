/*
 * Drives the my-activity tab: it requests pages of the user's events in four groups (active,
 * invited, joined, past), flattens them into one adapter list of section titles, event or post
 * rows, ad banners and footers, and hands that list to the view. loadMyEvents starts a fresh
 * session with a new timestamp, reset counters and offset 0, while loadMore asks for later pages
 * at an offset derived from the rows already shown. Both share the isEventLoading and isLastPage
 * guards and the title and banner counters. Search text and category filters are only stored by
 * their setters and take effect on the next request. Categories and contacts for autocomplete load
 * separately and reach the view together, once both have arrived.
 */
package brabevel.social.ui.home.my_activity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brabevel.social.AppDelegate;
import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.main_screens.MyEventsScreenEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.my_events.MyEventsRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.main_screens.GetMyEventsScreenDataUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;

public class MyActivityTabPresenter implements MyActivityTabContract.IPresenter {

    /**
     * Page size sent with every request; a page that yields fewer event rows than this is treated
     * as the last one.
     */
    private static final int LIMIT = 20;
    /**
     * Title rows created while building the current page only; generateDataForAdapter sets it back
     * to zero for each page.
     */
    private static int currentCountTitle;
    /**
     * Title rows created since the last loadMyEvents, across all pages; it is subtracted from list
     * sizes to get the count of event rows.
     */
    private static int countTitle;
    /**
     * Ad banners created since the last loadMyEvents, across all pages, including a banner
     * appended at the end of a short first page.
     */
    private static int countAdUnits;
    private static int currentCountAdUnits;
    /**
     * Running row position (titles excluded) that decides where ad banners go;
     * generateDataForAdapter reseeds it from mFilter.
     */
    private int mCurrentPaginationListPosition;
    private final GetMyEventsScreenDataUseCase mGetMyEventsScreenDataUseCase;
    private final GetCategoriesUseCase mGetCategoriesUseCase;
    private final GetContactsListUseCase mGetContactsListUseCase;
    private String mSearchText;
    private List<Long> filterByCategories;
    private List<BaseModel> mFilter;
    private MyActivityTabContract.IView mView;
    private boolean mLoadedAutocompleteCategories;
    private boolean mLoadedAutocompleteContacts;
    private List<SpanBaseModel> categoriesSpans;
    private List<SpanBaseModel> contactsSpans;
    private boolean isSubscribed;
    // Pagination data
    private long date = 0;
    /**
     * Blocks overlapping requests; it is set before each request and cleared in every callback, on
     * success and on failure.
     */
    private boolean isEventLoading = false;
    private boolean isLastPage = false;

    MyActivityTabPresenter(MyActivityTabContract.IView view,
                           GetMyEventsScreenDataUseCase getMyEventsScreenDataUseCase,
                           GetCategoriesUseCase getCategoriesUseCase,
                           GetContactsListUseCase getContactsListUseCase) {
        mGetMyEventsScreenDataUseCase = getMyEventsScreenDataUseCase;
        mGetCategoriesUseCase = getCategoriesUseCase;
        mGetContactsListUseCase = getContactsListUseCase;
        mView = view;
        mFilter = new ArrayList<>();
        categoriesSpans = new ArrayList<>();
        contactsSpans = new ArrayList<>();
        filterByCategories = new ArrayList<>();
    }

    @Override
    public void loadMyEvents() {
        // Without a stored user latitude no request is made and the view shows its empty state
        // instead.
        if (StorageUtil.getUserLat() == null) {
            mView.showEmptyState(true);
            mView.showProgressIndicator(false);
            return;
        }

        if (isEventLoading)
            return;

        mView.showProgressIndicator(true);
        // Called before the counters are reset, so the first page is fetched from a newly created
        // repository instance.
        MyEventsRepository.destroyInstance();
        isEventLoading = true;
        isLastPage = false;
        countTitle = 0;
        countAdUnits = 0;
        // Starting a session resets the pagination state: loading flag, last-page flag, both total
        // counters, timestamp and position all start over.
        date = new Date().getTime();
        mCurrentPaginationListPosition = 0;
        loadContactsList(true);
        // Category filters survive a reload only while search text has been set; with no search
        // text they are dropped before the query.
        if (mSearchText == null)
            filterByCategories.clear();

        mGetMyEventsScreenDataUseCase.buildUseCase(date, filterByCategories, mSearchText, 0
                , LIMIT, new LoadDataCallBack<MyEventsScreenEntity>() {
                    @Override
                    public void onDataLoaded(MyEventsScreenEntity response) {
                        // mFilter must be emptied before generateDataForAdapter runs, so that
                        // checkTitle finds no old titles and the banner position starts at zero.
                        mFilter.clear();
                        isEventLoading = false;
                        mView.showProgressIndicator(false);
                        List<BaseModel> dataList = generateDataForAdapter(response);
                        // Example: 20 events with 3 titles and 1 banner make 24 rows, and 24 - 3 -
                        // 1 = 20 is not below LIMIT, so more pages may follow. Here countAdUnits
                        // equals the page count because it was reset at the start.
                        isLastPage = (dataList.size() - currentCountTitle - countAdUnits) < LIMIT;

                        if (isLastPage)
                            setLastEventOrPostItem(dataList);

                        mFilter.addAll(dataList);

                        if (mFilter.isEmpty()) {
                            mView.showMyEvents(new ArrayList<>());
                        } else {
                            // A short first page that received no inline banner gets one banner at
                            // its end for non-subscribers; every other last page ends with an
                            // empty holder row instead.
                            if (countAdUnits == 0 && isLastPage && !isSubscribed)
                                mFilter.add(getAdBannerModel());
                            else if (isLastPage)
                                mFilter.add(new BaseModel(HolderType.EMPTY_HOLDER));
                            mView.showMyEvents(mFilter);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        isEventLoading = false;
                        mView.showError();
                        mView.showProgressIndicator(false);
                    }
                });
    }

    @Override
    public void loadMore() {
        if (isEventLoading || isLastPage)
            return;
        isEventLoading = true;
        mView.showLoadingFooter(true);

        // The offset counts only event rows held in mFilter, the list the view shows, so titles,
        // banners and the loading footer just added are subtracted.
        mGetMyEventsScreenDataUseCase.buildUseCase(date, filterByCategories, mSearchText,
                mFilter.size() - countTitle - countAdUnits - 1, LIMIT
                , new LoadDataCallBack<MyEventsScreenEntity>() {
                    @Override
                    public void onDataLoaded(MyEventsScreenEntity data) {
                        mView.showLoadingFooter(false);
                        List<BaseModel> list = generateDataForAdapter(data);
                        // Here only this page's titles and banners are subtracted, because the
                        // list holds this page's rows alone.
                        isLastPage = (list.size() - currentCountTitle - currentCountAdUnits)
                                < LIMIT;

                        // If the new page has no event or post row, the last-item flag goes to the
                        // last such row already in mFilter.
                        if (isLastPage && !setLastEventOrPostItem(list))
                            setLastEventOrPostItem(mFilter);

                        mView.addItems(list);
                        // Once the last page is reached the loading footer gives way to an empty
                        // footer, and the isLastPage guard stops further calls.
                        if (isLastPage)
                            mView.showEmptyFooter(getEmptyItem());

                        isEventLoading = false;
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showLoadingFooter(false);
                        mView.showError();
                        isEventLoading = false;
                    }
                });
    }

    @Override
    public void filterByCategoriesIdChanged(boolean chipChecked, Long id) {
        // Only edits the stored id list; nothing is reloaded here. remove(Object) drops a single
        // matching id, so an id added twice needs two unchecks.
        if (chipChecked)
            filterByCategories.add(id);
        else
            filterByCategories.remove(id);
    }

    /**
     * Walks backwards and flags the first event or post entity it finds, which is the last such
     * row in the list. It returns false when the list holds only titles, banners or footers.
     */
    private boolean setLastEventOrPostItem(List<BaseModel> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseModel item = list.get(i);
            if (item.getType() == HolderType.EVENT_HOLDER
                    || item.getType() == HolderType.POST_HOLDER) {
                EventEntity eventEntity = (EventEntity) item.getModel();
                eventEntity.setLastItem(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void searchByText(String text) {
        // Stored only; it is used by the next loadMyEvents or loadMore call.
        mSearchText = text;
    }

    @Override
    public void loadCategoriesList() {
        mGetCategoriesUseCase.buildUseCase(false, false, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> response) {
                categoriesSpans = convertCategoriesListToSpans(response);
                // Whichever of the two autocomplete loads finishes second pushes both span lists
                // to the view. The flags are never cleared, so later reloads push at once.
                mLoadedAutocompleteCategories = true;
                if (mLoadedAutocompleteContacts)
                    mView.updateAutocompleteData(categoriesSpans, contactsSpans);
            }

            @Override
            public void onDataNotAvailable() {
                // On failure the flag stays false, so the view gets no autocomplete data until
                // this list loads.
                Logger.e("Categories not loaded");
            }
        });
    }

    @Override
    public void loadContactsList(boolean loadEmpty) {
        mGetContactsListUseCase.buildUseCase(loadEmpty, new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> response) {
                contactsSpans = convertContactListToSpans(response);
                mLoadedAutocompleteContacts = true;
                if (mLoadedAutocompleteCategories)
                    mView.updateAutocompleteData(categoriesSpans, contactsSpans);
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Contacts not loaded");
            }
        });
    }

    private List<BaseModel> generateDataForAdapter(MyEventsScreenEntity myEventsScreenEntity) {
        currentCountTitle = 0;
        currentCountAdUnits = 0;
        // Seeds the banner position with the number of rows already in mFilter minus their titles,
        // so banner spacing carries on across pages.
        mCurrentPaginationListPosition = mFilter.size() - countTitle;
        isSubscribed = StorageUtil.isSubscribed();

        // Group order is fixed as active, invited, joined, past; empty groups add neither rows nor
        // a title.
        List<BaseModel> active = generateSubList(ResourcesUtil.getString(R.string.active),
                myEventsScreenEntity.getActive(), EventEntity.EventType.ACTIVE);

        List<BaseModel> general = new ArrayList<>(active);

        general.addAll(generateSubList(ResourcesUtil.getString(R.string.invited),
                myEventsScreenEntity.getInvited(), EventEntity.EventType.INVITED));

        general.addAll(generateSubList(ResourcesUtil.getString(R.string.joined),
                myEventsScreenEntity.getJoined(), EventEntity.EventType.JOINED));

        general.addAll(generateSubList(ResourcesUtil.getString(R.string.past),
                myEventsScreenEntity.getPast(), EventEntity.EventType.PAST));

        return general;
    }


    private List<BaseModel> generateSubList(String title, List<EventEntity> eventEntityList,
                                            EventEntity.EventType eventType) {

        if (eventEntityList.isEmpty()) {
            return new ArrayList<>();
        }

        List<BaseModel> models = new ArrayList<>();
        // A group that continues from an earlier page already has its title in mFilter, so no
        // second header is added.
        if (!checkTitle(title) && title != null)
            models.add(generateTitleModel(title));

        ProfileEntity profileData = ProfileRepository.getProfileDataFromCash();
        for (EventEntity eventEntity : eventEntityList) {
            // Example for a non-subscriber starting at 0: the tenth event raises the position to
            // 10, so a banner goes in ahead of that event and the position moves to 11 to count
            // the banner.
            mCurrentPaginationListPosition++;
            // Insert an ad banner at every tenth list position for non-subscribers
            if (mCurrentPaginationListPosition > 1 && mCurrentPaginationListPosition % 10 == 0
                    && !isSubscribed) {
                mCurrentPaginationListPosition++;
                models.add(getAdBannerModel());
            }

            // Posts get an empty time string while events get a computed span, but the JOINED and
            // INVITED cases below recompute the time for posts as well.
            boolean isPostType = eventEntity.getType().equals("post");

            eventEntity.setEventType(eventType);
            // The owner check against the cached profile is the default, used for PAST; ACTIVE
            // forces it to true and INVITED forces it to false.
            eventEntity.setMyEvent(profileData.getId().equals(eventEntity.getUser().getId()));
            eventEntity.setEventTime(isPostType ? "" : EventDataSupport
                    .countTimeForEvent(eventEntity.getStartDate(), eventEntity.getEndDate()));

            switch (eventType) {
                case ACTIVE:
                    eventEntity.setMyEvent(true);
                    break;
                case JOINED:
                    eventEntity.setEventTime(EventDataSupport
                            .countTimeForEvent(eventEntity.getStartDate(),
                                    eventEntity.getEndDate()));
                    break;
                case INVITED:
                    eventEntity.setEventTime(EventDataSupport
                            .countTimeForEvent(eventEntity.getStartDate(),
                                    eventEntity.getEndDate()));
                    eventEntity.setMyEvent(false);
                    break;
            }

            // Own items take the cached profile as their user; other users get category colours
            // and matched interests worked out from their categories.
            if (eventEntity.isMyEvent())
                eventEntity.setUser(profileData);
            else {
                eventEntity.getUser().setColorsMap(EventDataSupport
                        .getMatchedCategoriesColors(eventEntity.getUser().getCategories()));
                eventEntity.getUser().setMatchedInterestsList(EventDataSupport
                        .getMatchedInterestList(eventEntity.getUser().getCategories()));
            }

            // The converted description is stored with a trailing space appended.
            eventEntity.setRegularConvertedText(RegularConverterUtil
                    .convertRegularText(AppDelegate.getContext(), eventEntity.getDescription())
                    .append(" ")
            );
            BaseModel<EventEntity> baseModel = new BaseModel<>();
            baseModel.setModel(eventEntity);
            baseModel.setType(isPostType ? HolderType.POST_HOLDER : HolderType.EVENT_HOLDER);
            models.add(baseModel);
        }
        return models;
    }

    /**
     * Linear scan of the rows held in mFilter for a title row whose text equals the given one.
     */
    private boolean checkTitle(String title) {
        for (BaseModel item : mFilter)
            if (item.getType() == HolderType.TITLE_HOLDER &&
                    ((String) item.getModel()).equals(title))
                return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    private BaseModel generateTitleModel(String title) {
        // Raises both the session total and the per-page count; the offset and last-page maths
        // depend on both.
        countTitle++;
        currentCountTitle++;
        BaseModel<String> baseModel = new BaseModel<>();
        baseModel.setType(HolderType.TITLE_HOLDER);
        baseModel.setModel(title);
        return baseModel;
    }

    private List<SpanBaseModel> convertContactListToSpans(List<ContactEntity> contactEntityList) {

        List<SpanBaseModel> baseCategoryList = new ArrayList<>();
        for (ContactEntity contact : contactEntityList) {
            SpanBaseModel<ContactEntity> baseModel = new SpanBaseModel<>();
            baseModel.setSpanType(SpanBaseModel.SpanType.CONTACT);
            // The display name is the first and last name joined by a single space.
            baseModel.setName(String.format("%s %s",
                    contact.getName(),
                    contact.getLastName()));
            baseModel.setModel(contact);
            baseCategoryList.add(baseModel);
        }

        return baseCategoryList;
    }

    private List<SpanBaseModel> convertCategoriesListToSpans(List<CategoryEntity> categoryEntityList) {

        List<SpanBaseModel> baseCategoryList = new ArrayList<>();
        for (CategoryEntity categoryEntity : categoryEntityList) {
            SpanBaseModel<CategoryEntity> baseModel = new SpanBaseModel<>();
            baseModel.setSpanType(SpanBaseModel.SpanType.CATEGORY);
            baseModel.setName(categoryEntity.getName());
            baseModel.setModel(categoryEntity);
            baseCategoryList.add(baseModel);
        }
        return baseCategoryList;
    }

    @Override
    public BaseModel getLoadingFooter() {
        // A new footer model is built on every call, with no payload beyond its holder type.
        BaseModel<String> item = new BaseModel<>();
        item.setType(HolderType.LOADING_FOOTER_HOLDER);
        return item;
    }

    @Override
    public BaseModel getEmptyItem() {
        BaseModel<String> item = new BaseModel<>();
        item.setType(HolderType.EMPTY_HOLDER);
        return item;
    }

    @Override
    public void start() {

    }

    @SuppressWarnings("unchecked")
    private BaseModel getAdBannerModel() {
        // Like title rows, banners are counted both for the session and for the page, so they can
        // be left out of the event-row counts.
        countAdUnits++;
        currentCountAdUnits++;
        return new BaseModel(HolderType.ADVERTISE_HOLDER);
    }

}
