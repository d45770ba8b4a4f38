/*
 * Loads an event's details and turns its attendees into list items for the joined users screen.
 * loadJoinedList shows progress, asks GetEventDetailsUseCase for the event and hides progress on
 * either outcome. loadProfileData fetches the profile first and chains into loadJoinedList only on
 * success. convertData marks every attendee as a joined user row, putting the cached profile in
 * place of the current user's own entry.
 */
package brabevel.social.ui.event.joined_list;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class JoinedListPresenter implements JoinedListContract.IPresenter {

    /**
     * Taken unchanged from the activity, so it can be -1 when the launching intent had no id.
     */
    private Long mEventId;
    private JoinedListContract.IView mView;
    private List<BaseModel> mModels;
    private final GetEventDetailsUseCase mGetEventDetailsUseCase;
    private final GetProfileUseCase mGetProfileUseCase;


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Constructors">

    JoinedListPresenter(JoinedListContract.IView view, Long eventId, GetEventDetailsUseCase getEventDetailsUseCase,
                        GetProfileUseCase getProfilUseCase) {
        mView = view;
        mEventId = eventId;
        mGetEventDetailsUseCase = getEventDetailsUseCase;
        mGetProfileUseCase = getProfilUseCase;
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Life-cycle">

    @Override
    public void start() {

    }

    @Override
    public Long getEventId() {
        return mEventId;
    }


    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Public Methods">

    @Override
    public void loadJoinedList() {
        // Every callback below hides the progress again, whether the request succeeds or fails.
        mView.showProgressBar(true);
        mGetEventDetailsUseCase.buildUseCase(mEventId, new LoadDataCallBack<EventEntity>() {
            @Override
            public void onDataLoaded(EventEntity data) {
                // If the event has no attendee list, convertData returns null and that null is
                // what reaches showJoinedList.
                mModels = convertData(data.getAttendees());
                mView.showProgressBar(false);
                mView.showJoinedList(mModels);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.showProgressBar(false);
            }
        });
    }

    @Override
    public void loadProfileData() {
        // Failures are logged and shown as a message; the joined list is then not requested.
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataLoaded(ProfileEntity data) {
                // The list is requested only after the profile call succeeds, and convertData then
                // reads the cached profile to find the current user's entry.
                loadJoinedList();
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Profile data not loaded");
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    // </editor-fold>


    //-----------------------------------------------------------------------------------
    // <editor-fold desc="Private Methods">

    /**
     * Converts the users list to a BaseModel list; the current user's entry
     * is replaced with the cached profile entity.
     *
     * @param usersList attendees of the event
     * @return the converted list, or null if usersList is null
     */
    private List<BaseModel> convertData(List<ProfileEntity> usersList) {
        if (usersList == null) return null;
        List<BaseModel> models = new ArrayList<>();
        ProfileEntity localProfile = ProfileRepository.getProfileDataFromCash();
        for (ProfileEntity userProfile : usersList) {
            // The ids are compared with equals because getId returns an object, so equal values
            // held in separate objects still match.
            if (localProfile.getId().equals(userProfile.getId())) {
                // The current user's row uses the cached profile object, and its colours and
                // matched interests are not recalculated.
                userProfile = localProfile;
            } else {
                // For every other attendee, the category colours and matched interests are
                // computed from that user's categories before display.
                userProfile.setColorsMap(EventDataSupport.getMatchedCategoriesColors(userProfile.getCategories()));
                userProfile.setMatchedInterestsList(EventDataSupport.getMatchedInterestList(userProfile.getCategories()));
            }
            BaseModel model = new BaseModel();
            // Every item gets the joined user holder type, which is what the activity's single
            // JoinedUserDelegate renders.
            model.setType(HolderType.JOINED_USER_HOLDER);
            model.setModel(userProfile);
            models.add(model);
        }
        return models;
    }

    // </editor-fold>
}
