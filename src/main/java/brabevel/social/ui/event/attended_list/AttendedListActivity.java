/*
 * Screen that lists an event's attendees with checkboxes for marking who actually visited, and
 * saves the checked ids. onCreate first sends the user to the welcome screen if there is no access
 * token; otherwise it reads the event id and push flag from the intent and creates the presenter.
 * setDataToActivityViews builds the toolbar, adapter and listeners, then has the presenter load
 * the cached profile first if none is cached, or the attendee list directly. The presenter reports
 * back through showItemsList, showProgressBar, showMessage and successCheckDialog. The "check all"
 * box and the save button both read and change the AttendedModel objects held in the adapter.
 */
package brabevel.social.ui.event.attended_list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.event.CheckEventVisitorsUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.model.BaseModel;
import brabevel.social.ui.base.BaseActivity;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.event.attended_list.model.AttendedModel;
import brabevel.social.ui.event.attended_list.recycler.delegate.AttendedUserDelegate;
import brabevel.social.ui.event.event_details.EventDetailsActivity;
import brabevel.social.ui.home.HomeActivity;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.DrawableHelper;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.check_box.IndeterminateCheckBox;

public class AttendedListActivity extends BaseActivity implements AttendedListContract.IView {
    /**
     * Tint applied to the "check all" box in setDataToActivityViews.
     */
    @ColorRes
    private static final int CHB_COLOR = R.color.darkorange;
    /**
     * Intent extra keys written by getLaunchedIntent and read back in onCreate.
     */
    private static final String EVENT_ID_PARAMS = "EVENT_ID_PARAMS";
    private static final String FROM_PUSH_PARAM = "FROM_PUSH_PARAM";
    @BindView(R.id.fl_progress_bar)
    FrameLayout flProgressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_users_count)
    TextView tvUserCount;
    @BindView(R.id.chb_check_all)
    IndeterminateCheckBox chbCheckAll;


    /**
     * Holds BaseModel items whose payload is an AttendedModel; checkAll and saveAttendedList
     * change and read those models in place.
     */
    private ListDelegateAdapter<BaseModel> mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds -1 when the intent carries no event id.
     */
    private Long mEventId;
    /**
     * When true, the toolbar's up button opens the event details screen instead of going back.
     */
    private boolean mFromPush;
    private AttendedListContract.IPresenter mPresenter;

    /**
     * Builds the intent that opens this screen. onCreate reads the extras back with defaults of -1
     * for the id and false for the flag.
     */
    public static Intent getLaunchedIntent(Context context, Long eventId, boolean isFromPush) {
        Intent intent = new Intent(context, AttendedListActivity.class);
        intent.putExtra(EVENT_ID_PARAMS, eventId);
        intent.putExtra(FROM_PUSH_PARAM, isFromPush);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no stored access token, the welcome screen is started, this activity is finished
        // and the rest of onCreate is skipped.
        if (StorageUtil.getAccessToken() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            // super.onCreate must still run on this early-exit path, because Android throws if an
            // activity's onCreate skips it.
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);
        mEventId = getIntent().getLongExtra(EVENT_ID_PARAMS, -1);
        mFromPush = getIntent().getBooleanExtra(FROM_PUSH_PARAM, false);
        // The presenter receives this view, the event id and the three use cases it calls for
        // event details, visitor saving and profile loading.
        mPresenter = new AttendedListPresenter(this, mEventId, new GetEventDetailsUseCase(), new CheckEventVisitorsUseCase(), new GetProfileUseCase());
    }

    @Override
    public void setDataToActivityViews() {
        // The adapter must exist before any load starts, because the presenter's result goes to
        // showItemsList, which writes into mAdapter.
        initToolBar();
        initAdapter();
        initListeners();
        // A cached profile id of -1 means there is no cached profile. The profile is loaded first
        // because the presenter compares attendees against the cached profile id when it builds
        // the list.
        if (ProfileRepository.getProfileDataFromCash().getId() == -1) {
            mPresenter.loadProfileData();
        } else {
            mPresenter.loadAttendedList();
        }

        DrawableHelper.setCheckableColor(chbCheckAll, ContextCompat.getColor(this, CHB_COLOR));
    }

    private void initListeners() {
        chbCheckAll.setOnStateChangedListener((checkBox, state) -> {
            checkAll(state);
        });
        tvSave.setOnClickListener(v -> saveAttendedList());
    }

    /**
     * Sets the visited flag on every row except the current user's own row, which keeps its state.
     * Then it redraws all rows, because each checkbox reflects its model's flag.
     */
    private void checkAll(boolean b) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            AttendedModel model = (AttendedModel) mAdapter.getData().get(i).getModel();
            // Ids are compared with equals because they are boxed Longs; == would compare object
            // identity.
            if (!model.getId().equals(ProfileRepository.getProfileDataFromCash().getId()))
                model.setVisited(b);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.who_attended);
        // When the screen was opened from a push, up starts EventDetailsActivity for this event
        // rather than returning to whatever screen lies below.
        toolbar.setNavigationOnClickListener(v -> {
            if (mFromPush)
                startActivity(EventDetailsActivity.getLaunchedIntent(this, mEventId, -1, true));
            else
                onBackPressed();
        });
    }

    private void initAdapter() {
        // Only AttendedUserDelegate is registered, so every item must be of the
        // ATTENDED_USER_HOLDER type the presenter assigns.
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new AttendedUserDelegate())
                .build();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Collects, in list order, the ids of all rows currently marked visited. An empty list is
     * still sent to the presenter.
     */
    public void saveAttendedList() {
        List<Long> idsList = new ArrayList<>();
        for (BaseModel baseModel : mAdapter.getData()) {
            AttendedModel model = (AttendedModel) baseModel.getModel();
            if (model.isVisited()) {
                idsList.add(model.getId());
            }
        }

        mPresenter.saveAttendedList(idsList);
    }

    @Override
    public void showItemsList(List<BaseModel> items) {
        // Example: a list of 12 items shows "12 users total".
        tvUserCount.setText(items.size() + " users total");
        mAdapter.updateItems(items);
    }

    @Override
    public void showProgressBar(boolean show) {
        if (show) {
            flProgressBar.setVisibility(View.VISIBLE);
        } else {
            flProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String message) {
        // Connectivity is checked first, so while offline every message is replaced by "No
        // internet connection". When online, an empty or null message shows nothing.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        if (TextUtils.isEmpty(message))
            return;
        DialogUtils.showToastWithMessage(message);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_attended_list;
    }

    @Override
    public void successCheckDialog() {
        // Pressing OK opens HomeActivity with the argument 1.
        DialogUtils.showOkDialog(this, "SUCCESS", getString(R.string.change_saved_2), "OK", (dialog1, which) -> startActivity(HomeActivity.getLaunchedIntent(this, 1)));
    }
}
