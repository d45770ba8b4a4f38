/*
 * Shows a location-based feed of posts and passes every user control to a
 * ChatTabContract.Presenter, which loads and filters the posts and answers through this class's
 * View methods. The controls are a search field that also builds category spans, a tri-state "my
 * interests" checkbox, a distance spinner, pull-to-refresh and endless scrolling. The presenter is
 * created in onCreate, before setDataToFragmentViews wires the views, because the spinner setup
 * and the listeners call it straight away. EventBus events update comment counts, scroll the feed
 * to the top or reload it, and a broadcast receiver empties the list when location is reported
 * off.
 */
package brabevel.social.ui.home.chat;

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
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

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
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.main_screens.GetPostsUseCase;
import brabevel.social.listener.OnSpanListener;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.model.eventbus_models.UpdateCommentsCountModel;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.add_edit_event.AddEventActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.events.delegate.PostDelegate;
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
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

/**
 * Acts as the presenter's view, the swipe-refresh listener and the span listener of the search
 * field, so all three callback sources end up calling the same mPresenter.
 */
public class ChatTabFragment extends TabFragment implements
        ChatTabContract.View, SwipeRefreshLayout.OnRefreshListener, OnSpanListener {

    @BindView(R.id.ll_empty_state)
    public LinearLayout llEmptyState;

    @BindView(R.id.chb_my_interests)
    public IndeterminateCheckBox chbMyInterests;

    @BindView(R.id.rv_posts_list)
    public RecyclerView rvPostsList;

    @BindView(R.id.srl_swipe_refresh)
    public SwipeRefreshLayout srlSwipeRefresh;

    @BindView(R.id.et_search_event)
    public EventDescriptionEditText etSearchEvent;

    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    @BindView(R.id.sp_distances)
    public Spinner spDistance;

    @BindView(R.id.nsv_nested_scroll_view)
    public NestedScrollView nsvNestedScrollView;

    private ChatTabContract.Presenter mPresenter;

    /**
     * Holds the pending debounced search. It is cleared whenever the query changes and in
     * onDestroy, so at most one delayed search is queued.
     */
    private Handler mHandler = new Handler();

    private ListDelegateAdapter<BaseModel> mAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * True only when the last edit removed the whole text in one step from position 0.
     * afterTextChanged then skips the debounce and clears the search at once.
     */
    private boolean mIsSearchTextEmpty;

    /**
     * Span-converted search text, captured when a debounced search runs and reset to "" on every
     * new query. addNewEvent uses it as the default event title.
     */
    private String mSpannableConvertedText;

    /**
     * Starts as "" so that an edit leaving getTextWithoutSpace() empty, or unchanged, triggers no
     * search or reload.
     */
    private String mLastSearchQuery = "";

    public static ChatTabFragment newInstance() {
        Bundle args = new Bundle();
        ChatTabFragment fragment = new ChatTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Built before any view exists so that setDataToFragmentViews can call getDistanceList,
        // radiusChanged and the listener callbacks on it.
        mPresenter = new ChatTabPresenter(this,
                new GetPostsUseCase(), new GetCategoriesUseCase(),
                new GetContactsListUseCase());
        FirebaseAnalytics.getInstance(getActivity())
                .setCurrentScreen(getActivity(), ChatTabFragment.class.getSimpleName(), ResourcesUtil.getString(R.string.chat) + " screen");
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_chat_tab;
    }

    @Override
    protected void setDataToFragmentViews() {
        initListeners();
        initAdapter();
        initDistanceAdapter();

        DrawableHelper.setCheckableColor(chbMyInterests, "#FFFF8C00");
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));
        etSearchEvent.setOnSpanEntered(this);

        // Receives the "TURN_LOCATION_KEY" action from the time the views are set up until
        // onDestroy unregisters it.
        getContext().registerReceiver(mBroadcastReceiver, new IntentFilter("TURN_LOCATION_KEY"));
        initCollapsibleKeyboard(rlContainer);

        // Seeds the presenter with the stored radius. The spinner listener reloads only when
        // radiusChanged reports true for a picked position.
        mPresenter.radiusChanged(StorageUtil.getUserRadiusPosts());
    }

    @Override
    protected boolean isFirstFragment() {
        return true;
    }

    @Override
    protected void loadData() {
        // With GPS off, only the location dialog is shown and nothing is loaded. Otherwise
        // autocomplete data loads first, then the first page with refresh=true.
        if (!isGpsEnabled()) {
            SocialDialogUtils.showLocationDialog(getContext(), getString(R.string.dialog_location_msg));
            return;
        }
        mPresenter.loadAutoCompleteData();
        mPresenter.loadPosts(true);
    }

    @Override
    public void onDestroy() {
        // Drops a queued debounced search so it can't call the presenter after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    @OnClick(R.id.iv_add_new_event)
    public void addNewEvent() {
        // Offline, a toast is shown and AddEventActivity is not started.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }

        String title = etSearchEvent.getText().toString().trim();
        // When the field has text but no converted text was captured yet, the text is converted
        // now. For example, typing "party" and tapping within 600 ms leaves
        // mSpannableConvertedText "", so getTextWithRegular() is used. A blank field passes
        // mSpannableConvertedText unchanged.
        String convertedTitle = !TextUtils.isEmpty(title) && TextUtils.isEmpty(mSpannableConvertedText) ?
                etSearchEvent.getTextWithRegular() : mSpannableConvertedText;
        // The search field is the shared element of the scene transition, matched by its
        // transition name.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), etSearchEvent,
                ViewCompat.getTransitionName(etSearchEvent));
        startActivity(AddEventActivity.getLaunchedIntent(getContext(), convertedTitle), options.toBundle());

        // A separate Handler is used, so the removeCallbacksAndMessages calls on mHandler don't
        // cancel it. After 1 s the category filter is cleared, and setText("") runs
        // afterTextChanged, which resets the search and reloads.
        new Handler().postDelayed(() -> {
            mPresenter.clearFilterByCategoriesId();
            etSearchEvent.setText("");
        }, 1000);
    }

    @OnClick(R.id.ll_spinner_container)
    public void showSpinnerDropdown() {
        spDistance.performClick();
    }

    @Override
    public void showProgressIndicator(boolean show) {
        // The listener is detached only while setRefreshing runs, then this fragment is attached
        // again, so it is set afterwards even if it was null before.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(show);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void updateAutocompleteData(List<SpanBaseModel> categories, List<SpanBaseModel> contacts) {
        etSearchEvent.updateAdapterData(categories, contacts);
    }

    @Override
    public void showLoadingFooter(boolean showFooter) {
        // The footer is appended as the last item. Removal takes whatever is last, so a true call
        // must be followed by a false call with no append in between.
        if (showFooter) {
            mAdapter.addItem(mAdapter.getItemCount(), new BaseModel(HolderType.LOADING_FOOTER_HOLDER, true));
        } else {
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showPosts(List<BaseModel> posts, boolean isRefresh) {
        // A refresh replaces every item and sets the empty state from the list size. A page load
        // appends the posts after the current last item and leaves the empty state as it is.
        if (isRefresh) {
            if (posts.size() == 0) {
                showEmptyState(true);
            } else {
                showEmptyState(false);
            }

            mAdapter.updateItems(posts);

        } else {
            mAdapter.addItem(mAdapter.getItemCount(), posts);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountUpdate(UpdateCommentsCountModel eventModel) {
        // Scans the adapter in order and skips items that are not POST_HOLDER, whose models are
        // not EventEntity. Only the first post with a matching id is updated and redrawn, then the
        // scan stops.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            BaseModel postModel = mAdapter.getData().get(i);

            if (postModel.getType() == HolderType.POST_HOLDER) {
                EventEntity post = (EventEntity) postModel.getModel();

                if (post.getId().equals(eventModel.getPostId())) {
                    post.setCommentCount(eventModel.getCommentsCount());
                    mAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * HomeActivity posts ACTIVITY when the chat tab is reselected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(ScrollToTopModel model) {
        // Only the ACTIVITY screen type scrolls. The outer NestedScrollView is scrolled because
        // the RecyclerView has nested scrolling turned off.
        if (model.getScreenType() == ScrollToTopModel.ScreenType.ACTIVITY) {
            nsvNestedScrollView.scrollTo(0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(UpdateEventList eventModel) {
        // Any list-update event reloads the feed from the first page, whatever the event holds.
        mPresenter.loadPosts(true);
    }

    @Override
    public void goToEventDetails(Long id, int requestCode) {
        // requestCode only goes into the intent; the activity is started with startActivity, not
        // for a result.
        Intent intent = EventDetailsActivity.getLaunchedIntent(getContext(), id, requestCode, false);
        startActivity(intent);
    }

    @Override
    public void showLastItem() {
        // Appends an EMPTY_HOLDER row after the current items.
        mAdapter.addItem(mAdapter.getItemCount(), new BaseModel(HolderType.EMPTY_HOLDER));
    }

    @Override
    public void showEmptyState(boolean show) {
        if (show) {
            llEmptyState.setVisibility(View.VISIBLE);
        } else {
            llEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRetryDialog() {
        // RETRY dismisses the dialog and reloads from the first page.
        DialogUtils.showOkDialog(getContext(), null,
                "Unable to access your location. This usually happens when the signal is low.", "RETRY", (dialog, which) -> {
                    dialog.dismiss();
                    mPresenter.loadPosts(true);
                });
    }

    @Override
    public void spanEntered(SpanBaseModel eventModel) {
        // Null spans are ignored. The model is cast to CategoryEntity without checking the span
        // type, and its id is added to the category filter.
        if (eventModel != null) {
            CategoryEntity categoryEntity = (CategoryEntity) eventModel.getModel();
            mPresenter.filterByCategoriesIdChanged(true, categoryEntity.getId());
        }
    }

    @Override
    public void spanDeleted(SpanBaseModel spanItem) {
        // Only CATEGORY spans remove a filter id. Other deleted span types are ignored.
        if (spanItem.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            CategoryEntity categoryEntity = (CategoryEntity) spanItem.getModel();
            mPresenter.filterByCategoriesIdChanged(false, categoryEntity.getId());
        }
    }

    /**
     * Contact spans do not change the feed.
     */
    @Override
    public void onContactEntered(SpanBaseModel contacts) {
    }

    /**
     * Left empty: loading is shown through the swipe-refresh spinner instead.
     */
    @Override
    public void showLoader(boolean show) {
    }

    @Override
    public void showMessage(String msg) {
        // Uses the default showMessage of ChatTabContract.View.
        ChatTabContract.View.super.showMessage(msg);
    }

    private void initDistanceAdapter() {
        List<String> distances = mPresenter.getDistanceList();
        int color = ContextCompat.getColor(getContext(), R.color.darkorange);

        SpinnerAdapter adapter = new SpinnerAdapter(getContext(),
                R.layout.item_spinner, R.id.tv_item, color, distances);
        adapter.setPaddingInDp(8, 8, 16, 16);
        spDistance.setAdapter(adapter);

        // Spinner positions start at 0 and stored radii start at 1. For example, a stored 3
        // selects index 2, and picking index 4 sends radiusChanged(5).
        int positionDiff = 1;
        spDistance.setSelection(StorageUtil.getUserRadiusPosts() - positionDiff, false);

        spDistance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mPresenter.radiusChanged(position + 1)) {
                    mPresenter.loadPosts(true);
                    // The radius is saved only after radiusChanged accepts it and a reload has
                    // been started.
                    StorageUtil.setUserRadiusPosts(position + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Reaches Spinner's private popup by reflection to cap the dropdown at 256 dp. Any failure
        // is swallowed and the default height stays.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);

            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spDistance);
            popupWindow.setHeight(ScreenUtil.dpToPx(256));

        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }
    }

    private void initListeners() {
        srlSwipeRefresh.setOnRefreshListener(this);
        // With nested scrolling off, the RecyclerView lays out inside the NestedScrollView and the
        // outer view scrolls, so paging is driven by the scroll view's offsets.
        rvPostsList.setNestedScrollingEnabled(false);
        nsvNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                    // on scroll change we are checking when users scroll as bottom.
                    if (v.getChildAt(v.getChildCount() - 1) != null) {
                        // The bottom is reached when scrollY is at least the content height minus
                        // the viewport height while scrolling down. For example, content 3000 px
                        // and viewport 1000 px trigger at scrollY ≥ 2000.
                        if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                                scrollY > oldScrollY) {
                            //code to fetch more data for endless scrolling
                            int visibleItemCount = mLayoutManager.getChildCount();
                            int totalItemCount = mLayoutManager.getItemCount();
                            int pastVisible = mLayoutManager.findFirstVisibleItemPosition();

                            // Asks for the next page only when the layout manager also reports the
                            // last item as visible.
                            if (visibleItemCount + pastVisible >= totalItemCount) {
                                mPresenter.loadPosts(false);
                            }
                        }
                    }
                });
        chbMyInterests.setOnStateChangedListener((view, state) -> {
            // A null state is skipped. Otherwise the interests filter is updated before the full
            // reload reads it.
            if (state != null) {
                mPresenter.byMyInterestsChanged(state);
                mPresenter.loadPosts(true);
            }
        });
        etSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mIsSearchTextEmpty = false;
                // True only when nothing is inserted and the deletion from 0 covers the full
                // length. For example, length 5, start 0, count 5, after 0.
                if (after < count && start == 0 && s.length() == count && after == 0) {
                    mIsSearchTextEmpty = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String query = etSearchEvent.getTextWithoutSpace();

                // Unchanged queries return early, so a pending search keeps running.
                if (mLastSearchQuery.equals(query)) return;
                else {
                    mLastSearchQuery = query;
                    // Each new query cancels the previous delayed search. Typing "abc" quickly
                    // posts three callbacks, and only the one for "abc" runs.
                    mHandler.removeCallbacksAndMessages(null);
                    mSpannableConvertedText = "";
                }

                if (!TextUtils.isEmpty(query) && !mIsSearchTextEmpty) {
                    // never true here: the query is already known to be non-empty
                    if (query.length() == 0) {
                        mSpannableConvertedText = "";
                        mPresenter.search(null);
                        return;
                    }

                    // After 600 ms without a query change, the presenter gets the query and
                    // reloads, and the converted text is captured for addNewEvent.
                    mHandler.postDelayed(()-> {
                        mPresenter.search(query);
                        mPresenter.loadPosts(true);
                        mSpannableConvertedText = etSearchEvent.getTextWithRegular();

                    }, 600L);

                } else {
                    // An empty or fully deleted query clears the search and reloads at once,
                    // without the delay.
                    mPresenter.search(null);
                    mSpannableConvertedText = "";
                    mPresenter.loadPosts(true);
                }
            }
        });
    }

    private void initAdapter() {
        // Kept in a field because the scroll listener reads its child count and visible positions.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ListDelegateAdapter.Builder<BaseModel> builder = new ListDelegateAdapter.Builder<>();
        // One delegate per holder type that the presenter and this class put in the list. Item
        // clicks go to the presenter's onItemClick.
        mAdapter = builder.addDelegate(new PostDelegate())
                .addDelegate(new TitleDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .addDelegate(new AdBannerDelegate())
                .setListener(mPresenter::onItemClick)
                .build();

        rvPostsList.setLayoutManager(mLayoutManager);
        rvPostsList.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // With GPS off, the dialog is shown and the spinner started by the swipe is stopped.
        if (!isGpsEnabled()) {
            SocialDialogUtils.showLocationDialog(getContext(), getString(R.string.dialog_location_msg));
            showProgressIndicator(false);
            return;
        }

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            mPresenter.loadPosts(true);

        } else {
            // Without fine-location permission, the spinner stops and permission is requested on
            // API 23 and up. Below that, nothing further happens.
            showProgressIndicator(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (((HomeActivity) getActivity()) != null) {
                    ((HomeActivity) getActivity()).requestLocationPermissions();
                } else {
                    // Falls back to the base activity's request with code 24 when the activity is
                    // not taken as a HomeActivity.
                    getBaseActivity().requestMultiplePermissions(24);
                }
            }
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or false extra empties the list and shows the location dialog. A true
            // extra does nothing.
            if (!intent.getBooleanExtra("TURN_LOCATION_KEY", false)) {
                mAdapter.updateItems(new ArrayList<>());
                SocialDialogUtils.showLocationDialog(getContext(), getString(R.string.dialog_location_msg));
            }
        }
    };
}
