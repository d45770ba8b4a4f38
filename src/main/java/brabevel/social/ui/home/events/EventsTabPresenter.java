/*
 * Drives the events tab by loading pages of events through the activity-screen use case, using the
 * current radius, interest flag, category ids and search text. Each result becomes a flat list of
 * title, event and ad-banner rows that is pushed to the view. loadFirstEventsList resets paging
 * and takes a timestamp that every later loadMore of that run passes unchanged. loadMore derives
 * its offset from the rows already in mFilter, and isEventLoading lets only one page request run
 * at a time. The title and ad counters are static, so every presenter instance shares them.
 * Categories and contacts for autocomplete load separately and reach the view together.
 */
package brabevel.social.ui.home.events;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brabevel.social.AppDelegate;
import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.main_screens.ActivityScreenEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.activity.ActivityRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.event.OpenToSuggestionUseCase;
import brabevel.social.domain.interactor.main_screens.GetActivityScreenDataUseCase;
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

public class EventsTabPresenter implements EventsTabContract.Presenter {

    /**
     * Message the use case reports when the user's location is unknown; matching it selects the
     * retry dialog instead of a generic message.
     */
    private static final String user_not_have_location = "user_not_have_location";

    /**
     * Title rows added since the last first load; subtracted from mFilter's size to get the count
     * of non-title rows.
     */
    private static int countTitle = 0;

    /**
     * Title rows added by the latest generateDataForAdapter call only; reset at the start of that
     * call.
     */
    private static int currentCountTitle = 0;

    /**
     * Ad rows added since the last first load; subtracted from mFilter's size when computing the
     * next page offset.
     */
    private static int countAdUnits = 0;

    /**
     * Ad rows added by the latest generateDataForAdapter call only; loadMore uses it for its
     * last-page test.
     */
    private static int currentCountAdUnits = 0;

    /**
     * Page size sent to the use case; a page with fewer event rows than this is treated as the
     * last page.
     */
    private static int LIMIT = 20;

    private EventsTabContract.View mView;

    private final ProfileRepository mProfileRepository;

    private final GetActivityScreenDataUseCase mGetActivityScreenDataUseCase;

    private final OpenToSuggestionUseCase mOpenToSuggestionUseCase;

    private final GetCategoriesUseCase mGetCategoriesUseCase;

    private final GetContactsListUseCase mGetContactsListUseCase;

    private boolean isSubscribed;

    private boolean mLoadedAutocompleteCategories;

    private boolean mLoadedAutocompleteContacts;

    private List<BaseModel> mFilter;

    private boolean mOnlyMyInterests;

    /**
     * Starts at 1; radiusChanged replaces it only when a different value arrives.
     */
    private int mRadius = 1;

    private String mSearchText;

    private List<Long> mSearchCategoriesIds;

    private List<SpanBaseModel> categoriesSpans;

    private List<SpanBaseModel> contactsSpans;

    /**
     * Set when a page returns fewer than LIMIT events; loadMore does nothing until the next first
     * load clears it.
     */
    private boolean isLastPage;

    /**
     * Taken at each first load and sent unchanged with every page of that run.
     */
    private long date = 0;

    /**
     * Running row position used to place ads: it counts event and ad rows, and when an event would
     * land on a multiple of 5, an ad takes that slot first.
     */
    private int mCurrentPaginationListPosition;

    /**
     * True while a page request is outstanding; every callback of both load methods clears it.
     */
    private boolean isEventLoading;

