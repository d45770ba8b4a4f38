/*
 * Shows one chat dialog as a reversed message list and sends typed text through the shared
 * SocketIOManager. onCreate sends the user to WelcomeActivity when no access token is stored;
 * otherwise it builds a ChatPresenter from either a parcelled DialogEntity or a dialog id taken
 * from the intent. setDataToActivityViews wires the toolbar, list and scroll listener, then asks
 * the presenter to load; the presenter drives the screen back through the ChatContract.View
 * callbacks. Incoming MessageModel events arrive through EventBus only between onStart and onStop
 * and are handed to the presenter. The draft text survives recreation via the saved-instance
 * Bundle.
 */
package brabevel.social.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.model.BaseModel;
import brabevel.social.model.eventbus_models.SocketExcBlocked;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.chat.delegate.HeaderChatDelegate;
import brabevel.social.ui.chat.delegate.MemberMessageDelegate;
import brabevel.social.ui.chat.delegate.MyMessageDelegate;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.KeyboardUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.socket_io.SocketIOManager;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

public class ChatActivity extends BaseActivity implements ChatContract.View {

    /**
     * Bundle key for the unsent draft in the input field.
     */
    private static final String MESSAGE_STATE = "MESSAGE_STATE";
    private static final String DIALOG_ENTITY_PARAM = "DIALOG_ENTITY_PARAM";
    private static final String DIALOG_ID_PARAM = "DIALOG_ID_PARAM";
    private static final String FROM_PUSH_KEY = "FROM_PUSH_KEY";
    @BindView(R.id.fl_loading_indicator)
    View frameLoading;
    @BindView(R.id.tb_chat)
    Toolbar toolbar;
    @BindView(R.id.et_message)
    EditText etMessage;
    @BindView(R.id.rv_chat_messages)
    RecyclerView rvMessages;
    private ChatPresenter mPresenter;
    private ListDelegateAdapter<BaseModel> mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SocketIOManager mSocketIOManager;
    /**
     * Set true in onPause and false in onResume, so it is true only while the activity is not in
     * the foreground.
     */
    private boolean isActivityToTurned;
    /**
     * Draft read back in onRestoreInstanceState; setDataToActivityViews puts it into the input
     * when it is non-empty.
     */
    private String mSavedMessage;
    /**
     * Only the id-based launch intent sets this, so a chat opened with a DialogEntity never counts
     * as coming from a push.
     */
    private boolean mFromPush;

