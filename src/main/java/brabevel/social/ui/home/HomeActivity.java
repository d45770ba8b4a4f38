/*
 * Hosts the signed-in home screen: a bottom tab bar kept in step with a six-page pager, plus the
 * app-wide services those pages use. onCreate sends users without an access token to the welcome
 * screen. Otherwise it builds the presenter, joins the EventBus, connects the socket and starts
 * the location flow. The HomeContract.View methods let the presenter attach the pager, reject the
 * token or toggle a progress overlay. Tab picks move the pager, page changes move the tab, and the
 * bus carries scroll-to-top, picture and My Activity requests. onDestroy disconnects the socket
 * and tears down the repository singletons.
 */
package brabevel.social.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.source.common.contacts.ContactsRepository;
import brabevel.social.data.source.home.activity.ActivityRepository;
import brabevel.social.data.source.home.contacts.ContactsScreenRepository;
import brabevel.social.data.source.home.message_dialogs.DialogsScreenRepository;
import brabevel.social.data.source.home.my_events.MyEventsRepository;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.RegisterPushTokenUseCase;
import brabevel.social.domain.interactor.common_data.GetLanguagesUseCase;
import brabevel.social.domain.interactor.common_data.GetPetsUseCase;
import brabevel.social.listener.OnLocationCallBack;
import brabevel.social.model.eventbus_models.BuyProVersionModel;
import brabevel.social.model.eventbus_models.ScrollToTopModel;
import brabevel.social.model.eventbus_models.ShowMyActivity;
import brabevel.social.model.eventbus_models.TakePictureModel;
import brabevel.social.ui.IABActivity;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.LocationUtil;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.billing.IabResult;
import brabevel.social.utils.billing.Purchase;
import brabevel.social.widgets.NonSwipeableViewPager;
import brabevel.social.widgets.socket_io.SocketIOManager;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

