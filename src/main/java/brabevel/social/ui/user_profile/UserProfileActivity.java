/*
 * Shows another user's profile: an avatar and cover header, a list of about, category and event
 * items, and actions to message, add, block, report or remove that user. onCreate builds a
 * presenter for the user id taken from the intent. setDataToActivityViews wires the list, toolbar
 * and listeners and then starts a load. The presenter reports back through the IView methods,
 * which fill or extend the list and switch buttons and menu. Swipe-to-refresh, app bar offset
 * changes, list scrolling and item clicks are all forwarded to the presenter. The options menu
 * resource lives in mMenuId and is swapped by itsMyContact, which re-inflates the saved Menu.
 */
package brabevel.social.ui.user_profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import brabevel.social.AppDelegate;
import brabevel.social.R;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetUserProfileUseCase;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.contact.AddContactUseCaseViaEmail;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.ManageRequestContactUseCase;
import brabevel.social.domain.interactor.event.GetUsersEventsUseCase;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.home.events.delegate.EventDelegate;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.ui.support_recycler_items.delegate.EmptyItemDelegate;
import brabevel.social.ui.support_recycler_items.delegate.LoadingFooterDelegate;
import brabevel.social.ui.support_recycler_items.delegate.TitleDelegate;
import brabevel.social.ui.user_profile.recycler.delegate.AboutItemDelegate;
import brabevel.social.ui.user_profile.recycler.delegate.AboutUserProfileDelegate;
import brabevel.social.ui.user_profile.recycler.delegate.UserCategoriesDelegate;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

