/*
 * Wires the profile tab's views to a ProfileTabPresenter built in onCreate; the presenter loads
 * and changes the row list and calls back through the IView methods, which edit the
 * ListDelegateAdapter in place. A picture change runs in steps: selectPicture records the target,
 * the photo dialog leads to a permission request on the base activity, onTakePicture launches the
 * camera or gallery, and onActivityResult shows the image and hands its Uri to the presenter.
 * mPickingCover and mCameraUri carry that state across the round trip and are saved with the
 * instance state. Menu actions go to other activities, the presenter or EventBus.
 */
package brabevel.social.ui.home.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brabevel.social.R;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetPageUseCase;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.auth.LogoutUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserImagesUseCase;
import brabevel.social.listener.SelectPhotoListener;
import brabevel.social.model.BaseModel;
import brabevel.social.model.CircleViewModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.eventbus_models.BuyProVersionModel;
import brabevel.social.model.eventbus_models.ShowMyActivity;
import brabevel.social.model.eventbus_models.TakePictureModel;
import brabevel.social.model.eventbus_models.UpdateProfileModel;
import brabevel.social.model.profile.CountModel;
import brabevel.social.ui.base.recycler_delegate.ListDelegateAdapter;
import brabevel.social.ui.blacklist.BlacklistActivity;
import brabevel.social.ui.home.InfoActivity;
import brabevel.social.ui.home.TabFragment;
import brabevel.social.ui.home.profile.delegates.AboutUserDelegate;
import brabevel.social.ui.home.profile.delegates.FriendsAgeDelegate;
import brabevel.social.ui.home.profile.delegates.KidItemDelegate;
import brabevel.social.ui.home.profile.delegates.KidsDelegate;
import brabevel.social.ui.home.profile.delegates.LanguageItemDelegate;
import brabevel.social.ui.home.profile.delegates.LanguagesDelegate;
import brabevel.social.ui.home.profile.delegates.MyCategoriesDelegate;
import brabevel.social.ui.home.profile.delegates.PetItemDelegate;
import brabevel.social.ui.home.profile.delegates.PetsDelegate;
import brabevel.social.ui.home.profile.delegates.RecentActivityDelegate;
import brabevel.social.ui.home.profile.delegates.SaveDelegate;
import brabevel.social.ui.login.change_password.ChangePasswordActivity;
import brabevel.social.ui.login.welcome.WelcomeActivity;
import brabevel.social.utils.DialogUtils;
import brabevel.social.utils.InternetUtil;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.StorageUtil;
import brabevel.social.utils.social_app_utils.SocialDialogUtils;
import brabevel.social.widgets.circular_border.CircularBorderedImageView;

/**
 * The own profile tab: the editable profile rows, the photo and the cover, and a context menu for
 * the account pages that have no other way in. Photo picking goes through HomeActivity, which asks
 * for the permission and posts TakePictureModel back here.
 */