    EventsTabPresenter(EventsTabContract.View mView, ProfileRepository mProfileRepository,
                       GetActivityScreenDataUseCase mGetActivityScreenDataUseCase,
                       OpenToSuggestionUseCase mOpenToSuggestionUseCase,
                       GetCategoriesUseCase mGetCategoriesUseCase, GetContactsListUseCase mGetContactsListUseCase) {
        this.mView = mView;
        this.mProfileRepository = mProfileRepository;
        this.mGetActivityScreenDataUseCase = mGetActivityScreenDataUseCase;
        this.mOpenToSuggestionUseCase = mOpenToSuggestionUseCase;
        this.mGetCategoriesUseCase = mGetCategoriesUseCase;
        this.mGetContactsListUseCase = mGetContactsListUseCase;

        mFilter = new ArrayList<>();
        categoriesSpans = new ArrayList<>();
        contactsSpans = new ArrayList<>();
        mSearchCategoriesIds = new ArrayList<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadFirstEventsList() {
        // Without a stored latitude nothing is requested, and the empty state is shown instead.
        if (StorageUtil.getUserLat() == null) {
            mView.showEmptyState(true);
            mView.showProgressIndicator(false);
            return;
        }
        // A load already in flight wins; this call is dropped, not queued.
        if (isEventLoading) return;
        mView.showProgressIndicator(true);
        ActivityRepository.destroyInstance();

        isEventLoading = true;
        isLastPage = false;
        // Counters restart because onDataLoaded replaces the whole list rather than appending to
        // it.
        countTitle = 0;
        countAdUnits = 0;

        date = new Date().getTime();
        mCurrentPaginationListPosition = 0;
        // Contacts are requested again (reloadList true) on every first load; that reply is
        // handled independently of the event request.
        loadContactsList(true);
        // With no search text, selected category ids are cleared before the request, so category
        // filtering only goes out together with text.
        if (mSearchText == null) {
            mSearchCategoriesIds.clear();
        }
        mGetActivityScreenDataUseCase.buildUseCase(mRadius, date, mOnlyMyInterests,
                mSearchCategoriesIds, mSearchText, 0, LIMIT, new LoadDataWithMessageCallBack<ActivityScreenEntity>() {
                    @Override
                    public void onDataNotAvailableWithMessage(String message) {
                        // Ends this load, so that the retry dialog's load is not dropped.
                        isEventLoading = false;
                        mView.showProgressIndicator(false);
                        if (message.equals(user_not_have_location)) {
                            mView.showRetryDialog();
                        } else {
                            mView.showMessage(null);
                        }
                    }

                    @Override
                    public void onDataLoaded(ActivityScreenEntity data) {
                        mView.setOpenToSuggestion(ProfileRepository.getProfileDataFromCash().getOpenToSuggestion());
                        // Cleared before generateDataForAdapter runs, so ad positions restart from
                        // 0 and checkTitle finds no earlier titles.
                        mFilter.clear();
                        isEventLoading = false;
                        mView.showProgressIndicator(false);
                        List<BaseModel> list = generateDataForAdapter(data);
                        // Event rows are the list size minus this page's titles and ads. For
                        // example, 10 events in one section give 1 title and ads at positions 5
                        // and 10: 13 - 1 - 2 = 10 < 20, so this is the last page.
                        isLastPage = (list.size() - currentCountTitle - countAdUnits) < LIMIT;
                        if (isLastPage) {
                            setLastEventOrPostItem(list);
                        }
                        mFilter.addAll(list);
                        // A last page that got no ad at all ends with one banner for
                        // non-subscribers; any other last page ends with an empty spacer row.
                        if (countAdUnits == 0 && isLastPage && mFilter.size() > 0 && !isSubscribed) {
                            mFilter.add(getAdBannerModel());
                        } else if (isLastPage && mFilter.size() > 0) {
                            mFilter.add(new BaseModel(HolderType.EMPTY_HOLDER));
                        }
                        mView.showEvents(mFilter);
                    }

                    @Override
                    public void onDataNotAvailable() {
                        isEventLoading = false;
                        mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                        mView.showProgressIndicator(false);
                    }
                });
    }

    @Override
    public void loadMore() {
        // Nothing is requested while a page is loading or once the last page has arrived.
        if ((isEventLoading || isLastPage)) return;
        isEventLoading = true;
        mView.showLoadingFooter(true);

        // mFilter is the list the view shows, so it now ends with the loading footer. The offset
        // leaves out the titles, the ads and that footer: 23 - 1 - 1 - 1 = 20.
        mGetActivityScreenDataUseCase.buildUseCase(mRadius, date, mOnlyMyInterests,
                mSearchCategoriesIds, mSearchText, mFilter.size() - countTitle - countAdUnits - 1, LIMIT,
                new LoadDataWithMessageCallBack<ActivityScreenEntity>() {
                    @Override
                    public void onDataNotAvailableWithMessage(String message) {
                        mView.showLoadingFooter(false);
                        isEventLoading = false;
                        if (message.equals(user_not_have_location)) {
                            mView.showRetryDialog();
                        } else {
                            mView.showMessage(null);
                        }
                    }

                    @Override
                    public void onDataLoaded(ActivityScreenEntity data) {
                        mView.showLoadingFooter(false);

                        List<BaseModel> list = generateDataForAdapter(data);
                        // Uses only this page's counters, so 20 events plus their titles and ads
                        // do not count as a last page.
                        isLastPage = (list.size() - currentCountTitle - currentCountAdUnits) < LIMIT;
                        // The last-item flag goes on the final event of this page; if this page
                        // holds no event rows, it falls back to the last event already in mFilter.
                        if (isLastPage && !setLastEventOrPostItem(list)) {
                            setLastEventOrPostItem(mFilter);
                        }
                        // Rows are handed to the view; this callback does not add them to mFilter
                        // itself.
                        mView.addEventsToList(list);
                        if (isLastPage) {
                            mView.showLastItem();
                        }
                        // Cleared only after the view has the rows, so a loadMore made from inside
                        // those view calls is still rejected.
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

    /**
     * Walks backwards to the last EVENT_HOLDER row, flags its event as the last item and returns
     * true; returns false when there is no event row, for example a list of only titles and ads.
     */
    private boolean setLastEventOrPostItem(List<BaseModel> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            BaseModel model = list.get(i);
            if (model.getType() == HolderType.EVENT_HOLDER) {
                EventEntity eventEntity = (EventEntity) model.getModel();
                eventEntity.setLastItem(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public BaseModel getLoadingFooter() {
        // The row's type selects the loading-footer holder; its model is just the value true.
        BaseModel baseModel = new BaseModel();
        baseModel.setType(HolderType.LOADING_FOOTER_HOLDER);
        baseModel.setModel(true);
        return baseModel;
    }

    @Override
    public void searchByText(String text) {
        // Only stores the text; it takes effect on the next load.
        mSearchText = text;
    }

    @Override
    public boolean radiusChanged(int radius) {
        // Reports whether the value changed, so a caller can skip a reload when the same radius is
        // picked again.
        if (radius != mRadius) {
            mRadius = radius;
            return true;
        }
        return false;
    }

    @Override
    public void byMyInterestsChanged(boolean isSeeMyInterests) {
        mOnlyMyInterests = isSeeMyInterests;
    }

    /**
     * Removal is by Long value and drops the first match; removing an absent id does nothing, and
     * adding an id twice keeps both copies.
     */
    @Override
    public void filterByCategoriesIdChanged(boolean isAdd, Long categoryId) {
        if (isAdd) {
            mSearchCategoriesIds.add(categoryId);
        } else {
            mSearchCategoriesIds.remove(categoryId);
        }
    }

    @Override
    public void clearFilterByCategoriesId() {
        mSearchCategoriesIds.clear();
    }

    @Override
    public void onItemClick(BaseModel data, int position) {
        // Rows without an action type are ignored, and only CLICK leads anywhere: it opens details
        // for the event's id at the row's position.
        if (data.getActionType() == null) return;
        EventEntity model = (EventEntity) data.getModel();

        switch (data.getActionType()) {
            case CLICK:
                mView.goToEventDetails(model.getId(), position);
                break;
            default:
                break;
        }
    }

    @Override
    public void openToSuggestion(boolean isOpen, String categoryId, String contactId) {
        // Location comes from the cached profile and the radius from the current filter.
        mOpenToSuggestionUseCase.buildUseCase(isOpen,
                OpenToSuggestionUseCase.Params.forParams(categoryId, contactId,
                        ProfileRepository.getProfileDataFromCash().getLocationLng(),
                        ProfileRepository.getProfileDataFromCash().getLocationLat(), mRadius),
                new LoadDataWithMessageCallBack<Boolean>() {
                    @Override
                    public void onDataNotAvailableWithMessage(String message) {
                        if (message.equals(user_not_have_location)) {
                            mView.showMessage("Unable to access your location. This usually happens when the signal is low.");
                        } else {
                            mView.showMessage(null);
                        }
                    }

                    @Override
                    public void onDataLoaded(Boolean isSubscribed) {
                        if (isOpen) {
                            mView.showMessage(ResourcesUtil.getString(R.string.subscribed_open_to_msg));
                            ProfileRepository.getProfileDataFromCash().setOpenToSuggestion(true);
                        } else {
                            mView.showMessage(ResourcesUtil.getString(R.string.unsubscribed_open_to_msg));
                            ProfileRepository.getProfileDataFromCash().setOpenToSuggestion(false);
                        }
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                    }
                });
    }

    @Override
    public void loadCategoriesList() {
        // Whichever of categories and contacts arrives second sends both span lists to the view,
        // so the view never gets one without the other; after both have arrived, each later reply
        // sends them again.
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

    @Override
    public void loadContactsList(boolean reloadList) {
        mGetContactsListUseCase.buildUseCase(reloadList, new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> data) {
                // Replaces the previous contact spans wholesale; the flag stays true afterwards,
                // so later reloads update the view immediately once categories are in.
                contactsSpans = convertContactListToSpans(data);
                mLoadedAutocompleteContacts = true;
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

    /**
     * Each contact becomes a CONTACT span named as first and last name joined by a space, with the
     * entity kept as its model.
     */
    private List<SpanBaseModel> convertContactListToSpans(List<ContactEntity> list) {
        List<SpanBaseModel> categorySpans = new ArrayList<>();
        for (ContactEntity contact : list) {
            SpanBaseModel spanBaseModel = new SpanBaseModel();
            spanBaseModel.setSpanType(SpanBaseModel.SpanType.CONTACT);
            spanBaseModel.setName(String.format("%s %s", contact.getName(), contact.getLastName()));
            spanBaseModel.setModel(contact);
            categorySpans.add(spanBaseModel);
        }
        return categorySpans;
    }

    /**
     * Each category becomes a CATEGORY span named after the category, with the entity kept as its
     * model.
     */
    private List<SpanBaseModel> convertCategoriesListToSpans(List<CategoryEntity> list) {
        List<SpanBaseModel> categorySpans = new ArrayList<>();
        for (CategoryEntity category : list) {
            SpanBaseModel spanBaseModel = new SpanBaseModel();
            spanBaseModel.setSpanType(SpanBaseModel.SpanType.CATEGORY);
            spanBaseModel.setName(category.getName());
            spanBaseModel.setModel(category);
            categorySpans.add(spanBaseModel);
        }
        return categorySpans;
    }

    @Override
    public List<String> getDistanceList() {
        // Thirty labels, from "1 mi" to "30 mi".
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add(String.valueOf(i) + " mi");
        }
        return items;
    }

    /**
     * Resets this page's counters, refreshes isSubscribed from storage (it decides whether ads are
     * inserted), then builds the Today section followed by the Later section.
     */
    private List<BaseModel> generateDataForAdapter(ActivityScreenEntity data) {
        currentCountTitle = 0;
        currentCountAdUnits = 0;
        // Ad positioning continues from the non-title rows already shown: 23 rows with 1 title
        // give 22, so the next event counts as 23.
        mCurrentPaginationListPosition = mFilter.size() - countTitle;
        isSubscribed = StorageUtil.isSubscribed();
        List<BaseModel> todayList = generateSubList(ResourcesUtil.getString(R.string.today), data.getToday(), EventEntity.EventType.TODAY);
        List<BaseModel> result = new ArrayList<>(todayList);
        result.addAll(generateSubList(ResourcesUtil.getString(R.string.later), data.getLater(), EventEntity.EventType.LATER));
        return result;
    }

    private List<BaseModel> generateSubList(String title, List<EventEntity> list, EventEntity.EventType type) {
        // An empty section adds no rows, not even its title.
        if (list.isEmpty()) return new ArrayList<>();
        List<BaseModel> listModels = new ArrayList<>();
        // A title already in mFilter is not repeated, so a page that continues the Today section
        // adds events under the existing heading.
        if (!checkTitle(title) && title != null) {
            listModels.add(generateTitleModel(title));
        }
        ProfileEntity profile = ProfileRepository.getProfileDataFromCash();
        for (EventEntity eventObject : list) {
            ProfileEntity eventUserData = eventObject.getUser();
            mCurrentPaginationListPosition++;
            // Trace from 0 for a non-subscriber: events take positions 1 to 4, the fifth event
            // reaches 5, so an ad is added and the event moves to 6; the next ad comes at 10.
            if (mCurrentPaginationListPosition > 1 && (mCurrentPaginationListPosition % 5 == 0) && !isSubscribed) {
                mCurrentPaginationListPosition++;
                listModels.add(getAdBannerModel());
            }
            eventObject.setEventType(type);
            // An event is mine when its user id equals the cached profile's id; my events take the
            // profile's own colours and matched interests, while others get them derived from
            // their categories.
            eventObject.setMyEvent(profile.getId().equals(eventUserData.getId()));
            eventObject.setEventTime(EventDataSupport.countTimeForEvent(eventObject.getStartDate(), eventObject.getEndDate()));
            if (eventObject.isMyEvent()) {
                eventUserData.setColorsMap(profile.getColorsMap());
                eventUserData.setMatchedInterestsList(profile.getMatchedInterestsList());
            } else {
                eventUserData.setColorsMap(EventDataSupport.getMatchedCategoriesColors(eventUserData.getCategories()));
                eventUserData.setMatchedInterestsList(EventDataSupport.getMatchedInterestList(eventUserData.getCategories()));
            }
            eventObject.setRegularConvertedText(
                    RegularConverterUtil.convertRegularText(AppDelegate.getContext(), eventObject.getDescription()).append(" ")
            );

            BaseModel listEventModel = new BaseModel();
            listEventModel.setModel(eventObject);
            listEventModel.setType(HolderType.EVENT_HOLDER);
            listModels.add(listEventModel);
        }
        return listModels;
    }

    private boolean checkTitle(String title) {
        // Linear scan; titles are matched by comparing their string models.
        for (BaseModel baseModel : mFilter) {
            if (baseModel.getType() == HolderType.TITLE_HOLDER
                    && ((String) baseModel.getModel()).equals(title)) {
                return true;
            }
        }
        return false;
    }

    private BaseModel generateTitleModel(String title) {
        // Counts into both the run total and this page's total, which the offset and last-page
        // tests subtract.
        countTitle += 1;
        currentCountTitle += 1;
        BaseModel baseModel = new BaseModel();
        baseModel.setType(HolderType.TITLE_HOLDER);
        baseModel.setModel(title);
        return baseModel;
    }

    private BaseModel getAdBannerModel() {
        // Also counted in both totals; the first load's closing banner passes through here too, so
        // it adds to countAdUnits.
        currentCountAdUnits += 1;
        countAdUnits += 1;
        return new BaseModel(HolderType.ADVERTISE_HOLDER);
    }
}
