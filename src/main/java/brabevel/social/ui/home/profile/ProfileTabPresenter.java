/*
 * Runs the profile tab: it loads the user's profile, turns it into an ordered list of typed rows
 * for the view, reacts to row actions, and sends profile edits, image uploads, logout and support
 * page requests through use cases. loadProfileData stores the entity and builds mModels with
 * generateProfileData. actionClicked then changes rows through the view and raises profileChanged,
 * and updateProfileData copies the rows back into the same entity and saves it. The row list, the
 * entity, the two selection storages and the two flags are shared by these calls, so a load has to
 * finish before any action that walks or counts mModels. An image change first runs a background
 * conversion to Base64, and the finished task picks the cover or photo upload from the image kind
 * it captured when it was created.
 */
package brabevel.social.ui.home.profile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import brabevel.social.AppDelegate;
import brabevel.social.data.entity.PageEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.common.language.SelectedLanguagesStorage;
import brabevel.social.data.source.common.pet.SelectedPetsStorage;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetPageUseCase;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.auth.LogoutUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserImagesUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.profile.AboutUserModel;
import brabevel.social.model.profile.ActionType;
import brabevel.social.model.profile.CountModel;
import brabevel.social.model.profile.UserAgeRangeModel;
import brabevel.social.model.profile.UserCategoriesModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;

/**
 * Presenter for the profile contract; results from every use case are pushed to the view from
 * inside their callbacks rather than returned.
 */
public class ProfileTabPresenter implements ProfileContract.IPresenter {

    /**
     * Error message that both image update callbacks compare against, so that a rejected image is
     * told apart from other failures; it is also appended to the log line.
     */
    private static final String incorrect_input_data = "incorrect_input_data";
    private ProfileContract.IView mView;
    /**
     * Rows shown by the view, in display order; assigned only when a profile load succeeds, so it
     * stays null until then.
     */
    private List<BaseModel> mModels;
    private final GetProfileUseCase mGetProfileUseCase;
    private final LogoutUseCase mLogoutUseCase;
    private final GetPageUseCase mGetPageUseCase;
    private final UpdateUserDataUseCase mUpdateUserDataUseCase;
    private final UpdateUserImagesUseCase mUpdateUserImagesUseCase;
    /**
     * Starts as an empty entity, is null while a load is in flight, and then holds the loaded
     * profile; the save path edits and sends this same object.
     */
    private ProfileEntity mProfileEntity;
    private ProfileRepository mProfileRepository;
    /**
     * Image kind for the next conversion task; static and overwritten by each convert call, so
     * each task copies it when it is constructed.
     */
    private static String IMAGE_PARAMS;
    private SelectedLanguagesStorage mSelectedLanguagesStorage;
    /**
     * Pet selection, reseeded on every row build, added to when a pet row adds, and emptied by the
     * pets clean action.
     */
    private SelectedPetsStorage mSelectedPetsStorage;
    /**
     * True from the moment a save request is sent until either callback runs, so a second save in
     * between returns at once.
     */
    private boolean profileIsUpdating;
    /**
     * Raised by row actions that alter data; cleared by a reload and by a successful save. A save
     * while it is false does nothing.
     */
    private boolean profileChanged = false;

    ProfileTabPresenter(ProfileContract.IView view,
                        ProfileRepository profileRepository,
                        GetProfileUseCase getProfileUseCase,
                        LogoutUseCase logoutUseCase,
                        UpdateUserDataUseCase updateUserDataUseCase,
                        GetPageUseCase getPageUseCase,
                        UpdateUserImagesUseCase updateUserImagesUseCase) {
        mView = view;
        mProfileRepository = profileRepository;
        mGetProfileUseCase = getProfileUseCase;
        mLogoutUseCase = logoutUseCase;
        mGetPageUseCase = getPageUseCase;
        mUpdateUserDataUseCase = updateUserDataUseCase;
        mUpdateUserImagesUseCase = updateUserImagesUseCase;
        mProfileEntity = new ProfileEntity();
        // Both selection storages come from getInstance rather than from the constructor arguments
        // like the use cases.
        mSelectedLanguagesStorage = SelectedLanguagesStorage.getInstance();
        mSelectedPetsStorage = SelectedPetsStorage.getInstance();
    }

