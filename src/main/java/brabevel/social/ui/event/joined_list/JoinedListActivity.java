/*
 * Lists the users who joined an event, for signed-in users only. onCreate takes the event id and
 * push flag from the intent and builds the presenter. setDataToActivityViews sets up the toolbar
 * and the list, then either loads the profile first or asks for the list directly. The presenter
 * reports back through showProgressBar, showMessage and showJoinedList. When the screen was opened
 * from a push, the toolbar's up arrow opens the event details screen instead of going back.
 */
package brabevel.social.ui.event.joined_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.List;

import brabevel.social.R;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.event.joined_list.recycler.delegate.JoinedUserDelegate;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.StorageUtil;

public class JoinedListActivity extends BaseActivity implements JoinedListContract.IView {

    private static final String EVENT_ID_PARAMS = "EVENT_ID_PARAMS";
    private static final String FROM_PUSH_KEY = "FROM_PUSH_KEY";

    @BindView(R.id.fl_progress_bar) FrameLayout flProgressBar;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private JoinedListContract.IPresenter mPresenter;
    private LinearLayoutManager mLayoutManager;
    private ListDelegateAdapter<BaseModel> mAdapter;
    private boolean mFromPush;


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Factory Methods">

    public static Intent getLaunchedIntent(Context context, Long eventId, boolean fromPush) {
        Intent i = new Intent(context, JoinedListActivity.class);
        i.putExtra(EVENT_ID_PARAMS, eventId);
        i.putExtra(FROM_PUSH_KEY, fromPush);
        return i;
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Life-cycle">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Not authorized: redirect to the welcome screen
        if (StorageUtil.getAccessToken() == null) {
            // finish() does not leave onCreate, so it returns here before the presenter setup.
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            // super.onCreate is still called on this early path, because Android requires it of
            // every onCreate, even one for an activity that is finishing.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is still passed to the presenter as the event id.
        Long eventId = getIntent().getLongExtra(EVENT_ID_PARAMS,-1);
        mFromPush = getIntent().getBooleanExtra(FROM_PUSH_KEY, false);
        mPresenter = new JoinedListPresenter(this, eventId,
                new GetEventDetailsUseCase(), new GetProfileUseCase());
    }

    @Override
    public int initContentView() {
        return R.layout.recycler_layout;
    }

    @Override
    public void setDataToActivityViews() {
        initToolBar();
        // The adapter is created before either load starts, so showJoinedList always has an
        // adapter to update.
        initAdapter();
        // A cached profile id of -1 is treated as no profile yet, so the profile is fetched first
        // and the presenter then loads the list.
        if(ProfileRepository.getProfileDataFromCash().getId() == -1){
            mPresenter.loadProfileData();
        } else {
            mPresenter.loadJoinedList();
        }
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Public Methods">

    @Override
    public void showMessage(String message) {
        // The connection check comes first, so when offline any message, even an empty one, is
        // replaced by the connection toast.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        // When online, a null or empty message shows nothing.
        if (TextUtils.isEmpty(message)) return;
        DialogUtils.showToastWithMessage(message);
    }

    @Override
    public void showProgressBar(boolean isShow) {
        if (isShow) {
            flProgressBar.setVisibility(View.VISIBLE);
        } else {
            flProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showJoinedList(List<BaseModel> eventList) {
        mAdapter.updateItems(eventList);
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Private Methods">

    private void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Joined the event");
        toolbar.setNavigationOnClickListener(v -> {
            // The fromPush extra decides whether up navigation opens the event details for the
            // same event id or simply goes back.
            if(mFromPush) {
                startActivity(EventDetailsActivity.getLaunchedIntent(this, mPresenter.getEventId(), -1, true));
            } else {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new JoinedUserDelegate())
                .build();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    // </editor-fold>
}
