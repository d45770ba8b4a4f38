/*
 * Shows one event or post with its comments in a RecyclerView, acting as the view side of a
 * presenter pair. onCreate builds EventDetailsPresenter with the use cases and the list position,
 * and setDataToActivityViews wires the views and asks for the first load. The presenter then calls
 * back through the IView methods to replace or patch the adapter items, toggle the spinner and
 * loading footer, and choose the options menu. User actions such as menu items, item clicks,
 * swipes, scrolls and the send-message icon go back to the presenter. An UpdateEventDetails posted
 * on EventBus reloads the details; registration in onCreate pairs with unregistration in
 * onDestroy.
 */
package brabevel.social.ui.event.event_details;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.domain.interactor.event.DeleteEventUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.domain.interactor.event_details_comments.DeleteCommentUseCase;
import brabevel.social.domain.interactor.event_details_comments.GetEventCommentsUseCase;
import brabevel.social.domain.interactor.event_details_comments.PostCommentUseCase;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.eventbus_models.UpdateEventDetails;
import brabevel.social.model.eventbus_models.UpdateEventList;
import brabevel.social.ui.add_edit_event.AddEventActivity;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.event.event_details.eb_model.EventModelEB;
import brabevel.social.ui.event.event_details.recycler.delegate.AddCommentDelegate;
import brabevel.social.ui.event.event_details.recycler.delegate.CommentDelegate;
import brabevel.social.ui.event.event_details.recycler.delegate.EventDetailsDelegate;
import brabevel.social.ui.event.event_details.recycler.delegate.PostDetailsDelegate;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.KeyboardUtil;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;