    @Override
    public void start() {
        Logger.e("Start");
    }

    @Override
    public void actionClicked(BaseModel model, int position) {
        // Title rows insert new items directly beneath themselves, so their own position plus one
        // is used; item rows pass their own position.
        int adapterPosition = position + 1;
        // Only the listed holder types react; any other type, such as the categories row or the
        // languages title row, falls through with no effect.
        switch (model.getType()) {
            case AGE_RANGE_HOLDER:
                if (model.getActionType() == ActionType.ACTION_UPDATE) {
                    profileChanged = true;
                }
                break;
            case TITLE_USER_CHILDREN_HOLDER:
                if (model.getActionType() == ActionType.ACTION_CLEAN) {
                    // Clearing the children section passes the position below the title together
                    // with the current number of kid rows.
                    mView.cleanTypesList(adapterPosition, getCountTypes(mModels, HolderType.KID_HOLDER));
                    profileChanged = true;
                } else if (model.getActionType() == ActionType.ACTION_ADD) {
                    // Adding from the title inserts a blank kid row and increments the title's
                    // counter, but it does not set profileChanged.
                    mView.showNewItem(adapterPosition, getNewKid());
                    mView.updateCountModel(true, HolderType.TITLE_USER_CHILDREN_HOLDER);
                }
                break;
            case TITLE_PETS_HOLDER:
                if (model.getActionType() == ActionType.ACTION_CLEAN) {
                    mView.cleanTypesList(adapterPosition, getCountTypes(mModels, HolderType.PET_HOLDER));
                    profileChanged = true;
                    // Unlike the children clean, the pets clean also empties the pet selection
                    // storage.
                    mSelectedPetsStorage.getSelectedList().clear();
                } else if (model.getActionType() == ActionType.ACTION_ADD) {
                    mView.showNewItem(adapterPosition, getNewPet());
                    mView.updateCountModel(true, HolderType.TITLE_PETS_HOLDER);
                }
                break;
            case KID_HOLDER:
                // Any action on a kid row marks the profile changed, even one that is neither add
                // nor delete.
                profileChanged = true;
                if (model.getActionType() == ActionType.ACTION_ADD) {
                    mView.showNewItem(position, getNewKid());
                    mView.updateCountModel(true, HolderType.TITLE_USER_CHILDREN_HOLDER);
                } else if (model.getActionType() == ActionType.ACTION_DELETE) {
                    mView.deleteItem(position);
                    mView.updateCountModel(false, HolderType.TITLE_USER_CHILDREN_HOLDER);
                }
                break;
            case PET_HOLDER:
                PetEntity petEntity = (PetEntity) model.getModel();
                if (model.getActionType() == ActionType.ACTION_ADD) {
                    mView.showNewItem(position, getNewPet());
                    mView.updateCountModel(true, HolderType.TITLE_PETS_HOLDER);
                    // The pet from the row is stored in the selection unless a pet with the same
                    // id is already there, so repeated adds do not duplicate it.
                    if (!mSelectedPetsStorage.checkIfExist(petEntity.getId()))
                        mSelectedPetsStorage.getSelectedList().add(petEntity);
                    // This break leaves the case before profileChanged is set, so adding a pet row
                    // alone does not mark the profile changed; a delete or any other pet action
                    // does.
                    break;
                } else if (model.getActionType() == ActionType.ACTION_DELETE) {
                    mView.deleteItem(position);
                    mView.updateCountModel(false, HolderType.TITLE_PETS_HOLDER);
                }
                profileChanged = true;
                break;
            case LANGUAGE_HOLDER:
                LanguageEntity languageEntity = (LanguageEntity) model.getModel();
                if (model.getActionType() == ActionType.ACTION_ADD) {
                    // The row that triggered the add is no longer first and is redrawn, then a new
                    // "Select Language" row is inserted at the same position.
                    languageEntity.setFirst(false);
                    mView.updateItem(position, model);
                    // The id check keeps rows with no id, rows with id -1 and languages already
                    // selected out of the selection storage.
                    if (languageEntity.getId() != null && languageEntity.getId() != -1 &&
                            !mSelectedLanguagesStorage.checkIfExist(languageEntity.getId()))
                        mSelectedLanguagesStorage.getSelectedList().add(languageEntity);
                    mView.showNewItem(position, getNewLanguage(false));
                    break;
                } else if (model.getActionType() == ActionType.ACTION_DELETE) {

                    int count = getCountTypes(mModels, HolderType.LANGUAGE_HOLDER);
                    // A lone language row is never deleted, so the section always keeps at least
                    // one row; with a count of one, the decrement below gives zero and nothing
                    // else happens.
                    if (count > 1) mView.deleteItem(position);

                    // The count after removal is one only when it started at two. For example, two
                    // rows minus one deleted leaves one, and the remaining row is then flagged as
                    // both first and last.
                    if (--count == 1) {
                        // The survivor is the row just above the deleted position when that row is
                        // a language row, otherwise the row found at position. For example, with
                        // language rows at 9 and 10, deleting 10 leaves row 9; deleting 9, row 8
                        // is the languages title, so position 9 is used.
                        int remaining = mModels.get(position - 1).getType() == HolderType.LANGUAGE_HOLDER ? position - 1 : position;
                        LanguageEntity data = ((LanguageEntity) mModels.get(remaining).getModel());
                        data.setLast(true);
                        data.setFirst(true);
                        mView.updateItem(remaining, mModels.get(remaining));
                    }
                }
                profileChanged = true;
                break;
            case ABOUT_PROFILE_HOLDER:
                if (model.getActionType() == ActionType.ACTION_UPDATE) {
                    profileChanged = true;
                }
                break;
            case PROFILE_SAVE_HOLDER:
                if (model.getActionType() == ActionType.ACTION_SAVE) {
                    // The save row carries ACTION_SAVE from generateProfileData, so tapping it
                    // runs the same guarded save as any other caller.
                    updateProfileData();
                }
                break;
            case YOUR_RECENT_ACTIVITY_HOLDER:
                if (model.getActionType() == ActionType.CLICK) {
                    mView.showYourRecentActivity();
                }
                break;
        }
    }

