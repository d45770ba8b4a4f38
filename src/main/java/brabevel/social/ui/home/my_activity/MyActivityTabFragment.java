/*
 * Hosts the user's own activity feed. It builds a delegate adapter for events, posts, titles, ads,
 * loading and empty rows, forwards refresh, paging, search text and category span changes to a
 * MyActivityTabPresenter, and draws what comes back through the IView callbacks. The presenter is
 * created in onCreate along with EventBus registration, while the adapter and listeners are set up
 * in setDataToFragmentViews. EventBus events from other screens trigger reloads, a scroll to the
 * top or in-place comment count updates. Search typing is delayed through one shared Handler whose
 * pending work is dropped on each new query and on destroy.
 */
package brabevel.social.ui.home.my_activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.main_screens.GetMyEventsScreenDataUseCase;
import brabevel.social.listener.OnSpanListener;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.model.eventbus_models.UpdateCommentsCountModel;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.add_edit_event.AddEventActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.events.delegate.EventDelegate;
import brabevel.social.ui.home.events.delegate.PostDelegate;
import brabevel.social.ui.support_recycler_items.delegate.AdBannerDelegate;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.ui.support_recycler_items.delegate.TitleDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.widgets.event_description.EventDescriptionEditText;

public class MyActivityTabFragment extends TabFragment implements
        MyActivityTabContract.IView,
        SwipeRefreshLayout.OnRefreshListener,
        OnSpanListener {

    @BindView(R.id.et_search_event)
    EventDescriptionEditText etSearchEvent;
    @BindView(R.id.ll_empty_state)
    LinearLayout llEmptyState;
    @BindView(R.id.srl_swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvEventsList;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * Its data is also edited in place by comment count updates and by adding or removing footers.
     */
    private ListDelegateAdapter<BaseModel> mAdapter;
    private MyActivityTabContract.IPresenter mPresenter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Starts empty, so an empty field right after setup matches it and triggers no reload.
     */
    private String mLastSearchQuery = "";
    /**
     * Search text in its regular form, captured when a delayed search runs; reset to "" on every
     * query change and used to prefill the add-event screen.
     */
    private String spannableConvertedText;
    /**
     * The one handler for delayed searches; created in onCreate and cleared in onDestroy.
     */
    private Handler mHandler;

    // firebase analytic object
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set by beforeTextChanged when an edit is about to delete the whole text, so afterTextChanged
     * treats it as a clear.
     */
    private boolean isSearchTextEmpty;

    public static MyActivityTabFragment newInstance() {
        Bundle args = new Bundle();
        MyActivityTabFragment fragment = new MyActivityTabFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The presenter gets this fragment as its view, plus use cases for events, categories and
        // contacts.
        mPresenter = new MyActivityTabPresenter(this,
                new GetMyEventsScreenDataUseCase(),
                new GetCategoriesUseCase(),
                new GetContactsListUseCase());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The reported screen class label is the localized my_activity string followed by "
        // screen".
        mFirebaseAnalytics.setCurrentScreen(getActivity(), MyActivityTabFragment.class.getSimpleName(), ResourcesUtil.getString(R.string.my_activity) + " screen");

        mHandler = new Handler();
    }

    @Override
    protected void setDataToFragmentViews() {
        // initAdapter runs first so mLayoutManager and mAdapter are set before the scroll listener
        // can fire.
        initAdapter();
        initListeners();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));

        initCollapsibleKeyboard(rlContainer);
    }

    @Override
    public void onDestroy() {
        // Drops any delayed search still pending so it cannot reach the presenter after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initListeners() {

        etSearchEvent.setOnSpanEntered(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // loads the next page once the end of the list is reached
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more once the last visible index reaches the end: 5 children from index 15
                // in 20 items gives 20 >= 20. An index of -1 means nothing is shown and fails the
                // second check. This can call loadMore on several scroll events in a row while the
                // end stays in view.
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && firstVisibleItem >= 0
                        && totalItemCount >= mAdapter.getItemCount()) {
                    mPresenter.loadMore();
                }
            }
        };
        rvEventsList.addOnScrollListener(onScrollListener);

        etSearchEvent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Reset on each edit and set only when one edit removes every character: selecting
                // all 7 characters and deleting gives start 0, count 7, after 0.
                isSearchTextEmpty = false;

                if (after < count
                        && start == 0
                        && s.length() == count
                        && after == 0) {
                    isSearchTextEmpty = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchQuery = etSearchEvent.getTextWithoutSpace();
                // Repeated callbacks that leave the same query do nothing.
                if (searchQuery.equals(mLastSearchQuery)) return;
                mLastSearchQuery = searchQuery;
                // Cancels the pending search, so only the last query typed within 600 ms runs.
                mHandler.removeCallbacksAndMessages(null);
                spannableConvertedText = "";
                // An empty query, or a full clear seen in beforeTextChanged, removes the text
                // filter and reloads at once, with no delay.
                if (TextUtils.isEmpty(searchQuery) || isSearchTextEmpty) {
                    mPresenter.searchByText(null);
                    spannableConvertedText = "";
                    mPresenter.loadMyEvents();
                } else if (searchQuery.length() == 0) {
                    mPresenter.searchByText(null);
                    spannableConvertedText = "";
                } else {
                    // Typing "abc" quickly sends a single search for "abc", since each keystroke
                    // inside the 600 ms window cancels the previous one.
                    mHandler.postDelayed(() -> {
                        mPresenter.searchByText(searchQuery);
                        mPresenter.loadMyEvents();
                        // This captured text is what the add-event screen later gets as its
                        // prefill.
                        spannableConvertedText = etSearchEvent.getTextWithRegular();
                    }, 600);
                }
            }
        });
    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // init adapter
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new EventDelegate())
                .addDelegate(new PostDelegate())
                .addDelegate(new TitleDelegate())
                .addDelegate(new AdBannerDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .build();
        // Each delegate takes the items whose holder type it handles; the layout manager is kept
        // for the paging check in the scroll listener.
        rvEventsList.setLayoutManager(mLayoutManager);
        rvEventsList.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateList(UpdateEventList model) {
        mPresenter.loadMyEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(ScrollToTopModel scrollToTopModel) {
        // Only the EVENTS screen type scrolls this list.
        if (scrollToTopModel.getScreenType() == ScrollToTopModel.ScreenType.EVENTS)
            rvEventsList.scrollToPosition(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountUpdate(UpdateCommentsCountModel model) {
        // Scans for the post whose id matches, updates its comment count in place and redraws only
        // that row; it stops at the first match and changes nothing if none matches.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            BaseModel postModel = mAdapter.getData().get(i);
            if (postModel.getType() == HolderType.POST_HOLDER) {
                EventEntity entity = (EventEntity) postModel.getModel();
                // Post ids must not be null, since equals is called on them.
                if (entity.getId().equals(model.getPostId())) {
                    entity.setCommentCount(model.getCommentsCount());
                    mAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @OnClick(R.id.iv_add_new_event)
    public void onAddEventClick() {
        // When offline, only a toast is shown and no screen opens.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }

        String lastSearchedText;

        // If the field has text but no delayed search has captured it yet, for example on a tap
        // within 600 ms of typing, the text is read now; otherwise the captured text is used,
        // which is "" after a clear.
        if (!TextUtils.isEmpty(etSearchEvent.getText().toString().trim()) &&
                TextUtils.isEmpty(spannableConvertedText)) {
            lastSearchedText = etSearchEvent.getTextWithRegular();
        } else {
            lastSearchedText = spannableConvertedText;
        }

        // The search field is shared with the next screen through its transition name in a scene
        // transition.
        startActivity(
                AddEventActivity.getLaunchedIntent(getContext(), lastSearchedText),
                ActivityOptions
                        .makeSceneTransitionAnimation(getActivity(),
                                etSearchEvent,
                                ViewCompat.getTransitionName(etSearchEvent))
                        .toBundle());

        // Clearing the field one second later goes through afterTextChanged, so the list reloads
        // without a text filter unless the last query was already empty.
        new Handler().postDelayed(() -> etSearchEvent.setText(""), 1000);
    }

    @Override
    public void addItems(List<BaseModel> models) {
        // Appends the page after the current last row without touching existing rows.
        mAdapter.addItem(mAdapter.getItemCount(), models);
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
    public void showMessage(String message) {
        MyActivityTabContract.IView.super.showMessage(message);
    }

    @Override
    public void showMyEvents(List<BaseModel> models) {
        // Zero models shows the empty state panel; the adapter is replaced in both cases, so an
        // empty result also clears the rows.
        if (models.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }

        mAdapter.updateItems(models);
    }

    @Override
    public void showError() {
        // When offline, a toast is shown and the empty state panel is made visible.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            llEmptyState.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public void showProgressIndicator(boolean show) {
        // The refresh listener is detached while the spinner state is set and attached again
        // afterwards, so onRefresh is not reached through this change.
        swipeRefreshLayout.setOnRefreshListener(null);
        swipeRefreshLayout.setRefreshing(show);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void showLoadingFooter(boolean show) {
        if (show) {
            // Showing appends the footer as the last row and hiding removes whatever is last, so
            // show and hide must alternate with no other append between them.
            mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showEmptyFooter(BaseModel emptyModel) {
        mAdapter.addItem(mAdapter.getItemCount(), emptyModel);
    }

    @Override
    public void onRefresh() {
        // 0 is PackageManager.PERMISSION_GRANTED; with fine location granted, a pull reloads the
        // list.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            mPresenter.loadMyEvents();
        } else {
            // Otherwise the spinner started by the swipe is stopped, and permission is requested
            // on Android 6.0 and later, through HomeActivity when the fragment is attached, else
            // through the base activity.
            showProgressIndicator(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (((HomeActivity) getActivity()) != null) {
                    ((HomeActivity) getActivity()).requestLocationPermissions();
                } else {
                    getBaseActivity().requestMultiplePermissions(24);
                }
            }
        }
    }

    private void loadAutoCompleteData() {
        // Contacts are asked for with forceReload false.
        mPresenter.loadCategoriesList();
        mPresenter.loadContactsList(false);
    }

    @Override
    public void updateAutocompleteData(List<SpanBaseModel> categories, List<SpanBaseModel> contacts) {
        // Feeds the search field's suggestion lists.
        etSearchEvent.updateAdapterData(categories, contacts);
    }

    @Override
    public void onContactEntered(SpanBaseModel contact) {

    }

    @Override
    public void spanEntered(SpanBaseModel span) {
        // A null span is ignored.
        if (span == null) return;

        // An entered span is cast to CategoryEntity, so it must wrap a category; the filter gains
        // its id and the list reloads.
        CategoryEntity categoryEntity = (CategoryEntity) span.getModel();

        mPresenter.filterByCategoriesIdChanged(true, categoryEntity.getId());
        mPresenter.loadMyEvents();
    }

    @Override
    public void spanDeleted(SpanBaseModel span) {
        // Only category spans change the filter, and deleting one does not reload the list here.
        if (span.getSpanType() == SpanBaseModel.SpanType.CATEGORY) {
            CategoryEntity categoryEntity = (CategoryEntity) span.getModel();
            mPresenter.filterByCategoriesIdChanged(false, categoryEntity.getId());
        }
    }


    @Override
    protected void loadData() {
        // Events and both autocomplete sources are loaded together.
        mPresenter.loadMyEvents();
        loadAutoCompleteData();
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_my_activity_tab;
    }
}