public class HomeActivity extends IABActivity implements HomeContract.View,
        OnTabSelectListener,
        OnTabReselectListener,
        ViewPager.OnPageChangeListener,
        GoogleApiClient.OnConnectionFailedListener,
        OnLocationCallBack {

    /**
     * Intent extra holding the page to open. It is distinct from FRAGMENT_POSITION, the key under
     * which the current page is saved across recreation.
     */
    private static final String EXTRA_KEY_POSITION = "EXTRA_KEY_POSITION";
    private static final String FRAGMENT_POSITION = "FRAGMENT_POSITION";

    @BindView(R.id.view_bottom_bar_background)
    View bnvHomeBackground;

    @BindView(R.id.bnv_home)
    BottomBar bnvHome;

    @BindView(R.id.vp_home)
    NonSwipeableViewPager vpHome;

    @BindView(R.id.fl_progress)
    View flProgress;

    private HomePresenter mPresenter;
    private HomeFragmentStatePager mHomeFragmentStatePager;

    /**
     * Page requested by the launching intent, or -1 for none. initFragments consumes it once and
     * then resets it to -1.
     */
    private int mCurrentFragmentPosition;
    /**
     * Page restored from saved state. It stays 0, the chat page, when nothing was restored.
     */
    private int mCurrentSavedFragmentPosition;

    private Dialog mLocationRequestDialog;
    private SocketIOManager mSocketIOManager;

    /**
     * positionPagerItem is a HomeFragmentStatePager page index; for example, 4 opens the profile
     * page, while -1 keeps the default or restored page.
     */
    public static Intent getLaunchedIntent(Context context, int positionPagerItem) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_KEY_POSITION, positionPagerItem);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // finish() does not end this method, so it returns early when no access token is stored.
        if (StorageUtil.getAccessToken() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            // super.onCreate is still called on this path because Android throws
            // SuperNotCalledException when an activity's onCreate skips it.
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        mCurrentFragmentPosition = getIntent().getIntExtra(EXTRA_KEY_POSITION, -1);
        mPresenter = new HomePresenter(this,
                new GetProfileUseCase(),
                new RegisterPushTokenUseCase(),
                new GetPetsUseCase(),
                new GetLanguagesUseCase());
        EventBus.getDefault().register(this);
        mSocketIOManager = SocketIOManager.getInstance(HomeActivity.this);
        mSocketIOManager.connect();
        requestLocationPermissions();
        // The adapter is built here but only attached in initFragments, so the pager shows nothing
        // until then.
        mHomeFragmentStatePager = new HomeFragmentStatePager(getSupportFragmentManager());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int currentFragmentPosition = vpHome.getCurrentItem();
        mCurrentFragmentPosition = intent.getIntExtra(EXTRA_KEY_POSITION, -1);
        // Only a real change is applied. With the pager on contacts (2), an intent for 4 switches
        // to profile, while an intent without the extra yields -1 and leaves the page alone. The
        // new value also stays in mCurrentFragmentPosition for a later initFragments call.
        if (currentFragmentPosition != mCurrentFragmentPosition && mCurrentFragmentPosition != -1) {
            vpHome.setCurrentItem(mCurrentFragmentPosition);
        }
    }

    @Override
    public void setDataToActivityViews() {
        initListeners();
        initInAppBilling();
        // Preselects the profile tab only when the intent asked for profile; initFragments applies
        // any other requested page.
        if (mCurrentFragmentPosition == HomeFragmentStatePager.TAB_PROFILE) {
            bnvHome.setDefaultTab(R.id.tab_profile);
        }
        mPresenter.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyProVersionModel buyVersion) {
        subscribeForRemoveAds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMyActivity(ShowMyActivity showMyActivity) {
        // The adapter is told its data changed before the switch. The page change is posted so it
        // runs in a later main-thread message, after this event handler returns.
        mHomeFragmentStatePager.notifyDataSetChanged();
        new Handler().post(()-> vpHome.setCurrentItem(HomeFragmentStatePager.TAB_MY_ACTIVITY, false));
    }

    public void initListeners() {
        bnvHome.setOnTabSelectListener(this);
        vpHome.addOnPageChangeListener(this);
        bnvHome.setOnTabReselectListener(this);
    }

    private void getLocation() {
        LocationUtil.getLocation(this, this);
    }

    @Override
    public void initFragments() {
        bnvHomeBackground.setVisibility(View.VISIBLE);
        bnvHome.setVisibility(View.VISIBLE);
        vpHome.setAdapter(mHomeFragmentStatePager);
        // With six pages, a limit of 5 keeps every page alive: from page 0, pages 1 to 5 all fall
        // within the limit.
        vpHome.setOffscreenPageLimit(5);
        // An explicit request wins once and is then cleared, so a later call falls back to the
        // page restored from saved state, for example 3 after rotating on messages.
        if (mCurrentFragmentPosition != -1) {
            vpHome.setCurrentItem(mCurrentFragmentPosition);
            mCurrentFragmentPosition = -1;
        } else {
            if (mCurrentSavedFragmentPosition != vpHome.getCurrentItem()) {
                vpHome.setCurrentItem(mCurrentSavedFragmentPosition);
            }
        }
    }

    @Override
    public void invalidToken() {
        // Clearing the token first makes the next onCreate take the welcome-screen branch as well.
        StorageUtil.resetAccessToken();
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    @Override
    public void showWaitingIndicator(boolean active) {
        flProgress.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_home;
    }

    @Override
    public void onTabSelected(int tabId) {
        switch (tabId) {
            case R.id.tab_chat: {
                // Passing false switches without the swipe animation. Tab ids not listed here are
                // ignored.
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_CHAT, false);
                break;
            }
            case R.id.tab_contacts: {
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_CONTACTS, false);
                break;
            }
            case R.id.tab_events: {
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_EVENTS, false);
                break;
            }
            case R.id.tab_messages: {
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_MESSAGES, false);
                break;
            }
            case R.id.tab_profile: {
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_PROFILE, false);
                break;
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages at or beyond the tab count have no tab, for example My Activity at 5 when the bar
        // has five tabs, so the bar keeps its current selection.
        if (position < bnvHome.getTabCount()) {
            bnvHome.selectTabAtPosition(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onRequestAccessPermissionResult(int requestCode) {
        super.onRequestAccessPermissionResult(requestCode);
        switch (requestCode) {
            // camera image request
            case 8888:
                EventBus.getDefault().post(new TakePictureModel(TakePictureModel.TakePictureType.CAMERA));
                break;
            // gallery image request
            case 9898:
                EventBus.getDefault().post(new TakePictureModel(TakePictureModel.TakePictureType.GALLERY));
                break;
            // location request
            case 24:
                getLocation();
                break;
        }
    }

    public void requestLocationPermissions() {
        // Below Android 6, or with fine location already granted, the location is read at once;
        // otherwise the user first sees an explanation dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mLocationRequestDialog = DialogUtils.showOkCancelDialog(
                    this,
                    getString(R.string.dialog_title_request_location),
                    getString(R.string.dialog_content_request_location),
                    getString(R.string.grant_location_access),
                    getString(R.string.cancel),
                    (dialog, which) -> {
                        // Request code 24 comes back through onRequestAccessPermissionResult,
                        // which then reads the location. Cancelling requests nothing.
                        requestMultiplePermissions(24);
                        dialog.dismiss();
                    },
                    (dialog, which) -> dialog.dismiss()
            );
        } else {
            getLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Home left on the bus would still switch its unbound pager on ShowMyActivity.
        EventBus.getDefault().unregister(this);
        // This is null when onCreate took the no-token branch, since the socket manager is only
        // fetched after that check.
        if (mSocketIOManager != null) {
            mSocketIOManager.disconnect();
        }
        // The socket manager and each repository singleton are torn down together with this
        // activity, after the socket is disconnected.
        SocketIOManager.destroyInstance();
        ActivityRepository.destroyInstance();
        MyEventsRepository.destroyInstance();
        ContactsRepository.destroyInstance();
        ContactsScreenRepository.destroyInstance();
        DialogsScreenRepository.destroyInstance();
        ProfileRepository.destroyInstance();
        ChatRepository.destroyInstance();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude is passed before latitude, matching the order of refreshLocation's parameters.
        mPresenter.refreshLocation(
                location.getLongitude(),
                location.getLatitude()
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current page is saved so that onRestoreInstanceState can hand it to initFragments
        // after recreation.
        outState.putInt(FRAGMENT_POSITION, vpHome.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        // getInt returns 0, the chat page, if the key is absent.
        mCurrentSavedFragmentPosition = savedInstanceState.getInt(FRAGMENT_POSITION);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onTabReSelected(int tabId) {
        switch (tabId) {
            case R.id.tab_events: {
                EventBus.getDefault().post(new ScrollToTopModel(ScrollToTopModel.ScreenType.EVENTS));
                break;
            }
            case R.id.tab_contacts: {
                EventBus.getDefault().post(new ScrollToTopModel(ScrollToTopModel.ScreenType.CONTACTS));
                break;
            }
            case R.id.tab_messages: {
                EventBus.getDefault().post(new ScrollToTopModel(ScrollToTopModel.ScreenType.DIALOGS));
                break;
            }
            case R.id.tab_profile: {
                // Reselecting profile brings the pager back to the profile page, for example from
                // page 5, My Activity. The other tabs instead ask their screen to scroll to the
                // top.
                vpHome.setCurrentItem(HomeFragmentStatePager.TAB_PROFILE, false);
                break;
            }
            case R.id.tab_chat: {
                EventBus.getDefault().post(new ScrollToTopModel(ScrollToTopModel.ScreenType.ACTIVITY));
                break;
            }
        }
    }

    @Override
    public void onBuyProVersionSuccess(Purchase purchase) {
        StorageUtil.setSubscriptionEnabled(true);
    }

    @Override
    public void onBuyProVersionFail(IabResult reason) {
        // 7: item already owned
        if (reason.getResponse() != 7) {
            Logger.e(reason.getMessage());
        } else {
            DialogUtils.showOkDialog(this, "Remove ads", "You have already purchased this feature");
            StorageUtil.setSubscriptionEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is not reopened on resume, because this class only calls
        // requestLocationPermissions from onCreate.
        if (mLocationRequestDialog != null && mLocationRequestDialog.isShowing()) {
            mLocationRequestDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from My Activity returns to profile rather than leaving, which is the same target
        // as reselecting the profile tab.
        if (vpHome.getCurrentItem() == HomeFragmentStatePager.TAB_MY_ACTIVITY) {
            vpHome.setCurrentItem(HomeFragmentStatePager.TAB_PROFILE, false);
        } else {
            super.onBackPressed();
        }
    }
}