    @Override
    public void logout(String device_token, String access_token, int social_id) {
        mView.showProgressIndicator(true, true, "Logout...");
        // Both outcomes hide the progress and report logout success to the view, so the local
        // session ends even when the logout request fails.
        mLogoutUseCase.buildUseCase(LogoutUseCase.Params.forParams(social_id), new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean success) {
                // The Facebook SDK session is ended only when it currently holds an access token.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    AccessToken.refreshCurrentAccessTokenAsync();
                }
                mView.showProgressIndicator(true, false, null);
                mView.logoutSuccess();
            }

            @Override
            public void onDataNotAvailable() {
                mView.logoutSuccess();
                mView.showProgressIndicator(true, false, null);
            }
        });
    }

    @Override
    public void loadSupportPage(String title) {
        mView.showProgressIndicator(true, true, "Loading...");
        // The page title is passed straight through as the use case parameter; on failure the view
        // gets an empty message string.
        mGetPageUseCase.buildUseCase(title, new LoadDataCallBack<PageEntity>() {
            @Override
            public void onDataLoaded(PageEntity pageEntity) {
                mView.showProgressIndicator(true, false, null);
                mView.showSupportPage(pageEntity);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(true, false, null);
                mView.showMessage("");
            }
        });
    }

    @Override
    public void loadProfileData() {
        mView.swipeRefreshLoading(true);
        // The entity stays null until the callback delivers it, and a failed load restores the
        // previous one. Resetting profileChanged drops edits that were not saved before the reload.
        final ProfileEntity previousEntity = mProfileEntity;
        mProfileEntity = null;
        profileChanged = false;
        // The repository is asked to update user data before the profile use case is started.
        mProfileRepository.updateUserData();
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
                mProfileEntity = previousEntity;
                mView.swipeRefreshLoading(false);
            }

            @Override
            public void onDataLoaded(ProfileEntity profileEntity) {

                mProfileEntity = profileEntity;
                // Each load rebuilds every row from the fresh entity, so edited rows are replaced
                // and both selection storages are reseeded.
                mModels = generateProfileData(profileEntity);
                mView.showProfileData(mModels);
                // The circular border from the colour map and photo is drawn only when the profile
                // has categories; the cover is shown either way.
                if (profileEntity.getCategories() != null)
                    mView.circularBorder(profileEntity.getColorsMap(),
                            profileEntity.getPhoto());
                mView.showProfileCoverImage(profileEntity.getCover());
                mView.swipeRefreshLoading(false);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage("");
                mProfileEntity = previousEntity;
                mView.swipeRefreshLoading(false);
            }
        });
    }

    /**
     * Builds rows in a fixed order: about, categories, age range, children title, kids, pets
     * title, pets, languages title, languages or a placeholder, save, recent activity. For
     * example, a profile with two kids, no pets and no languages yields eleven rows: the first
     * three, the children title with count 2, two kid rows, the pets title with count 0, the
     * languages title, the "All Languages" placeholder, save and recent activity.
     */
    private List<BaseModel> generateProfileData(ProfileEntity profileEntity) {
        List<BaseModel> list = new ArrayList<>();

        /*#********************ABOUT HOLDER****************#*/
        BaseModel<AboutUserModel> aboutUserModel = new BaseModel<>();
        AboutUserModel data = new AboutUserModel();
        data.setName(profileEntity.getName());
        data.setLastName(profileEntity.getLastName());
        data.setBirthDate(profileEntity.getBirthDate());
        data.setAbout(profileEntity.getAbout());
        data.setProfession(profileEntity.getProfession());
        data.setAddress(profileEntity.getAddress());
        data.setLocation(profileEntity.getLocation());
        data.setMaritalStatus(profileEntity.getMaritalStatus());
        aboutUserModel.setModel(data);
        aboutUserModel.setType(HolderType.ABOUT_PROFILE_HOLDER);
        list.add(aboutUserModel);

        BaseModel<UserCategoriesModel> categoriesModel = new BaseModel<>();
        UserCategoriesModel categoriesData = new UserCategoriesModel();

        // Checked and excluded categories are set independently, each left unset when null, and
        // the categories row is added in every case.
        if (profileEntity.getCategories() != null){
            categoriesModel = new BaseModel<>();
            categoriesData.setCheckedCategory(profileEntity.getCategories());
        }

        if (profileEntity.getExcludedCategories() != null){
            categoriesData.setExcludedCategory(profileEntity.getExcludedCategories());
        }

        categoriesModel.setModel(categoriesData);
        categoriesModel.setType(HolderType.CATEGORIES_HOLDER);
        list.add(categoriesModel);

        BaseModel<UserAgeRangeModel> ageRangeModel = new BaseModel<>();
        UserAgeRangeModel ageRangeData = new UserAgeRangeModel();
        ageRangeData.setMaxRange(profileEntity.getMaxSearchAge());
        ageRangeData.setMinRange(profileEntity.getMinSearchAge());
        ageRangeModel.setModel(ageRangeData);
        ageRangeModel.setType(HolderType.AGE_RANGE_HOLDER);
        list.add(ageRangeModel);

        /*#********************COUNT CHILDREN****************#*/
        BaseModel<CountModel> countChildrenModel = new BaseModel<>();
        CountModel countChildrenData = new CountModel();

        // A null kid list counts as zero, so the children title always carries a count.
        if (profileEntity.getKids() != null) {
            countChildrenData.setCount(profileEntity.getKids().size());
        } else {
            countChildrenData.setCount(0);
        }

        countChildrenModel.setModel(countChildrenData);
        countChildrenModel.setType(HolderType.TITLE_USER_CHILDREN_HOLDER);
        list.add(countChildrenModel);

        if (profileEntity.getKids() != null && profileEntity.getKids().size() > 0) {

            // Only the first kid is flagged first, and every loaded kid is shown as not editable.
            profileEntity.getKids().get(0).setFirst(true);

            for (KidEntity data1 : profileEntity.getKids()) {

                BaseModel<KidEntity> child = new BaseModel<>();
                data1.setEditable(false);
                child.setModel(data1);
                child.setType(HolderType.KID_HOLDER);
                list.add(child);
            }
        }
        /*#********************COUNT PETS****************#*/
        BaseModel<CountModel> countPetsModel = new BaseModel<>();
        CountModel countPetsData = new CountModel();

        if (profileEntity.getPets() != null) {
            countPetsData.setCount(profileEntity.getPets().size());
        } else {
            countPetsData.setCount(0);
        }

        countPetsModel.setModel(countPetsData);
        countPetsModel.setType(HolderType.TITLE_PETS_HOLDER);
        list.add(countPetsModel);

        if (profileEntity.getPets() != null && profileEntity.getPets().size() > 0) {

            // The pet storage is reseeded with the loaded pets, or with an empty list, so it
            // matches the rows built below.
            mSelectedPetsStorage.setSelectedList(profileEntity.getPets());

            profileEntity.getPets().get(0).setFirst(true);

            for (PetEntity data2 : profileEntity.getPets()) {
                data2.setEditable(false);
                BaseModel<PetEntity> pet = new BaseModel<>();
                pet.setModel(data2);
                // Unlike kids, loaded pets are also marked complete here.
                data2.setComplete(true);
                pet.setType(HolderType.PET_HOLDER);
                list.add(pet);
            }
        } else {
            mSelectedPetsStorage.setSelectedList(new ArrayList<>());
        }

        /*#********************LANGUAGES****************#*/
        BaseModel<CountModel> countLanguagesModel = new BaseModel<>();
        // The languages title row carries only a type and no model.
        countLanguagesModel.setType(HolderType.TITLE_LANGUAGES_HOLDER);
        list.add(countLanguagesModel);

        if (profileEntity.getLanguages() != null && profileEntity.getLanguages().size() > 0) {

            mSelectedLanguagesStorage.setSelectedList(profileEntity.getLanguages());
            profileEntity.getLanguages().get(0).setFirst(true);
            // The first and last languages are flagged, so a single language is both first and
            // last.
            profileEntity.getLanguages().get(profileEntity.getLanguages().size() - 1).setLast(true);

            for (LanguageEntity data2 : profileEntity.getLanguages()) {
                BaseModel<LanguageEntity> language = new BaseModel<>();
                language.setModel(data2);
                data2.setComplete(true);
                data2.setEditable(false);
                language.setType(HolderType.LANGUAGE_HOLDER);
                list.add(language);
            }
        } else {
            mSelectedLanguagesStorage.setSelectedList(new ArrayList<>());
            // With no languages, one "All Languages" placeholder row, flagged first and last,
            // stands for the whole section.
            list.add(getNewLanguage(true));
        }

        /*#********************SAVE PROFILE****************#*/
        BaseModel<Object> profileSaveModel = new
                BaseModel<>(HolderType.PROFILE_SAVE_HOLDER);
        profileSaveModel.setActionType(ActionType.ACTION_SAVE);
        list.add(profileSaveModel);

        /*#********************YOUR RECENT ACTIVITY****************#*/
        BaseModel<Object> recentActivityModel = new
                BaseModel<>(HolderType.YOUR_RECENT_ACTIVITY_HOLDER);
        list.add(recentActivityModel);

        return list;
    }

    /************************
     *     UPDATE DATA     *
     ************************/
    private void generateProfileDataForUpdate() {

        // Nothing is rebuilt unless something changed. Otherwise the kid, language and pet lists
        // are emptied and refilled from the rows in display order, so rows removed in the view
        // drop out of the entity.
        if (!profileChanged) return;

        mProfileEntity.getKids().clear();

        // The language list is created when absent; the kid and pet lists are cleared as they are.
        if (mProfileEntity.getLanguages() != null)
            mProfileEntity.getLanguages().clear();
        else
            mProfileEntity.setLanguages(new ArrayList<>());

        mProfileEntity.getPets().clear();
        for (BaseModel item : mModels) {
            switch (item.getType()) {
                case KID_HOLDER:
                    KidEntity data = (KidEntity) item.getModel();
                    if (!data.isComplete()) {
                        // This continue moves on to the next row, so incomplete kid rows are not
                        // saved; incomplete pet rows are skipped the same way.
                        continue;
                    }
                    mProfileEntity.getKids().add(data);
                    break;
                case PET_HOLDER:
                    PetEntity petData = (PetEntity) item.getModel();
                    if (!petData.isComplete()) {
                        continue;
                    }
                    mProfileEntity.getPets().add(petData);
                    break;
                case LANGUAGE_HOLDER:
                    LanguageEntity languageData = (LanguageEntity) item.getModel();
                    // Language rows whose id is -1 are left out of the saved list.
                    if (!languageData.getId().equals((long) -1)) {
                        mProfileEntity.getLanguages().add(languageData);
                    }
                    break;
                case ABOUT_PROFILE_HOLDER:
                    AboutUserModel aboutData = (AboutUserModel) item.getModel();
                    // Five text fields are copied back from the about row; name, last name and
                    // birth date are not. The coordinates come from StorageUtil rather than from
                    // the row.
                    mProfileEntity.setAbout(aboutData.getAbout());
                    mProfileEntity.setProfession(aboutData.getProfession());
                    mProfileEntity.setAddress(aboutData.getAddress());
                    mProfileEntity.setLocation(aboutData.getLocation());
                    mProfileEntity.setMaritalStatus(aboutData.getMaritalStatus());
                    mProfileEntity.setLocationLng(StorageUtil.getUserLng());
                    mProfileEntity.setLocationLat(StorageUtil.getUserLat());
                    break;
                case AGE_RANGE_HOLDER:
                    UserAgeRangeModel ageRange = (UserAgeRangeModel) item.getModel();
                    mProfileEntity.setMinSearchAge(ageRange.getMinRange());
                    mProfileEntity.setMaxSearchAge(ageRange.getMaxRange());
                    break;
            }
        }
    }

    @Override
    public void updateProfileData() {
        // A save runs only when rows changed and no earlier save is still waiting for its
        // callback.
        if (!profileChanged || profileIsUpdating) {
            return;
        }
        mView.showProgressIndicator(false, true, null);
        // Row data is copied into the entity before the flag is raised and the request is sent.
        generateProfileDataForUpdate();
        profileIsUpdating = true;
        mUpdateUserDataUseCase.buildUseCase(mProfileEntity, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean success) {
                mView.showProgressIndicator(false, false, null);
                // On success, complete rows become read-only and incomplete ones stay editable; on
                // failure profileChanged stays true, so the next save resends the changes.
                profileChanged = false;
                profileIsUpdating = false;
                mView.showMessage("Changes saved successfully");
                setEditableToKidOrPetOrLanguage(HolderType.KID_HOLDER);
                setEditableToKidOrPetOrLanguage(HolderType.PET_HOLDER);
                setEditableToKidOrPetOrLanguage(HolderType.LANGUAGE_HOLDER);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(false, false, null);
                mView.showMessage("Changes not saved");
                profileIsUpdating = false;
            }
        });
    }

    /**
     * Walks every row and, for rows of the given type, sets editable to the opposite of complete.
     * For example, a complete pet row becomes read-only while a half filled one stays editable.
     * The view is not notified here.
     */
    private void setEditableToKidOrPetOrLanguage(HolderType holderType) {
        for (BaseModel model : mModels) {
            if (model.getType() == holderType) {
                if (holderType == HolderType.LANGUAGE_HOLDER) {
                    LanguageEntity item = (LanguageEntity) model.getModel();
                    item.setEditable(!item.isComplete());
                } else if (holderType == HolderType.KID_HOLDER) {
                    KidEntity item = (KidEntity) model.getModel();
                    item.setEditable(!item.isComplete());
                } else if (holderType == HolderType.PET_HOLDER) {
                    PetEntity item = (PetEntity) model.getModel();
                    item.setEditable(!item.isComplete());
                }
            }
        }
    }

    @Override
    public void convertAndUpdateCoverImage(Uri uri) {
        // Set before the task is created, because the task copies this static value in its
        // constructor.
        IMAGE_PARAMS = "cover_image_param";
        mView.showProgressIndicator(true, true, "Updating image...");
        new ConvertImageAsync().execute(uri);
    }

    @Override
    public void convertAndUpdateUserPhoto(Uri uri) {
        IMAGE_PARAMS = "user_photo_param";
        mView.showProgressIndicator(true, true, "Updating image...");
        new ConvertImageAsync().execute(uri);
    }

    private void updateCoverImage(String imageBase64) {
        // On success this only logs and hides the progress. A rejected image calls
        // incorrectUserCover, any other message shows a null message, and a failure with no
        // message shows an empty one.
        mUpdateUserImagesUseCase.buildUseCase(imageBase64, "cover_image_param", new LoadDataWithMessageCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean success) {
                mView.showProgressIndicator(true, false, null);
                if (success) {
                    Logger.e("updateCoverImage");
                }
            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                mView.showProgressIndicator(true, false, null);
                if (message.equals(incorrect_input_data)) {
                    Logger.e("not updated cover : " + incorrect_input_data);
                    mView.incorrectUserCover();
                } else {
                    mView.showMessage(null);
                }
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(true, false, null);
                mView.showMessage("");
                Logger.e("not updated cover");
            }
        });
    }

    private void updateUserPhoto(String imageBase64) {
        // Mirrors the cover upload with the photo parameter and incorrectUserPhoto; on success the
        // progress is hidden after the log line.
        mUpdateUserImagesUseCase.buildUseCase(imageBase64, "user_photo_param", new LoadDataWithMessageCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean success) {
                if (success) {
                    Logger.e("updateUserPhoto");
                }
                mView.showProgressIndicator(true, false, null);
            }

            @Override
            public void onDataNotAvailableWithMessage(String message) {
                mView.showProgressIndicator(true, false, null);
                if (message.equals(incorrect_input_data)) {
                    Logger.e("not updated cover : " + incorrect_input_data);
                    mView.incorrectUserPhoto();
                } else {
                    mView.showMessage(null);
                }
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("not updateUserPhoto");
                mView.showProgressIndicator(true, false, null);
                mView.showMessage("");
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class ConvertImageAsync extends AsyncTask<Uri, Void, String> {

        /**
         * The field initialiser runs when the task is constructed on the calling thread, before
         * execute starts the background work.
         */
        private final String mImageParams = IMAGE_PARAMS;

        @Override
        protected String doInBackground(Uri... uris) {
            // A null uri gives a null result, which onPostExecute still passes on to the upload.
            if (uris[0] == null) {
                return null;
            }
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                // Glide loads the uri at up to 800 by 800 pixels, and get blocks this background
                // thread until the drawable is ready; the result is cast to BitmapDrawable.
                bitmap = ((BitmapDrawable) Glide.with(AppDelegate.getContext()).load(uris[0]).into(800, 800).get()).getBitmap();
                byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument has no effect, and NO_WRAP keeps the
                // Base64 text on a single line.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The target is taken from the static field when the task is created, so the result
            // goes to the image type that was requested for this task.
            if(mImageParams.equals("cover_image_param")){
                Logger.i(s);
                updateCoverImage(s);
            }else if(mImageParams.equals("user_photo_param")) {
                Logger.e(s);
                ProfileTabPresenter.this.updateUserPhoto(s);
            }
        }
    }

    @Override
    public BaseModel<KidEntity> getNewKid(){
        // Used by both the title add and the kid row add; the new kid defaults to "Female" and is
        // flagged first.
        BaseModel<KidEntity> model = new BaseModel<>();
        KidEntity data = new KidEntity();
        data.setGender("Female");
        data.setFirst(true);
        model.setModel(data);
        model.setType(HolderType.KID_HOLDER);
        return model;
    }

    @Override
    public BaseModel<PetEntity> getNewPet(){
        // The placeholder type text shows until a pet is chosen; the new pet is flagged first.
        BaseModel<PetEntity> model = new BaseModel<>();
        PetEntity data = new PetEntity();
        data.setType("Select Pet");
        data.setFirst(true);
        model.setModel(data);
        model.setType(HolderType.PET_HOLDER);
        return model;
    }

    @Override
    public BaseModel<LanguageEntity> getNewLanguage(boolean isOnlyLanguage){
        // true gives the "All Languages" row flagged first and last, used when the profile has no
        // languages; false gives a "Select Language" row flagged first but not last, inserted by
        // the add action. No id is set on the new language.
        BaseModel<LanguageEntity> model = new BaseModel<>();
        LanguageEntity data = new LanguageEntity();
        data.setLanguage(isOnlyLanguage ? "All Languages" : "Select Language");
        data.setFirst(true);
        data.setLast(isOnlyLanguage ? true : false);
        model.setModel(data);
        model.setType(HolderType.LANGUAGE_HOLDER);
        return model;
    }

    @Override
    public int getCountTypes(List<BaseModel> models, HolderType holderType){
        int index=0;
        for (BaseModel model : models){
            if (model.getType() == holderType){
                index++;
            }
        }
        return index;
    }
}