public class EventDetailsActivity extends BaseActivity implements EventDetailsContract.IView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tb_event_details)
    Toolbar tbEventDetails;
    @BindView(R.id.iv_send_message)
    ImageView ivSendMessage;
    @BindView(R.id.rv_event_details)
    RecyclerView rvEventDetails;
    @BindView(R.id.srl_swipe_refresh)
    SwipeRefreshLayout srlSwipeRefresh;

    /**
     * These three keys pair getLaunchedIntent with the reads in onCreate. If one changes on only
     * one side, the read silently falls back to its default: -1 for the id and position, false for
     * the push flag.
     */
    private static final String EVENT_DETAILS_ID_PARAMS = "event_details_id_params";
    private static final String EVENT_DETAILS_POSITION_PARAMS = "event_details_position_params";
    private static final String FROM_PUSH_PARAM = "FROM_PUSH_PARAM";


    private EventDetailsContract.IPresenter mPresenter;
    private ListDelegateAdapter<BaseModel> mAdapter;
    private Long mEventId;
    /**
     * Passed unchanged to the presenter. It is -1 when the launching intent gave no position.
     */
    private int mPosition;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Flipped on every addCommentHolderHaveFocus call rather than set, so gain and loss calls must
     * alternate to keep the icon state right.
     */
    private boolean addCommentHaveFocus;
    private boolean mFromPush;

    /**
     * The index order is relied on by prepareOptionMenu: 0 is someone else's event, 1 is the
     * user's own event, and 2 is the user's own post.
     */
    private int[] userProfileMenuArray = {R.menu.event_details_menu,
            R.menu.my_event_details_menu,
            R.menu.post_details_menu
    };
    /**
     * Inflated by onCreateOptionsMenu until prepareOptionMenu picks another entry once the details
     * arrive.
     */
    private int mMenuId = userProfileMenuArray[0];

    /**
     * Captured in onCreateOptionsMenu and reused by prepareOptionMenu. The menu has to exist
     * before showEventDetailsData runs.
     */
    private Menu mMenu;

    /**
     * fromPush decides where the toolbar's up arrow leads: HomeActivity when true, normal back
     * navigation when false.
     */
    public static Intent getLaunchedIntent(Context context,
                                           Long eventId,
                                           int position,
                                           boolean fromPush) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EVENT_DETAILS_ID_PARAMS, eventId);
        intent.putExtra(EVENT_DETAILS_POSITION_PARAMS, position);
        intent.putExtra(FROM_PUSH_PARAM, fromPush);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without a token WelcomeActivity opens and the rest of onCreate is skipped.
        if (StorageUtil.getAccessToken() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            // Android requires super.onCreate even on this early exit, or the activity fails at
            // launch. Returning here skips EventBus registration and presenter creation.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered before any load so that UpdateEventDetails posts reach onRequestContact.
        EventBus.getDefault().register(this);
        mFromPush = getIntent().getBooleanExtra(FROM_PUSH_PARAM, false);
        // -1 marks a missing id. onRefresh then skips reloading.
        mEventId = getIntent().getLongExtra(EVENT_DETAILS_ID_PARAMS, -1);
        Logger.e("Event id = " + mEventId);
        mPosition = getIntent().getIntExtra(EVENT_DETAILS_POSITION_PARAMS, -1);
        mPresenter = new EventDetailsPresenter(this,
                new GetEventDetailsUseCase(),
                new GetEventCommentsUseCase(),
                new PostCommentUseCase(),
                new DeleteCommentUseCase(),
                new SendReportUseCase(),
                new DeleteEventUseCase(),
                new CreateDialogUseCase(),
                new GetProfileUseCase(),
                mPosition
        );
    }


    @Override
    public int initContentView() {
        return R.layout.activity_event_details;
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        initAdapter();
        initListeners();
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.darkorange));
        // Only the constructor's work on the rl_container view is needed, so the instance is not
        // kept.
        new KeyboardUtil(EventDetailsActivity.this, findViewById(R.id.rl_container));
        // When offline, no load is started. The dialog's OK button finishes the activity.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showOkDialog(this, null, "No internet connection", "OK", (dialogInterface, i) -> finish());
        } else
            mPresenter.loadEventDetails(mEventId);
    }

    /**
     * Runs on the main thread because the reload ends in view updates. Every UpdateEventDetails
     * post reloads the stored id, whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestContact(UpdateEventDetails updateEventDetails) {
        mPresenter.loadEventDetails(mEventId);
    }


    @Override
    public void postToEventBus(EventModelEB eventModelEB) {
        EventBus.getDefault().post(eventModelEB);
    }

    @Override
    public void postToEventBusUpdateEventList(UpdateEventList updateEventList) {
        EventBus.getDefault().post(updateEventList);
    }

    @Override
    public void showJoinedFunctional(boolean joined) {
        // The fade animation is attached before showing and after hiding the icon.
        if (joined) {
            ivSendMessage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            ivSendMessage.setVisibility(View.VISIBLE);
        } else {
            ivSendMessage.setVisibility(View.GONE);
            ivSendMessage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is cleared before inflating, so repeat calls from prepareOptionMenu replace the
        // items instead of appending a second set.
        if (menu != null) {
            mMenu = menu;
            mMenu.clear();
            getMenuInflater().inflate(mMenuId, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.delete_event:
                // The first listener belongs to Cancel and only dismisses the dialog. Delete asks
                // the presenter to remove the event, which closes the screen through eventDeleted.
                DialogUtils.showOkCancelDialog(this, null, "Are you sure you want to delete this event?", "Cancel", "Delete", (dialogInterface, i) -> dialogInterface.dismiss(), (dialogInterface, i) -> {
                    mPresenter.deleteEvent(mEventId);
                    dialogInterface.dismiss();
                });
                break;
            case R.id.delete_post:
                DialogUtils.showOkCancelDialog(this, null, "Are you sure you want to delete this post?", "Cancel", "Delete", (dialogInterface, i) -> dialogInterface.dismiss(), (dialogInterface, i) -> {
                    mPresenter.deletePost(mEventId);
                    dialogInterface.dismiss();
                });
                break;
            case R.id.edit_event:
                startActivity(AddEventActivity.getLaunchedIntent(EventDetailsActivity.this, mPresenter.getEventEntity()));
                break;
            // The thanks toast appears right after the request is handed to the presenter, not
            // after any result. Offline, showMessage shows the no-connection toast instead.
            case R.id.report_event:
                SocialDialogUtils.showReportDialog(EventDetailsActivity.this, (reason) -> {
                    mPresenter.sendReport(SendReportUseCase.Params.forParams("event", mEventId, reason));
                    showMessage("Thanks for your help!");
                }, null);
                break;
        }
        // Every item, including the home arrow, also reaches the superclass handler.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showEventDetailsData(List<BaseModel> details, EventEntity eventEntity) {
        // The message icon is shown only for someone else's event. It is hidden for posts and for
        // the user's own events.
        if (!eventEntity.isMyEvent() && !eventEntity.getType().equals("post")) {
            ivSendMessage.setVisibility(View.VISIBLE);
        } else {
            ivSendMessage.setVisibility(View.GONE);
        }

        tbEventDetails.setTitle(eventEntity.getType().equals("post") ? R.string.post_details : R.string.event_details);
        // Posts never show a location. The flag is switched off on the entity here, before the
        // adapter is updated.
        if (eventEntity.getType().equals("post"))
            eventEntity.setShowLocation(false);
        // The menu is chosen before the rows are shown.
        prepareOptionMenu(eventEntity.getType().equals("post"), eventEntity.isMyEvent());
        mAdapter.updateItems(details);
    }

    //Send message
    @OnClick(R.id.iv_send_message)
    public void sendMessageToEventsAdmin() {
        mPresenter.createDialog();
    }

    @Override
    public void showProgressBar(boolean show) {
        // The listener is removed around setRefreshing and restored afterwards, so after any call
        // the swipe listener is this activity again.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(show);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void showMessage(String message) {
        // The connectivity check comes first, so when offline any message, even an empty one,
        // becomes the no-connection toast.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        // Null or empty messages are dropped once the device is online.
        if (TextUtils.isEmpty(message)) return;
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void eventDeleted() {
        finish();
    }

    @Override
    public void goToChat(DialogEntity dialogEntity) {
        startActivity(ChatActivity.getLaunchedIntent(this, dialogEntity));
    }

    @Override
    public void addItem(BaseModel item) {
        // With no position given, the item is appended after the current last row.
        mAdapter.addItem(mAdapter.getItemCount(), item);
    }

    @Override
    public void addItem(BaseModel item, int positionInserted) {
        mAdapter.addItem(positionInserted, item);
    }

    @Override
    public void addItems(List<BaseModel> items) {
        mAdapter.addItem(mAdapter.getItemCount(), items);
    }

    @Override
    public void deleteItem(int position) {
        mAdapter.removeItem(position);
    }

    @Override
    public void addCommentHolderHaveFocus() {
        // This is a toggle. The first call hides the icon, the next shows it, and so on, whatever
        // kind of event is shown.
        addCommentHaveFocus = !addCommentHaveFocus;
        ivSendMessage.setVisibility(addCommentHaveFocus ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateAddCommentHolder() {
        // Only the first add-comment row is rebound. If there is none, nothing changes.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (mAdapter.getData().get(i).getType() == HolderType.ADD_COMMENT_HOLDER) {
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void showMap(EventEntity eventEntity) {
        startActivity(EventMapActivity.getLaunchedIntent(this, eventEntity));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
                // Sent on every scroll callback. The presenter decides from the child count, item
                // count and first visible position whether another page is due.
                mPresenter.loadMoreComments(mLayoutManager.getChildCount(), mLayoutManager.getItemCount(), mLayoutManager.findFirstVisibleItemPosition());
            }
        };
        rvEventDetails.addOnScrollListener(mOnScrollListener);
    }

    private void initToolBar() {
        setSupportActionBar(tbEventDetails);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbEventDetails.setNavigationOnClickListener((View view) -> {
            Logger.e(mFromPush + "");
            // Opened from a push, there may be no screen beneath, so HomeActivity is started with
            // -1 and this one finishes.
            if (mFromPush) {
                startActivity(HomeActivity.getLaunchedIntent(EventDetailsActivity.this, -1));
                finish();
            } else {
                onBackPressed();
            }
        });
        // The stock back arrow is tinted white with SRC_ATOP before it becomes the up indicator.
        Drawable upArrow = getResources()
                .getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // The title stays empty until showEventDetailsData sets the event or post title.
        tbEventDetails.setTitle("");
    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // One delegate per row kind: event, post, add-comment box, comment and loading footer.
        // Clicks come back with the model and the view id.
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new EventDetailsDelegate())
                .addDelegate(new PostDetailsDelegate())
                .addDelegate(new AddCommentDelegate())
                .addDelegate(new CommentDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .setListener(this::onItemClicked)
                .build();
        rvEventDetails.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ResourcesUtil.getDrawableById(R.drawable.horizontal_divider_1));
        rvEventDetails.addItemDecoration(dividerItemDecoration);
        rvEventDetails.setAdapter(mAdapter);
    }

    private void onItemClicked(BaseModel baseModel, int viewId) {
        mPresenter.onItemClick(baseModel, viewId);
    }

    /**
     * Traced cases: a past event or post hides menu_group and returns. Otherwise the user's own
     * event gets entry 1, someone else's event entry 0, and the user's own post entry 2. Someone
     * else's post keeps the current menu but hides its group.
     */
    private void prepareOptionMenu(boolean isPost, boolean myEvent) {
        if (mPresenter.eventIsPast()) {
            mMenu.setGroupVisible(R.id.menu_group, false);
            return;
        }
        if (!isPost) {
            if (myEvent) {
                mMenuId = userProfileMenuArray[1];
                // Calling onCreateOptionsMenu directly re-inflates the new menu at once.
                onCreateOptionsMenu(mMenu);
            } else {
                mMenuId = userProfileMenuArray[0];
                onCreateOptionsMenu(mMenu);
            }
        } else {
            if (myEvent) {
                mMenuId = userProfileMenuArray[2];
                onCreateOptionsMenu(mMenu);
            } else {
                mMenu.setGroupVisible(R.id.menu_group, false);
            }
        }
    }

    @Override
    public void showFooter(boolean isShow) {
        // Showing appends the presenter's footer model. Hiding removes whatever is last, so the
        // footer must still be the last row; with 5 rows, index 4 is removed.
        if (isShow) {
            mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onRefresh() {
        // A missing id (-1) skips reloading, so the spinner shown by the swipe is left as it is.
        if (mEventId != -1)
            mPresenter.loadEventDetails(mEventId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
