/*
 * Shows the user's chat dialogs in a RecyclerView and passes user input to MessagesTabPresenter,
 * which answers through the IView methods by replacing, appending or prepending rows. Typed search
 * text is debounced through a Handler before a reload. Swipe-to-refresh and closing the search
 * both reload with no query, and every scroll asks the presenter whether to fetch another page.
 * EventBus delivers incoming messages, last-message updates and scroll-to-top requests on the main
 * thread, and the subscription lasts from onCreate to onDestroy. The dataLoaded flag keeps
 * incoming messages from being merged until loadData has run.
 */
package brabevel.social.ui.home.messages;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.messages.LastMessageEntity;
import brabevel.social.domain.interactor.main_screens.GetDialogsScreenDataUseCase;
import brabevel.social.domain.interactor.messages.GetDialogDetailsUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.messages.delegate.DialogDelegate;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.ui.support_recycler_items.delegate.TitleDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;

public class MessagesTabFragment extends TabFragment implements MessagesContract.IView,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.ll_empty_state)
    public LinearLayout llEmptyState;
    @BindView(R.id.rv_dialogs)
    public RecyclerView rvDialogs;
    @BindView(R.id.srl_swipe_refresh)
    public SwipeRefreshLayout srlSwipeRefresh;
    @BindView(R.id.sv_search_messages)
    SearchView svSearchMessages;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;

    /**
     * Non-null only after onCreate; setMenuVisibility uses that as its guard before touching the
     * search view.
     */
    protected MessagesContract.IPresenter mPresenter;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private LinearLayoutManager mLayoutManager;
    private ListDelegateAdapter<BaseModel> mAdapter;
    /**
     * Carries only the delayed search reload, so clearing all of its callbacks cancels exactly
     * that pending search.
     */
    private Handler mHandler;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the last trimmed query that was sent or scheduled. A change that trims to the same
     * string is ignored, so typing "ann" and then "ann " starts no second search.
     */
    private String mLastSearchQuery = "";
    /**
     * Set by loadData; until then messageReceived drops incoming messages.
     */
    private boolean dataLoaded;

    public static MessagesTabFragment newInstance() {
        Bundle args = new Bundle();
        MessagesTabFragment fragment = new MessagesTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so the three @Subscribe methods get events for the whole
        // fragment lifetime, not only while the tab is visible.
        EventBus.getDefault().register(this);
        mPresenter = new MessagesTabPresenter(this, new GetDialogsScreenDataUseCase(), new GetDialogDetailsUseCase());
        mHandler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), MessagesTabFragment.class.getSimpleName(), ResourcesUtil.getString(R.string.messages) + " screen");
    }

    @Override
    protected void setDataToFragmentViews() {
        initAdapter();
        initListeners();
        // Lifts the search view's width cap so it can fill the space available to it.
        svSearchMessages.setMaxWidth(Integer.MAX_VALUE);
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));
        initCollapsibleKeyboard(rlContainer);
    }

    /**
     * Handles UPDATE_LAST_MESSAGE events. The row at the event's position must hold a
     * DialogEntity; it gets a new LastMessageEntity carrying only the message text, and only that
     * row is redrawn. Other action types have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(EventModelEB eb) {
        switch (eb.getActionType()) {
            case UPDATE_LAST_MESSAGE:
                // The class-name check skips events addressed to other subscribers of the same
                // event type.
                if (eb.getSubscriberClassName().equals(MessagesTabFragment.class.getName())) {
                    DialogEntity dialogEntity = ((DialogEntity) (mAdapter.getData().get(eb.getPosition())).getModel());
                    LastMessageEntity lastMessageEntity = new LastMessageEntity();
                    lastMessageEntity.setMessage(eb.getLastMessage().getMessage());
                    dialogEntity.setLastMessage(lastMessageEntity);
                    mAdapter.notifyItemChanged(eb.getPosition());
                }
                break;
        }
    }

    /**
     * Incoming messages are dropped before the first load or when the author has no name;
     * otherwise they are merged through updateItem.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceived(MessageModel model) {
        if (!dataLoaded || TextUtils.isEmpty(model.getAuthor().getName())) return;
        updateItem(model);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending debounced search so it cannot reach the presenter after the fragment
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListeners() {
        srlSwipeRefresh.setOnRefreshListener(this);
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Sends the visible child count, total item count and first visible position; the
                // presenter decides whether the end is reached and a page is due.
                mPresenter.loadMore(mLayoutManager.getChildCount(), mLayoutManager.getItemCount(), mLayoutManager.findFirstVisibleItemPosition());
            }
        };
        rvDialogs.addOnScrollListener(mOnScrollListener);
        svSearchMessages.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting loads at once with forcing and records the trimmed query, so a later
                // change to the same trimmed text is not reloaded. Returning false keeps the
                // SearchView's default submit handling.
                mPresenter.loadDialogs(query.trim(), true);
                mLastSearchQuery = query.trim();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().equals(mLastSearchQuery)) {
                    return false;
                }
                mLastSearchQuery = newText.trim();
                // Debounce: each new text cancels the pending load and schedules one 500 ms later,
                // so quickly typing "anna" triggers one load for "anna" rather than four.
                mHandler.removeCallbacksAndMessages(null);
                // newText is captured per call, so the delayed load uses the text of the keystroke
                // that scheduled it.
                mHandler.postDelayed(() -> mPresenter.loadDialogs(newText.trim(), true), 500);
                return false;
            }
        });
        // Closing an already empty search does nothing. Otherwise the full list reloads with no
        // query and the stored query is reset. Returning false lets the SearchView clear and
        // collapse itself.
        svSearchMessages.setOnCloseListener(() -> {
            if (TextUtils.isEmpty(svSearchMessages.getQuery())) {
                return false;
            }
            mPresenter.loadDialogs(null, true);
            mLastSearchQuery = "";
            return false;
        });
    }

    @Override
    public void showMessage(String message) {
        // The connectivity check comes first. When offline, a fixed toast replaces the given
        // message and the empty-state layout is shown. When online, an empty message is silently
        // dropped.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            llEmptyState.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(message)) return;
        DialogUtils.showToastWithMessage(message);
    }

    @Override
    public void showLoadingFooter(boolean visible) {
        // Showing appends the footer as the last row. Hiding removes whatever row is last, so the
        // footer must still be last at that point; the presenter hides it before appending the
        // next page.
        if (visible) {
            mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showLastItem() {
        // An EMPTY_HOLDER row is appended after the final page to mark the end of the list.
        BaseModel emptyModel = new BaseModel();
        emptyModel.setType(HolderType.EMPTY_HOLDER);
        mAdapter.addItem(mAdapter.getItemCount(), emptyModel);
    }

    @Override
    public void addDialogsToList(List<BaseModel> dialogs) {
        // Appends the page after the existing rows and leaves the empty-state layout unchanged.
        this.mAdapter.addItem(mAdapter.getItemCount(), dialogs);
    }

    @Override
    public void updateItem(MessageModel messageModel) {
        // Searches the rows linearly for the first DIALOG_HOLDER whose dialog id equals the
        // message's dialog id. That row's text is replaced and the row redrawn in place. If no row
        // matches, the presenter fetches the dialog, which then arrives at the top through
        // addItem.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            BaseModel baseModel = mAdapter.getData().get(i);
            if (baseModel.getType() == HolderType.DIALOG_HOLDER) {
                DialogEntity dialogEntity = (DialogEntity) baseModel.getModel();
                if (dialogEntity.getId().equals(messageModel.getDialog().getId())) {
                    // The matched dialog must already hold a last-message object, whose text is
                    // replaced in place.
                    dialogEntity.getLastMessage().setMessage(messageModel.getMessage());
                    mAdapter.updateItemByPosition(baseModel, i);
                    return;
                }
            }
        }
        mPresenter.loadDialogDetails(messageModel.getDialog().getId());
    }

    @Override
    public void addItem(BaseModel model) {
        // Inserts at position 0, ahead of the existing rows, and hides the empty state because the
        // list now has a row.
        mAdapter.addItem(0, model);
        showEmptyState(false);
    }

    @Override
    public void showDialogList(List<BaseModel> dialogs) {
        // Replaces all rows with the given list; an empty list shows the empty-state layout.
        if (dialogs.size() == 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
        mAdapter.updateItems(dialogs);
    }

    @Override
    public void showProgressIndicator(boolean visible) {
        // The listener is detached around setRefreshing, so a programmatic change of the refresh
        // state is not delivered to onRefresh as if it were a user pull.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(visible);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    private void showEmptyState(boolean visible) {
        if (visible) {
            llEmptyState.setVisibility(View.VISIBLE);
        } else {
            llEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Collapses an open search view whenever the tab's menu visibility changes; this is
        // skipped while the presenter is still null.
        if (mPresenter != null && !svSearchMessages.isIconified()) {
            svSearchMessages.setIconified(true);
        }
    }

    private void initAdapter() {
        // The vertical, non-reversed layout is built together with an adapter made of four row
        // delegates; row clicks go to onDialogClick.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new TitleDelegate())
                .addDelegate(new DialogDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .setListener(this::onDialogClick)
                .build();
        rvDialogs.setLayoutManager(mLayoutManager);
        rvDialogs.setAdapter(mAdapter);
    }

    @Override
    public void updateNotReadMessages(int countNotReadMessages) {}

    private void onDialogClick(BaseModel model, int position) {
        mPresenter.onDialogClick(model, position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollToTop(ScrollToTopModel scrollToTopModel) {
        // Only events for the dialogs screen scroll this list; events for other screens are
        // ignored.
        if (scrollToTopModel.getScreenType() == ScrollToTopModel.ScreenType.DIALOGS) {
            rvDialogs.scrollToPosition(0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh forces a reload with no query.
        mPresenter.loadDialogs(null, true);
    }

    @Override
    protected void loadData() {
        // The initial load passes forceLoad false, unlike refresh and search, and sets dataLoaded
        // so that messageReceived starts merging messages.
        dataLoaded = true;
        mPresenter.loadDialogs(null, false);
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_messages_tab;
    }
}