    public static Intent getLaunchedIntent(Context context, DialogEntity dialogEntity) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(DIALOG_ENTITY_PARAM, dialogEntity);
        return intent;
    }

    /**
     * Carries only the dialog id; onCreate uses it only when no DialogEntity extra is present.
     */
    public static Intent getLaunchedIntent(Context context, Long id, boolean fromPush) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(DIALOG_ID_PARAM, id);
        intent.putExtra(FROM_PUSH_KEY, fromPush);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must still run before returning, because Android throws if an Activity's
        // onCreate skips the superclass call.
        if (StorageUtil.getAccessToken() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        mFromPush = getIntent().getBooleanExtra(FROM_PUSH_KEY, false);
        DialogEntity dialogEntity = getIntent().getParcelableExtra(DIALOG_ENTITY_PARAM);
        // A missing extra yields -1, which is what the presenter receives when neither extra was
        // supplied.
        Long id = getIntent().getLongExtra(DIALOG_ID_PARAM, -1L);
        // A full DialogEntity takes precedence over the id.
        if (dialogEntity != null) {
            mPresenter = new ChatPresenter(this, ChatRepository.getInstance(), dialogEntity);
        } else {
            mPresenter = new ChatPresenter(this, ChatRepository.getInstance(), id);
        }
        mSocketIOManager = SocketIOManager.getInstance(this);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_chat;
    }

    @Override
    public void setDataToActivityViews() {
        // The adapter must exist before loadMessages, because the presenter can call showMessages
        // or showLoadingFooter, which use mAdapter.
        initToolBar();
        initRecycler();
        initListeners();
        mPresenter.loadMessages();
        // The KeyboardUtil instance is not kept; it works only through what its constructor does
        // with the container.
        new KeyboardUtil(this, findViewById(R.id.rl_container));
        if (!TextUtils.isEmpty(mSavedMessage)) {
            etMessage.setText(mSavedMessage);
        }
    }

    @OnClick(R.id.iv_send_message)
    void sendMessageClicked() {
        // A connect attempt is made on every tap, even when the message then turns out empty.
        mSocketIOManager.connect();
        String message = etMessage.getText().toString().trim();
        // Blank text after trimming, or a null or empty dialog token, sends nothing.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(mPresenter.getDialogToken())) {
            return;
        }
        // On success the input is cleared; on failure the text is kept, refocused and a snackbar
        // shown.
        if (mSocketIOManager.sendMessage(message, mPresenter.getDialogToken())) {
            etMessage.setText("");
        } else {
            etMessage.requestFocus();
            Snackbar.make(etMessage, "No connection, try later", Snackbar.LENGTH_LONG).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceived(final MessageModel model) {
        // A true result passes the model to setLastMessage; false raises a local push notification
        // for it instead.
        boolean isLastMessage = mPresenter.receivedMessage(model);
        if (isLastMessage) {
            mSocketIOManager.setLastMessage(model);
        } else {
            mSocketIOManager.sendLocalPushNotification(model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketExcBlocked(SocketExcBlocked socketExcBlocked) {
        DialogUtils.showOkDialog(this, null, "Oops! You have been blocked!");
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; a push-launched chat then opens HomeActivity.
        super.onBackPressed();
        if (mFromPush) {
            startActivity(HomeActivity.getLaunchedIntent(this, 3));
        }
    }

    public void initListeners() {
        // Every scroll step forwards the layout counts, and the presenter alone decides whether
        // another page is due; e.g. 10 visible rows of 50 with first visible 40 pass (10, 50, 40).
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mPresenter.loadMore(mLayoutManager.getChildCount(), mLayoutManager.getItemCount(), mLayoutManager.findFirstVisibleItemPosition());
            }
        };
        rvMessages.addOnScrollListener(onScrollListener);
    }

    private void initRecycler() {
        // reverseLayout is true, so position 0 sits at the bottom: newest messages go at index 0
        // and older pages appended at the end show above.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        // Each delegate renders one kind of BaseModel: member and own messages, header, loading
        // footer and empty item.
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>().addDelegate(new MemberMessageDelegate())
                .addDelegate(new MyMessageDelegate())
                .addDelegate(new HeaderChatDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new EmptyItemDelegate())
                .build();

        rvMessages.setLayoutManager(mLayoutManager);
        rvMessages.setAdapter(mAdapter);
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(mPresenter.getTitle());
        // Routing the navigation icon through onBackPressed keeps the push-return behaviour.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public void showWaitingIndicator(boolean isShow) {
        // The loading frame and the list are swapped, so exactly one of them is visible.
        if (isShow) {
            frameLoading.setVisibility(View.VISIBLE);
            rvMessages.setVisibility(View.GONE);
        } else {
            frameLoading.setVisibility(View.GONE);
            rvMessages.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMessages(List<BaseModel> models) {
        // Pages are appended at the end, which the reversed layout draws at the top, above what is
        // already shown.
        mAdapter.addItem(mAdapter.getItemCount(), models);
    }

    @Override
    public void showNewMessage(BaseModel model) {
        // New messages go to index 0, the bottom row, and the list scrolls there.
        mAdapter.addItem(0, model);
        rvMessages.smoothScrollToPosition(0);
    }

    @Override
    public void showMessage(String message) {
        // When offline a fixed text replaces the given message; an empty message shows nothing.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showToastWithMessage(message);
        }
    }

    @Override
    public void showLoadingFooter(boolean isShow) {
        if (isShow) {
            // The footer goes after the oldest item; hiding removes the last item, so it relies on
            // the footer still being last.
            mAdapter.addItem(mAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            mAdapter.removeItem(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void updateToolbarTitle() {
        // Re-reads the title from the presenter after it changes.
        toolbar.setTitle(mPresenter.getTitle());
    }

    @Override
    public void updateNotReadMessages(int count) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits socket events to while the activity
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityToTurned = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityToTurned = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void connectToSocket() {
        // Lets the presenter trigger a socket connection.
        mSocketIOManager.connect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The draft is written before super, so it is in the bundle whatever the superclass adds.
        outState.putString(MESSAGE_STATE, etMessage.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // With no bundle, nothing is restored and super is not called.
        if (savedInstanceState == null) return;
        mSavedMessage = savedInstanceState.getString(MESSAGE_STATE);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
