/*
 * Shows blocked users in a swipe-to-refresh list and leaves every decision to a presenter, which
 * answers through the view methods here. The first page loads when views are set up and again on
 * each pull. Scrolling reports layout metrics so the presenter can ask for the next page. The
 * adapter holds mixed rows: blocked users, a loading footer while a page loads, and an end row
 * after the last page.
 */
package brabevel.social.ui.blacklist;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import brabevel.social.R;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.blacklist.delegate.BlacklistItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;

public class BlacklistActivity extends BaseActivity implements BlacklistContract.IView,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.srl_swipe_refresh)
    SwipeRefreshLayout srlSwipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_empty_state)
    TextView tvEmptyState;

    /**
     * Holds every shown row, including the footer and end rows, so item counts taken from it
     * include them.
     */
    private ListDelegateAdapter<BaseModel> mAdapter;
    /**
     * Kept so the scroll listener can read visible-row counts and the first visible position.
     */
    private LinearLayoutManager mLayoutManager;
    private BlacklistContract.IPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BlacklistPresenter(this);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        initAdapter();
        mPresenter.loadBlacklist();
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.darkorange));
        srlSwipeRefresh.setOnRefreshListener(this);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll event. The presenter ignores it while a page loads or after
                // the last page, and loads once the visible rows reach the end with a full page
                // listed, e.g. 8 rows shown from position 12 of 20 gives 20 >= 20.
                mPresenter.loadMore(mLayoutManager.getChildCount(),
                        mLayoutManager.getItemCount(),
                        mLayoutManager.findFirstVisibleItemPosition());
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void showMessage(String message) {
        // When offline, the given message is dropped for a fixed connection notice; otherwise a
        // null or empty message shows nothing.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No Internet Connection");
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogUtils.showToastWithMessage(message);
    }

    @Override
    public void showProgressBar(boolean isShow) {
        // The spinner is changed with the refresh listener detached, so the change cannot reach
        // onRefresh and start another load.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(isShow);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void showBlacklist(List<BaseModel> data) {
        // Used for the first page, both at start and after a pull to refresh.
        mAdapter.updateItems(data);
    }

    @Override
    public void removeItem(int position) {
        mAdapter.removeItem(position);
        // Footer and end rows count toward this total, so the empty text appears only when no row
        // of any kind is left.
        if (mAdapter.getItemCount() == 0) {
            showEmptyState(true);
        }
    }

    @Override
    public void showLoadingFooter(boolean isShow) {
        if (isShow){
            // Appended after the current last row, so the footer becomes the last row.
            mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            // Removes whatever row is last, so the footer must still be last; the presenter hides
            // it before adding a page. With 21 rows, index 20 goes.
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void addItems(List<BaseModel> data) {
        // Appends the page after every existing row, once the footer is gone.
        mAdapter.addItem(mAdapter.getItemCount(), data);
    }

    @Override
    public void showLastItem() {
        // An end row of the empty holder type is appended after the last page.
        BaseModel separator = new BaseModel<>();
        separator.setType(HolderType.EMPTY_HOLDER);
        mAdapter.addItem(mAdapter.getItemCount(), separator);
    }

    @Override
    public void showEmptyState(boolean isVisible) {
        tvEmptyState.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * One delegate per row type picks the layout: blocked user, loading footer, and empty or end
     * row. Row clicks go through onItemClicked to the presenter.
     */
    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,
                false);
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new BlacklistItemDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .setListener(this::onItemClicked)
                .build();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * The presenter acts only on rows with an action type; a delete unblocks the user and removes
     * the row at this position.
     */
    private void onItemClicked(BaseModel item, int position) {
        mPresenter.onItemClick(item, position);
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onRefresh() {
        // Asks for the first page again from offset zero, shown through showBlacklist.
        mPresenter.loadBlacklist();
    }

}