public class UserProfileActivity extends BaseActivity
        implements UserProfileContract.IView, SwipeRefreshLayout.OnRefreshListener,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Extra keys shared by getLaunchedIntent, onCreate and onNewIntent.
     */
    private static final String USER_PROFILE_ID_PARAM = "user_profile_id_param";
    private static final String FROM_PUSH_PARAM = "FROM_PUSH_PARAM";

    @BindView(R.id.fl_loading_indicator)
    FrameLayout frameLoading;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.cbiv_circle_border)
    CircularBorderedImageView cbivCircleBorder;
    @BindView(R.id.tb_user_profile)
    Toolbar tbUserProfile;
    @BindView(R.id.iv_send_message)
    ImageView ivSendMessage;
    @BindView(R.id.iv_add_contact)
    ImageView ivAddContact;
    @BindView(R.id.srl_swipe_refresh)
    SwipeRefreshLayout srlSwipeRefresh;
    @BindView(R.id.rv_profile_list)
    RecyclerView rvProfileList;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    private UserProfileContract.IPresenter mPresenter;

    private ListDelegateAdapter<BaseModel> rvAdapter;

    /**
     * Holds the last Menu handed to onCreateOptionsMenu so itsMyContact can re-inflate it later.
     * It stays null until the system has created the options menu.
     */
    private Menu mMenu;
    /**
     * A menu resource id taken from userProfileMenuArray: index 0 is the contact menu and index 1
     * is the non-contact menu.
     */
    private int mMenuId;
    private int[] userProfileMenuArray = {R.menu.user_profile_menu_is_contact, R.menu.user_profile_menu_not_contact};

    /**
     * -1 is also the default used when the extra is missing.
     */
    private long mUserProfileId = -1L;
    private boolean mFromPush;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set when the add-contact button is tapped and cleared by onRefresh. While it is true,
     * itsMyContact keeps the add button hidden for a non-contact.
     */
    private boolean requestSent;

    /**
     * Starts on the contact menu until itsMyContact reports otherwise.
     */
    public UserProfileActivity() {
        mMenuId = userProfileMenuArray[0];
    }

    @Override
    public int initContentView() {
        return R.layout.activity_user_profile;
    }

    /**
     * The id is read back with getLongExtra and a -1 default, so a missing id becomes -1.
     */
    public static Intent getLaunchedIntent(Context context, Long userId, boolean fromPush) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(USER_PROFILE_ID_PARAM, userId);
        intent.putExtra(FROM_PUSH_PARAM, fromPush);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an access token the welcome screen is opened. finish() only schedules closing,
        // so the rest of onCreate is skipped by returning.
        if (StorageUtil.getAccessToken() == null) {
            startActivity(new Intent(UserProfileActivity.this, WelcomeActivity.class));
            finish();
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing push flag counts as a normal in-app open.
        mFromPush = getIntent().getBooleanExtra(FROM_PUSH_PARAM, false);

        mUserProfileId = getIntent().getLongExtra(USER_PROFILE_ID_PARAM, -1L);

        // The presenter gets this view, the target id and a new instance of every use case it
        // needs. The activity keeps no other reference to them.
        mPresenter = new UserProfilePresenter(this, mUserProfileId,
                new CreateDialogUseCase(), new AddContactUseCaseViaEmail(), new GetUserProfileUseCase(),
                new ManageRequestContactUseCase(), new BlockUnblockUserUseCase(), new GetUsersEventsUseCase(),
                new SendReportUseCase(), new GetContactsListUseCase());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces the target id. Nothing reloads when it equals the id of the
        // profile already held by the presenter. Otherwise the presenter is pointed at the new
        // user and reloads.
        mUserProfileId = intent.getLongExtra(USER_PROFILE_ID_PARAM, -1L);
        if (mPresenter.getUserProfile().getId().longValue() == mUserProfileId)
            return;
        mPresenter.setUserId(mUserProfileId);
        mPresenter.loadUserProfileData();
    }

    /**
     * initAdapter runs before initListeners because the scroll listener reads mLayoutManager on
     * every scroll. Loading then takes one of three paths. Offline, a dialog closes the screen on
     * OK. If the cached own profile has a real id (not -1), the viewed user loads directly.
     * Otherwise loadMyProfileData runs instead.
     */
    @Override
    public void setDataToActivityViews() {
        initAdapter();
        initToolBar();
        initListeners();
        appBarLayout.addOnOffsetChangedListener(this);
        srlSwipeRefresh.setOnRefreshListener(this);
        srlSwipeRefresh.setColorSchemeColors
                (ContextCompat.getColor(AppDelegate.getContext(), R.color.darkorange));
        if (!InternetUtil.isConnected()) {
            DialogUtils.showOkDialog(this, null, "No internet connection",
                    "OK", (dialogInterface, i) -> finish());
        } else if (ProfileRepository.getProfileDataFromCash().getId().longValue() != -1L) {
            mPresenter.loadUserProfileData();
        } else {
            mPresenter.loadMyProfileData();
        }
    }

    private void initListeners() {
        // requestSent is set before the presenter call, so a contact-state callback that arrives
        // afterwards keeps the button hidden.
        ivAddContact.setOnClickListener(v -> {
            requestSent = true;
            mPresenter.sendRequestOrAddToContact();
            ivAddContact.setVisibility(View.GONE);
        });

        ivSendMessage.setOnClickListener(v -> mPresenter.sendMessage());

        // On every scroll event the presenter receives the visible child count, the total item
        // count and the first visible position. It uses these to decide whether to page in more
        // events. For example, 5 children shown from position 15 of 20 items means the list end is
        // on screen.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mPresenter.loadMoreEvents(mLayoutManager.getChildCount(), mLayoutManager.getItemCount(),
                        mLayoutManager.findFirstVisibleItemPosition());
            }
        };
        rvProfileList.addOnScrollListener(mOnScrollListener);
    }


    /**
     * The avatar is built from the profile's id, name, last name, gender, photo and colour map,
     * using the large radius, and is made non-clickable here. The cover loads through Glide only
     * when its URL is non-empty. Otherwise ivCover keeps whatever it already shows.
     */
    @Override
    public void initImagesForProfile(ProfileEntity user) {
        cbivCircleBorder.display(new CircleViewModel(
                user.getId(),
                user.getName(),
                user.getLastName(),
                user.getGender(),
                user.getPhoto(),
                user.getColorsMap(),
                ResourcesUtil.getDimension(R.dimen.large_cbiv_radius)), true);
        cbivCircleBorder.setClickable(false);
        if (!TextUtils.isEmpty(user.getCover())) {
            Glide.with(this)
                    .load(user.getCover())
                    .into(ivCover);
        }
    }

    /**
     * Each delegate renders one kind of BaseModel. Taps on any row go to onItemClicked with the
     * model and its adapter position.
     */
    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rvAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new AboutItemDelegate())
                .addDelegate(new AboutUserProfileDelegate())
                .addDelegate(new UserCategoriesDelegate())
                .addDelegate(new LoadingFooterDelegate())
                .addDelegate(new TitleDelegate())
                .addDelegate(new EventDelegate())
                .addDelegate(new EmptyItemDelegate())
                .setListener(this::onItemClicked)
                .build();

        rvProfileList.setLayoutManager(mLayoutManager);
        rvProfileList.setAdapter(rvAdapter);
    }

    private void onItemClicked(BaseModel baseModel, int pos) {
        mPresenter.onItemClicked(baseModel, pos);
    }

    /**
     * The up arrow goes to HomeActivity (passed -1) and finishes when the screen was opened from a
     * push. Otherwise it behaves like Back.
     */
    private void initToolBar() {
        setSupportActionBar(tbUserProfile);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tbUserProfile.setNavigationOnClickListener(view -> {
            if (mFromPush) {
                startActivity(HomeActivity.getLaunchedIntent(this, -1));
                finish();
            } else {
                onBackPressed();
            }
        });

        // The back arrow is tinted white with SRC_ATOP, and the title is blanked so only the
        // header content shows.
        Drawable backArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        backArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        tbUserProfile.setTitle("");
    }

    /**
     * itsMyContact also calls this method directly. A null menu means the system has not created
     * one yet, so false is returned. Clearing before inflating makes a repeated call replace the
     * items rather than append to them.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        if (menu == null)
            return false;
        menu.clear();
        getMenuInflater().inflate(mMenuId, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.block_user_item:
                // Blocking only happens after the user confirms with YES. NO just dismisses the
                // dialog.
                DialogUtils.showOkCancelDialog(this, null,
                        ResourcesUtil.getString(R.string.block_this_user),
                        "YES", "NO",
                        (dialog, which) -> {
                            mPresenter.blockUser();
                            dialog.dismiss();
                        },
                        (dialog, which) -> dialog.dismiss());
                break;
            case R.id.report_user:
                // The report is sent with type "user", the current target id and the typed
                // comment, and the thanks toast follows at once. When offline, showMessage shows
                // the no-connection toast instead.
                SocialDialogUtils.showReportDialog(this,
                        (comment) -> {
                            mPresenter.reportUser(SendReportUseCase.Params.
                                    forParams("user", mUserProfileId, comment));
                            showMessage("Thanks for your help!");
                        }, "Reason to report " + mPresenter.getUserName());
                break;
            case R.id.remove_contact_user:
                // After removal the presenter's current profile is posted on the default EventBus
                // for any subscriber, but only when it is non-null.
                mPresenter.removeContact();
                if (mPresenter.getUserProfile() != null) {
                    EventBus.getDefault().post(mPresenter.getUserProfile());
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProfileData(List<BaseModel> listItems) {
        rvAdapter.updateItems(listItems);
    }

    /**
     * Contact: the message button shows, the add button hides and menu 0 loads. Non-contact: the
     * message button hides, the add button shows unless a request was sent, and menu 1 loads.
     * blockedByMe then hides both buttons whatever came before. Example: non-contact, requestSent
     * true, not blocked gives both buttons hidden and the non-contact menu.
     */
    @Override
    public void itsMyContact(boolean itsMyContact, boolean blockedByMe) {
        if (itsMyContact) {
            mMenuId = userProfileMenuArray[0];
            onCreateOptionsMenu(mMenu);
            ivSendMessage.setVisibility(View.VISIBLE);
            ivAddContact.setVisibility(View.GONE);
        } else {
            ivSendMessage.setVisibility(View.GONE);
            ivAddContact.setVisibility(requestSent ? View.GONE : View.VISIBLE);
            mMenuId = userProfileMenuArray[1];
            onCreateOptionsMenu(mMenu);
        }
        if (blockedByMe) {
            ivSendMessage.setVisibility(View.GONE);
            ivAddContact.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDialogWithUser(DialogEntity dialogEntity) {
        startActivity(ChatActivity.getLaunchedIntent(this, dialogEntity));
    }

    /**
     * Showing appends the presenter's footer model at the end. Hiding removes whatever item is
     * last, so it relies on the footer still being the final item.
     */
    @Override
    public void showFooter(boolean show) {
        if (show) {
            rvAdapter.addItem(rvAdapter.getItemCount(), mPresenter.getLoadingFooter());
        } else {
            rvAdapter.removeItem(rvAdapter.getItemCount() - 1);
        }
    }

    /**
     * Appends a bare EMPTY_HOLDER model, which EmptyItemDelegate renders, after the current last
     * item.
     */
    @Override
    public void showLastItem() {
        BaseModel model = new BaseModel();
        model.setType(HolderType.EMPTY_HOLDER);
        rvAdapter.addItem(rvAdapter.getItemCount(), model);
    }

    @Override
    public void showUserBlockedDialog() {
        DialogUtils.showOkDialog(this, null, "This user has blocked you",
                "OK", ((dialog, which) -> {
                    dialog.dismiss();
                })).setCancelable(true);
    }

    /**
     * The connection check comes first, so offline always gives the no-connection toast, even for
     * an empty message. Online, a null or empty message shows nothing.
     */
    @Override
    public void showMessage(String _message) {
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }

        if (TextUtils.isEmpty(_message))
            return;
        Toast.makeText(this, _message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressIndicator(boolean isVisible) {
        if (isVisible) {
            frameLoading.setVisibility(View.VISIBLE);
        } else {
            frameLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The refresh listener is detached while the spinner state is set and reattached right after,
     * leaving this activity as the listener.
     */
    @Override
    public void swipeRefreshLoading(boolean refreshing) {
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(refreshing);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * The list is appended after the current last item, so a footer still shown at that moment
     * would end up before the new items.
     */
    @Override
    public void addItems(List<BaseModel> list) {
        rvAdapter.addItem(rvAdapter.getItemCount(), list);
    }

    /**
     * Clearing requestSent lets the add button reappear if the reloaded data says the user is
     * still not a contact.
     */
    @Override
    public void onRefresh() {
        requestSent = false;
        mPresenter.loadUserProfileData();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // pull-to-refresh only while the app bar is fully expanded
        srlSwipeRefresh.setEnabled(verticalOffset == 0);
    }
}