public class ProfileTabFragment extends TabFragment implements ProfileContract.IView,
        SwipeRefreshLayout.OnRefreshListener,
        AppBarLayout.OnOffsetChangedListener,
        SelectPhotoListener {

    /**
     * Permission request codes HomeActivity answers with a TakePictureModel.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 8888;
    private static final int GALLERY_PERMISSION_REQUEST = 9898;
    /**
     * Fragment request codes must fit in 16 bits.
     */
    private static final int CAMERA_REQUEST = 1;
    /**
     * Checked in onActivityResult to tell a camera result, whose picture is at mCameraUri, from a
     * gallery result, which carries the picture in the intent data.
     */
    private static final int GALLERY_REQUEST = 2;
    /**
     * Logs out of this device only.
     */
    private static final int LOGOUT_THIS_DEVICE = 0;
    /**
     * Keys for the two picking fields in the saved state, so a result that reaches a recreated
     * fragment still knows its target and the camera file.
     */
    private static final String STATE_PICKING_COVER = "state_picking_cover";
    private static final String STATE_CAMERA_URI = "state_camera_uri";

    @BindView(R.id.iv_context_menu)
    ImageView ivContactMenu;
    @BindView(R.id.iv_edit_cover)
    ImageView ivEditCover;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.rv_profile_list)
    RecyclerView rvProfileList;
    @BindView(R.id.fl_loading_indicator)
    FrameLayout frameLoading;
    @BindView(R.id.cbiv_circle_border)
    CircularBorderedImageView cbivUserPhoto;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.srl_swipe_refresh)
    SwipeRefreshLayout srlSwipeRefresh;

    /**
     * Created once in onCreate; callbacks such as onRefresh and loadData only forward to it.
     */
    private ProfileContract.IPresenter mPresenter;
    /**
     * Built in setDataToFragmentViews; the IView row methods use it, so they need the view to
     * exist.
     */
    private ListDelegateAdapter<BaseModel> mAdapter;
    /**
     * Which picture the next picked image replaces: the cover when true, else the photo.
     */
    private boolean mPickingCover;
    /**
     * Where the camera writes the picture it takes.
     */
    private Uri mCameraUri;

    /**
     * Takes no arguments; the empty Bundle still gives getArguments() a non-null value.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        ProfileTabFragment fragment = new ProfileTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the presenter exists, so a camera or gallery result delivered to a
        // recreated fragment goes to the right picture and file.
        if (savedInstanceState != null) {
            mPickingCover = savedInstanceState.getBoolean(STATE_PICKING_COVER);
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        }
        // Registered for the fragment's whole life, as the pager keeps every page alive.
        EventBus.getDefault().register(this);
        // The presenter gets the repository singleton and fresh use cases, with this fragment as
        // its view.
        mPresenter = new ProfileTabPresenter(this,
                ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance()),
                new GetProfileUseCase(),
                new LogoutUseCase(),
                new UpdateUserDataUseCase(),
                new GetPageUseCase(),
                new UpdateUserImagesUseCase());
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_profile_tab;
    }

    @Override
    protected void setDataToFragmentViews() {
        // The adapter must exist before anything can call showProfileData.
        initAdapter();
        srlSwipeRefresh.setOnRefreshListener(this);
        srlSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.darkorange));
        // Offset changes switch pull-to-refresh on and off in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
        // Replaces the avatar's own listener, which opens other users' profiles only.
        cbivUserPhoto.setOnClickListener(v -> selectPicture(false));
        ivEditCover.setOnClickListener(v -> selectPicture(true));
        ivContactMenu.setOnClickListener(v -> showContextMenu());
        initCollapsibleKeyboard(srlSwipeRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; events that arrive while the view is gone are dropped
        // by the getView() checks.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKING_COVER, mPickingCover);
        // A null mCameraUri is saved and restored as null.
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
    }

    private void initAdapter() {
        // Each delegate claims its own row types; the listener routes every row action to the
        // presenter with the row's model and adapter position.
        mAdapter = new ListDelegateAdapter.Builder<BaseModel>()
                .addDelegate(new AboutUserDelegate())
                .addDelegate(new MyCategoriesDelegate())
                .addDelegate(new FriendsAgeDelegate())
                .addDelegate(new KidsDelegate())
                .addDelegate(new KidItemDelegate())
                .addDelegate(new PetsDelegate())
                .addDelegate(new PetItemDelegate())
                .addDelegate(new LanguagesDelegate())
                .addDelegate(new LanguageItemDelegate())
                .addDelegate(new SaveDelegate())
                .addDelegate(new RecentActivityDelegate())
                .setListener(this::onItemClicked)
                .build();
        rvProfileList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvProfileList.setAdapter(mAdapter);
    }

    private void onItemClicked(BaseModel model, int position) {
        mPresenter.actionClicked(model, position);
    }

    private void showContextMenu() {
        // Anchored to the menu icon and built anew on each tap, so the ads item reflects the
        // current subscription.
        PopupMenu popupMenu = new PopupMenu(getContext(), ivContactMenu);
        popupMenu.inflate(R.menu.profile_context_menu);
        // Nothing left to buy once ads are removed.
        popupMenu.getMenu().findItem(R.id.profile_remove_ads).setVisible(!StorageUtil.isSubscribed());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.profile_change_password:
                    startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                    return true;
                case R.id.profile_blacklist:
                    startActivity(new Intent(getContext(), BlacklistActivity.class));
                    return true;
                case R.id.profile_remove_ads:
                    // HomeActivity runs the purchase.
                    EventBus.getDefault().post(new BuyProVersionModel());
                    return true;
                case R.id.profile_terms_and_conditions:
                    mPresenter.loadSupportPage(GetPageUseCase.PAGE_TERMS_CONDITIONS);
                    return true;
                case R.id.profile_privacy_policy:
                    mPresenter.loadSupportPage(GetPageUseCase.PAGE_PRIVACY_POLICY);
                    return true;
                case R.id.profile_log_out:
                    // Passes 0 as allDevices together with the stored push and access tokens.
                    mPresenter.logout(StorageUtil.getPushToken(), StorageUtil.getAccessToken(), LOGOUT_THIS_DEVICE);
                    return true;
            }
            // Items not listed are left unhandled.
            return false;
        });
        popupMenu.show();
    }

    private void selectPicture(boolean cover) {
        // Recorded before the dialog, because the camera or gallery choice comes back later
        // through several callbacks.
        mPickingCover = cover;
        SocialDialogUtils.showSelectPhotoDialog(getContext(), this);
    }

    @Override
    public void selectFromCamera() {
        // Without a base activity nothing happens and no picture is taken.
        if (getBaseActivity() != null) {
            getBaseActivity().requestMultiplePermissions(CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void selectFromGallery() {
        if (getBaseActivity() != null) {
            getBaseActivity().requestMultiplePermissions(GALLERY_PERMISSION_REQUEST);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakePicture(TakePictureModel model) {
        // Skipped while the view is gone, as the picker's result would update views that do not
        // exist; other action types do nothing.
        if (getView() == null) return;
        if (model.getActionType() == TakePictureModel.TakePictureType.CAMERA) {
            openCamera();
        } else if (model.getActionType() == TakePictureModel.TakePictureType.GALLERY) {
            openGallery();
        }
    }

    /**
     * Posted when the interests were saved elsewhere; the categories row is rebuilt from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateProfile(UpdateProfileModel model) {
        if (getView() == null) return;
        // Same load as a pull to refresh or loadData.
        mPresenter.loadProfileData();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked before creating the file, so no empty picture is made when no camera app can
        // handle the intent.
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            DialogUtils.showToastWithMessage(getString(R.string.no_camera_app));
            return;
        }
        File directory = new File(getContext().getCacheDir(), "pictures");
        // mkdirs returns false when the directory already exists; that is not treated as an error.
        directory.mkdirs();
        // A new name per picture, so that no cache serves the previous one for this Uri.
        File picture = new File(directory, "picture_" + System.currentTimeMillis() + ".jpg");
        // The authority is the package name plus .fileprovider, so it must match the provider
        // declared under that name, and the pictures cache folder must be among its paths or
        // getUriForFile throws.
        mCameraUri = FileProvider.getUriForFile(getContext(),
                getContext().getPackageName() + ".fileprovider", picture);
        // Stored before launch so onActivityResult reads the picture from it, since the camera's
        // result intent need not carry it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // Lets the camera app write to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    private void openGallery() {
        // Picks from the shared image store; the result's getData() is the chosen image's Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getContext().getPackageManager()) == null) {
            DialogUtils.showToastWithMessage(getString(R.string.no_gallery_app));
            return;
        }
        startActivityForResult(intent, GALLERY_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves everything as it was.
        if (resultCode != Activity.RESULT_OK) return;
        Uri picture = null;
        if (requestCode == CAMERA_REQUEST) {
            // The camera's result intent may be null; the Uri saved in openCamera is used instead.
            picture = mCameraUri;
        } else if (requestCode == GALLERY_REQUEST && data != null) {
            picture = data.getData();
        }
        // An unknown request code or a gallery result without data ends here.
        if (picture == null) return;
        // The picture shows at once; an upload the server refuses puts the old one back.
        if (mPickingCover) {
            // Example: with mPickingCover true, the chosen Uri goes to ivCover and to
            // convertAndUpdateCoverImage, and the avatar is untouched.
            Glide.with(this).load(picture).into(ivCover);
            mPresenter.convertAndUpdateCoverImage(picture);
        } else {
            // The avatar shows the local picture before the upload runs.
            cbivUserPhoto.updateUserImage(picture);
            mPresenter.convertAndUpdateUserPhoto(picture);
        }
    }

    @Override
    public void showProfileData(List<BaseModel> models) {
        // Replaces the adapter's items with the presenter's list.
        mAdapter.updateItems(models);
    }

    @Override
    public void showProgressIndicator(boolean isDialog, boolean show, String message) {
        // The inline overlay ignores message; the dialog path needs the base activity and is
        // skipped without one.
        if (!isDialog) {
            frameLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (getBaseActivity() != null) {
            if (show) {
                getBaseActivity().showProgressDialog(message);
            } else {
                getBaseActivity().dismissProgressDialog();
            }
        }
    }

    @Override
    public void swipeRefreshLoading(boolean refreshing) {
        // Detached while the state is set, so this change does not start another load.
        srlSwipeRefresh.setOnRefreshListener(null);
        srlSwipeRefresh.setRefreshing(refreshing);
        srlSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    public void showMessage(String message) {
        // Offline, any message becomes the no-connection toast. Empty messages are dropped.
        if (!InternetUtil.isConnected()) {
            DialogUtils.showToastWithMessage("No internet connection");
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogUtils.showToastWithMessage(message);
    }

    @Override
    public void showNewItem(int position, BaseModel model) {
        // Positions are adapter positions as the presenter counts them in its own list.
        mAdapter.addItem(position, model);
    }

    @Override
    public void deleteItem(int position) {
        mAdapter.removeItem(position);
    }

    @Override
    public void updateItem(int position, BaseModel model) {
        mAdapter.updateItemByPosition(model, position);
    }

    @Override
    public void cleanTypesList(int position, int count) {
        // Example: position 5 with count 2 removes rows 5 and 6, then row 4, if it holds a
        // CountModel, is set to 0 and rebound; a count of 0 removes nothing but still zeroes that
        // title.
        if (count > 0) {
            mAdapter.removeItem(position, count);
        }
        // The section's title sits just above its rows and now counts none.
        if (position > 0 && mAdapter.getItem(position - 1).getModel() instanceof CountModel) {
            ((CountModel) mAdapter.getItem(position - 1).getModel()).setCount(0);
            // Rebinds the title so the zero shows.
            mAdapter.updateItemByPosition(mAdapter.getItem(position - 1), position - 1);
        }
    }

    @Override
    public void updateCountModel(boolean increase, HolderType titleType) {
        // Only the first row of titleType that holds a CountModel changes; if none matches,
        // nothing happens.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            BaseModel title = mAdapter.getItem(i);
            if (title.getType() == titleType && title.getModel() instanceof CountModel) {
                CountModel countModel = (CountModel) title.getModel();
                // Clamped at 0: a title counting 0 stays 0 on a decrease, and one counting 2
                // becomes 3 on an increase.
                countModel.setCount(Math.max(0, countModel.getCount() + (increase ? 1 : -1)));
                // Rebinds that row so the new count shows.
                mAdapter.updateItemByPosition(title, i);
                return;
            }
        }
    }

    @Override
    public void circularBorder(Map<String, Integer> colorsMap, String photo) {
        // Id, name and gender come from the cached profile while colours and photo are the
        // arguments, so a caller can show a photo the cache does not hold yet.
        ProfileEntity profile = ProfileRepository.getProfileDataFromCash();
        cbivUserPhoto.display(new CircleViewModel(profile.getId(),
                profile.getName(),
                profile.getLastName(),
                profile.getGender(),
                photo,
                colorsMap,
                ResourcesUtil.getDimension(R.dimen.large_cbiv_radius)), true);
    }

    @Override
    public void showProfileCoverImage(String cover) {
        // An empty or null cover leaves the current image in place.
        if (!TextUtils.isEmpty(cover)) {
            Glide.with(this).load(cover).into(ivCover);
        }
    }

    @Override
    public void incorrectUserPhoto() {
        DialogUtils.showToastWithMessage(getString(R.string.incorrect_user_photo));
        // Shows the cached photo again, replacing the picture shown at once in onActivityResult.
        ProfileEntity profile = ProfileRepository.getProfileDataFromCash();
        circularBorder(profile.getColorsMap(), profile.getPhoto());
    }

    @Override
    public void incorrectUserCover() {
        DialogUtils.showToastWithMessage(getString(R.string.incorrect_user_cover));
        String cover = ProfileRepository.getProfileDataFromCash().getCover();
        // With no cached cover the view is cleared, since showProfileCoverImage would keep the
        // refused picture on screen.
        if (TextUtils.isEmpty(cover)) {
            ivCover.setImageDrawable(null);
        } else {
            showProfileCoverImage(cover);
        }
    }

    @Override
    public void logoutSuccess() {
        // The whole session goes: token, push token and this user's settings.
        StorageUtil.removeSharedPreferences();
        // Also ends the Facebook SDK login, so the next login starts fresh.
        LoginManager.getInstance().logOut();
        // The stored session is already gone even when no activity is left to navigate from.
        if (getActivity() == null) return;
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        // Starts the welcome screen as a new task and clears the old one, so back cannot return to
        // the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showSupportPage(PageEntity pageEntity) {
        // Pages that load after the fragment is detached are dropped.
        if (getActivity() == null) return;
        startActivity(InfoActivity.getNewIntent(getActivity(), pageEntity));
    }

    @Override
    public void showYourRecentActivity() {
        // HomeActivity switches to the My activity page.
        EventBus.getDefault().post(new ShowMyActivity());
    }

    @Override
    public void onRefresh() {
        // The same presenter load as loadData and onUpdateProfile.
        mPresenter.loadProfileData();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh only while the cover is fully shown.
        srlSwipeRefresh.setEnabled(verticalOffset == 0);
    }

    @Override
    protected void loadData() {
        // The first load goes through the same presenter call as a refresh.
        mPresenter.loadProfileData();
    }
}
