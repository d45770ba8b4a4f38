/*
 * Shows the events tab: an event list inside a scroll view, with a distance spinner, a tri-state
 * "my interests" checkbox, an open-to-suggestion bell and a search field that turns categories
 * into spans. User actions go to a presenter built in onCreate, and the View methods fill, append
 * to or trim the list adapter. EventBus subscriptions, registered in onCreate, refresh or patch
 * rows when other screens post updates. A location broadcast receiver clears the list when
 * location is switched off. A single Handler debounces search typing and is cleared in onDestroy.
 */
package brabevel.social.ui.home.events;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.event.OpenToSuggestionUseCase;
import brabevel.social.domain.interactor.main_screens.GetActivityScreenDataUseCase;
import brabevel.social.listener.OnSpanListener;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.add_edit_event.AddEventActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.events.delegate.EventDelegate;
import brabevel.social.ui.home.profile.SpinnerAdapter;
import brabevel.social.ui.support_recycler_items.delegate.AdBannerDelegate;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.ui.support_recycler_items.delegate.TitleDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.ScreenUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class EventsTabFragment extends TabFragment implements EventsTabContract.View, SwipeRefreshLayout.OnRefreshListener, OnSpanListener {

    /**
     * ARGB colour string used by DrawableHelper to tint the interests checkbox.
     */
    private static final String CHECKBOX_COLOR = "#FFFF8C00";

    //________________________UI___________________________
    @BindView(R.id.iv_open_to_suggestion) public ImageView ivOpenToSuggestion;
    @BindView(R.id.chb_my_interests) public IndeterminateCheckBox chbMyInterests;
    @BindView(R.id.rv_activity_list) public RecyclerView rvActiveList;
    @BindView(R.id.sp_distances) public Spinner spDistance;
    @BindView(R.id.srl_swipe_refresh) public SwipeRefreshLayout srlSwipeRefresh;
    @BindView(R.id.progress_indicator) public FrameLayout progressIndicator;
    @BindView(R.id.iv_add_new_event) ImageView ivAddNewEvent;
    @BindView(R.id.nsv_nested_scroll_view) public NestedScrollView nsvNestedScrollView;
    @BindView(R.id.ll_empty_state) public LinearLayout llEmptyState;
    @BindView(R.id.rl_container) RelativeLayout rlContainer;
    @BindView(R.id.et_search_event) public EventDescriptionEditText etSearchEvent;

    private EventsTabContract.Presenter mPresenter;
    private ListDelegateAdapter<BaseModel> mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Handler mHandler;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Mirrors the bell state: a tap is ignored while it is on and a long press is ignored while it
     * is off.
     */
    private boolean isOpenToSuggestion;
    /**
     * Set by beforeTextChanged when one edit deletes the whole search text at once.
     */
    private boolean isSearchTextEmpty;
    /**
     * Converted search text captured when a debounced search runs; reset to "" on every new edit
     * and null before any edit, and handed to the add-event screen.
     */
    private String spannableConvertedText;
    /**
     * Starts as "" so an edit whose space-stripped text is still empty returns early instead of
     * reloading.
     */
    private String mLastSearchQuery = "";

    public static EventsTabFragment newInstance() {
        Bundle bundle = new Bundle();
        EventsTabFragment fragment = new EventsTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, which covers the three @Subscribe methods
        // below.
        EventBus.getDefault().register(this);
        mPresenter = new EventsTabPresenter(this, ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()),
                new GetActivityScreenDataUseCase(), new OpenToSuggestionUseCase(), new GetCategoriesUseCase(), new GetContactsListUseCase());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), EventsTabFragment.class.getSimpleName(),
                ResourcesUtil.getString(R.string.events) + " screen");
        // Created in onCreate on the main thread, so the debounced search runnables run on the UI
        // thread.
        mHandler = new Handler();
    }

    @Override
    protected void setDataToFragmentViews() {
        // The scroll listener only reads mLayoutManager when a scroll happens, so it can be
        // attached before initAdapter creates the layout manager.
        initListeners();
        initAdapter();
        initListAdapter();
        DrawableHelper.setCheckableColor(chbMyInterests, CHECKBOX_COLOR);
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));
        etSearchEvent.setOnSpanEntered(this);
        // Seeds the presenter with the stored radius; the returned boolean is ignored, so no load
        // starts here.
        mPresenter.radiusChanged(StorageUtil.getUserRadiusEvents());
        getContext().registerReceiver(broadcastReceiver, new IntentFilter("TURN_LOCATION_KEY"));
        initCollapsibleKeyboard(rlContainer);
        // The bell's first state comes from the cached profile, not from a network call.
        setOpenToSuggestion(ProfileRepository.getProfileDataFromCash().getOpenToSuggestion());
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_events_tab;
    }

    @Override
    protected void loadData() {
        // Without GPS only the location dialog is shown and neither autocomplete data nor events
        // are loaded.
        if (!isGpsEnabled()) {
            SocialDialogUtils.showLocationDialog(getContext(), getString(R.string.dialog_location_msg));
            return;
        }
        loadAutoCompleteData();
        mPresenter.loadFirstEventsList();
    }

    @Override
    public void onDestroy() {
        // Drops any pending debounced search so it cannot call the presenter after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(broadcastReceiver);
    }

    @OnClick(R.id.iv_add_new_event)
    public void addNewEvent() {
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        // Example: the user types "party" and taps add within 600 ms. The field is not blank and
        // spannableConvertedText was just reset to "", so getTextWithRegular is used. After the
        // debounce has run, the captured converted text is used instead. A blank field passes
        // spannableConvertedText as is.
        String searchText = TextUtils.isEmpty(etSearchEvent.getText().toString().trim()) || !TextUtils.isEmpty(spannableConvertedText)
                ? spannableConvertedText
                : etSearchEvent.getTextWithRegular();

        // The search field is the shared element of the transition, matched by its transition
        // name.
        startActivity(AddEventActivity.getLaunchedIntent(getContext(), searchText),
                ActivityOptions.makeSceneTransitionAnimation(getActivity(), etSearchEvent,
                        ViewCompat.getTransitionName(etSearchEvent)).toBundle());
        // One second later the category filter is cleared and the field is emptied. setText("")
        // then fires the TextWatcher, which resets the search and reloads when the previous query
        // was not empty.
        new Handler().postDelayed(() -> {
            mPresenter.clearFilterByCategoriesId();
            etSearchEvent.setText("");
        }, 1000);
    }

    /**
     * Only a false (or missing) extra acts: the list is cleared, which also shows the empty state,
     * and the location dialog is shown. A true value does nothing.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean locationEnabled = intent.getBooleanExtra("TURN_LOCATION_KEY", false);
            if (!locationEnabled) {
                showEvents(new ArrayList<>());
                SocialDialogUtils.showLocationDialog(EventsTabFragment.this.getContext(), EventsTabFragment.this.getString(R.string.dialog_location_msg));
            }
        }
    };

    @OnClick(R.id.sp_distances)
    public void showSpinnerDropdown() {
        spDistance.performClick();
    }

    @OnClick(R.id.iv_open_to_suggestion)
    public void showOpenToSuggestionDialog() {
        // Turning the bell off happens only through the long press handler.
        if (isOpenToSuggestion) return;
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        SocialDialogUtils.showOpenToSuggestionDialog(getContext(), (startCalendar, endCalendar) -> {
            // Both ends of the chosen range are formatted in UTC before they go to the presenter.
            String timeFrom = TimeUtils.getInstance().getTimeFormatted(startCalendar.getTimeInMillis(), TimeUtils.Formatters.UTCFormat);
            String timeTo = TimeUtils.getInstance().getTimeFormatted(endCalendar.getTimeInMillis(), TimeUtils.Formatters.UTCFormat);
            mPresenter.openToSuggestion(true, timeFrom, timeTo);
            // The icon turns on right after the presenter call, without waiting for any result.
            setOpenToSuggestion(true);
        });
    }

    @OnLongClick(R.id.iv_open_to_suggestion)
    public boolean disableOpenToSuggestion() {
        if (!isOpenToSuggestion) {
            return true;
        }
        setOpenToSuggestion(false);
        mPresenter.openToSuggestion(false, null, null);
        return true;
    }

    @Override
    public void showLoadingFooter(boolean show) {
        // Hiding removes whatever item is last, so the footer must still be the final row when
        // this is called with false.
        if (show) mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        else mAdapter.removeItem(mAdapter.getItemCount() - 1);
    }

    @Override
    public void showLastItem() {
        // A bare EMPTY_HOLDER model is appended after the last event to mark the end of the list.
        BaseModel baseModel = new BaseModel();
        baseModel.setType(HolderType.EMPTY_HOLDER);
        mAdapter.addItem(mAdapter.getItemCount(), baseModel);
    }

    @Override
    public void goToEventDetails(Long eventId, int adapterPosition) {
        // The adapter position travels with the intent; onEventAction later finds rows by a
        // position carried in EventModelEB.
        startActivity(EventDetailsActivity.getLaunchedIntent(getContext(), eventId, adapterPosition, false));
    }

    @Override
    public void showEvents(List<BaseModel> models) {
        // An empty list shows the empty state, but the adapter is still updated, so old rows are
        // cleared.
        if (models.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
        mAdapter.updateItems(models);
    }

    @Override
    public void showMessage(String message) {
        // While offline, any message is replaced by a generic toast and the empty state is shown.
        // While online, a null or empty message is ignored.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            llEmptyState.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(message)) return;
        DialogUtils.showToastWithMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(EventModelEB event) {
        switch (event.getActionType()) {
            case UPDATE_JOINED_COUNT:
                int userCount = event.getCount();
                // A count of -1 means no count to apply, so the row is left untouched.
                if (userCount == -1) return;
                // The position indexes the adapter directly, and the cast requires that row to
                // hold an EventEntity.
                BaseModel baseModel = mAdapter.getItem(event.getPosition());
                EventEntity eventEntity = (EventEntity) baseModel.getModel();
                eventEntity.setUserСount(userCount);
                mAdapter.notifyItemChanged(event.getPosition());
                break;
            case EVENT_DELETED:
                mAdapter.removeItem(event.getPosition());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(ScrollToTopModel model) {
        // HomeActivity posts EVENTS when the events tab is reselected; other types are ignored.
        if (model.getScreenType() == ScrollToTopModel.ScreenType.EVENTS) {
            // The outer scroll view is scrolled because the RecyclerView has nested scrolling
            // turned off and does not scroll by itself.
            nsvNestedScrollView.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(UpdateEventList updateEvent) {
        // Any UpdateEventList post reloads the first page with the current filters.
        mPresenter.loadFirstEventsList();
    }

    @Override
    public void updateAutocompleteData(List<SpanBaseModel> categories, List<SpanBaseModel> contacts) {
        etSearchEvent.updateAdapterData(categories, contacts);
    }

    @Override
    public void addEventsToList(List<BaseModel> events) {
        mAdapter.addItem(mAdapter.getItemCount(), events);
    }

    @Override
    public void setOpenToSuggestion(boolean isOpenToSuggestion) {
        // The flag is stored before the activity check, so the state stays correct even when the
        // icon cannot be tinted yet.
        this.isOpenToSuggestion = isOpenToSuggestion;
        if ((getBaseActivity() == null)) return;
        if (isOpenToSuggestion) {
            // Both states use the same bell drawable: orange when on and gray when off.
            DrawableHelper.withContext(getBaseActivity())
                    .withColor(R.color.darkorange)
                    .withDrawable(R.drawable.ic_bell_inactive)
                    .tint()
                    .applyTo(ivOpenToSuggestion);
        } else {
            DrawableHelper.withContext(getBaseActivity())
                    .withColor(R.color.darkgray)
                    .withDrawable(R.drawable.ic_bell_inactive)
                    .tint()
                    .applyTo(ivOpenToSuggestion);
        }
    }

    @Override
    public void showProgressIndicator(boolean show) {
        // The refresh listener is detached around setRefreshing and then reattached, so after
        // every call the swipe gesture is wired to onRefresh.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(show);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        if (!isGpsEnabled()) {
            SocialDialogUtils.showLocationDialog(getContext(), getString(R.string.dialog_location_msg));
            // Stops the spinner the swipe gesture started, because no load will run.
            showProgressIndicator(false);
            return;
        }
        int currentVersion = Build.VERSION.SDK_INT;
        // With fine location granted the first page reloads. Otherwise the spinner stops, and on
        // API 23+ permission is requested through HomeActivity or, failing that, through the base
        // activity with request code 24. Below API 23 nothing more happens.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mPresenter.loadFirstEventsList();
        } else {
            showProgressIndicator(false);
            if (currentVersion >= Build.VERSION_CODES.M) {
                if ((HomeActivity) getActivity() != null) {
                    ((HomeActivity) getActivity()).requestLocationPermissions();
                } else {
                    getBaseActivity().requestMultiplePermissions(24);
                }
            }
        }
    }

    @Override
    public void spanEntered(SpanBaseModel spanBaseModel) {
        if (spanBaseModel != null) {
            // The cast requires every span entered here to carry a CategoryEntity; a null span is
            // ignored.
            CategoryEntity categoryEntity = (CategoryEntity) spanBaseModel.getModel();
            mPresenter.filterByCategoriesIdChanged(true, categoryEntity.getId());
        }
    }

    @Override
    public void spanDeleted(SpanBaseModel spanBaseModel) {
        // Only category spans change the filter; deleting a contact span does nothing.
        if (spanBaseModel.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            CategoryEntity categoryEntity = (CategoryEntity) spanBaseModel.getModel();
            mPresenter.filterByCategoriesIdChanged(false, categoryEntity.getId());
        }
    }

    @Override
    public void showEmptyState(boolean show) {
        if (show) llEmptyState.setVisibility(View.VISIBLE);
        else llEmptyState.setVisibility(View.GONE);
    }

    @Override
    public void showRetryDialog() {
        DialogUtils.showOkDialog(getContext(), null, "Unable to access your location. This usually happens when the signal is low.",
                "RETRY",
                (dialog, which) -> {
                    dialog.dismiss();
                    // Retry simply reloads the first page, which repeats the location lookup.
                    mPresenter.loadFirstEventsList();
                });
    }

    @Override
    public void onContactEntered(SpanBaseModel spanBaseModel) {

    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Each BaseModel type in the list is drawn by the matching delegate, and clicks go to
        // onItemClicked with the model and its position.
        mAdapter = new ListDelegateAdapter.Builder<>()
                .addDelegate(new EventDelegate())
                .addDelegate(new TitleDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .addDelegate(new AdBannerDelegate())
                .setListener(this::onItemClicked)
                .build();
        rvActiveList.setLayoutManager(mLayoutManager);
        rvActiveList.setAdapter(mAdapter);
    }

    private void initListAdapter() {
        List<String> distanceList = mPresenter.getDistanceList();
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(getContext(), R.layout.item_spinner, R.id.tv_item,
                ContextCompat.getColor(getContext(), R.color.darkorange), distanceList);
        spinnerAdapter.setPaddingInDp(8, 8, 16, 16);
        spDistance.setAdapter(spinnerAdapter);
        // Spinner positions are zero-based while the stored radius starts at 1. A stored radius of
        // 3 selects position 2, and picking position 4 sends a radius of 5.
        spDistance.setSelection(StorageUtil.getUserRadiusEvents() - 1, false);
        spDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The list reloads and the radius is saved only when the presenter reports an
                // actual change.
                if (mPresenter.radiusChanged(position + 1)) {
                    mPresenter.loadFirstEventsList();
                    StorageUtil.setUserRadiusEvents(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // limit the dropdown height through the spinner's private popup field
        try {
            // 256 dp is converted to pixels. If the field is absent, inaccessible or not a
            // ListPopupWindow, the catch below leaves the default popup height.
            Field fPopup = Spinner.class.getDeclaredField("mPopup");
            fPopup.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) fPopup.get(spDistance);
            mPopup.setHeight(ScreenUtil.dpToPx(256));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            // silently fail...
        }
    }

    private void loadAutoCompleteData() {
        mPresenter.loadCategoriesList();
        // Contacts are requested with forceUpdate false; categories and contacts both end up in
        // updateAutocompleteData.
        mPresenter.loadContactsList(false);
    }

    private void onItemClicked(BaseModel model, int pos) {
        mPresenter.onItemClick(model, pos);
    }

    private void initListeners() {
        srlSwipeRefresh.setOnRefreshListener(this);
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, so paging
        // is detected on its scroll events.
        rvActiveList.setNestedScrollingEnabled(false);
        nsvNestedScrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if (view.getChildAt(view.getChildCount() - 1) != null) {
                        // Paging fires only on a downward scroll that reaches the bottom. Example:
                        // 3000 px of content in a 1000 px view needs scrollY ≥ 2000. Then 10
                        // visible items plus 40 before them, out of 50 items in total, calls
                        // loadMore.
                        if (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight()) &&
                                scrollY > oldScrollY) {
                            int visibleItemCount = mLayoutManager.getChildCount();
                            int totalItemCount = mLayoutManager.getItemCount();
                            int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                            if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                                mPresenter.loadMore();
                            }
                        }
                    }
                });
        chbMyInterests.setOnStateChangedListener((checkBox, isChecked) -> {
            // A null value is the indeterminate state and is ignored; true or false sets the
            // interests filter and reloads the first page.
            if (isChecked != null) {
                mPresenter.byMyInterestsChanged(isChecked);
                mPresenter.loadFirstEventsList();
            }
        });

        etSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isSearchTextEmpty = false;
                // Detects a single edit that deletes everything. Example: selecting "music" and
                // deleting it gives start 0, count 5, after 0 and length 5.
                if (after < count && start == 0 && s.length() == count && after == 0) {
                    isSearchTextEmpty = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchTextWithoutSpace = etSearchEvent.getTextWithoutSpace();
                // Edits that leave the space-stripped text unchanged, such as adding a space, are
                // skipped.
                if (mLastSearchQuery.equals(searchTextWithoutSpace)) return;

                mLastSearchQuery = searchTextWithoutSpace;
                // Cancels any pending search so that only the latest text is searched.
                mHandler.removeCallbacksAndMessages(null);
                spannableConvertedText = "";
                // An empty or fully cleared field drops the text filter and reloads at once,
                // without the debounce.
                if (TextUtils.isEmpty(searchTextWithoutSpace) || isSearchTextEmpty) {
                    mPresenter.searchByText(null);
                    spannableConvertedText = "";
                    mPresenter.loadFirstEventsList();
                    return;
                }
                if (searchTextWithoutSpace.length() == 0) {
                    spannableConvertedText = "";
                    mPresenter.searchByText(null);
                    return;
                }
                // 600 ms debounce: typing "jazz" letter by letter cancels the earlier posts, so
                // only "jazz" is searched 600 ms after the last keystroke, and then the converted
                // text is captured for the add-event screen.
                mHandler.postDelayed(() -> {
                    mPresenter.searchByText(searchTextWithoutSpace);
                    mPresenter.loadFirstEventsList();
                    spannableConvertedText = etSearchEvent.getTextWithRegular();
                }, 600);
            }
        });
    }
}
