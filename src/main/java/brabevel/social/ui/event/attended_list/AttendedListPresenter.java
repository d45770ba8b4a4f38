/*
 * Presenter for the attended-list screen. loadAttendedList fetches event details and converts each
 * attendee into an AttendedModel wrapped in a BaseModel of type ATTENDED_USER_HOLDER. An attendee
 * is marked visited when its id appears in the event's visitor ids, and colour and interest data
 * depends on whether the attendee is the current user. The last item gets a last-item flag before
 * the list goes to the view. saveAttendedList sends the chosen ids for the event and shows a
 * success dialog or an error. loadProfileData fetches the profile and then calls loadAttendedList,
 * because conversion reads the cached profile. Each use case reports back through a callback that
 * drives the view.
 */
package brabevel.social.ui.event.attended_list;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.event.CheckEventVisitorsUseCase;
import brabevel.social.domain.interactor.event.GetEventDetailsUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.ui.event.attended_list.model.AttendedModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.social_app_utils.EventDataSupport;

public class AttendedListPresenter implements AttendedListContract.IPresenter {
    private AttendedListContract.IView mView;
    private final GetEventDetailsUseCase mGetEventDetailsUseCase;
    private final CheckEventVisitorsUseCase mCheckEventVisitorsUseCase;
    private final GetProfileUseCase mGetProfileUseCase;
    /**
     * Event id passed in by the activity; it can be -1 when the launching intent had none.
     */
    private Long id;
    private List<BaseModel> mModels;
    private List<AttendedModel> mAttendedModels;

    AttendedListPresenter(AttendedListContract.IView view, Long id, GetEventDetailsUseCase getEventDetailsUseCase, CheckEventVisitorsUseCase checkEventVisitors, GetProfileUseCase getProfileUseCase) {
        this.mView = view;
        this.mGetEventDetailsUseCase = getEventDetailsUseCase;
        this.mCheckEventVisitorsUseCase = checkEventVisitors;
        this.mGetProfileUseCase = getProfileUseCase;
        mModels = new ArrayList<>();
        mAttendedModels = new ArrayList<>();
        this.id = id;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadAttendedList() {
        // The progress bar is shown before the request and hidden in both callbacks.
        mView.showProgressBar(true);
        mGetEventDetailsUseCase.buildUseCase(id, new LoadDataCallBack<EventEntity>() {
            @Override
            public void onDataLoaded(EventEntity data) {
                // Only the final item is flagged, for example index 2 of three attendees. A null
                // or empty result skips flagging and is still passed to the view.
                mModels = convertData(data);
                if (mModels != null && !mModels.isEmpty())
                    mModels.get(mModels.size() - 1).setLastItem(true);
                mView.showItemsList(mModels);
                mView.showProgressBar(false);

            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressBar(false);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    private List<BaseModel> convertData(EventEntity data) {
        // A missing attendee list yields null rather than an empty list.
        if (data.getAttendees() == null)
            return null;
        List<BaseModel> models = new ArrayList<>();
        // The cached profile must be present with a non-null id, since it is compared against
        // every attendee below.
        ProfileEntity ownProfileData = ProfileRepository.getProfileDataFromCash();
        for (ProfileEntity attendee : data.getAttendees()) {
            AttendedModel model = new AttendedModel();
            model.setId(attendee.getId());
            model.setLastName(attendee.getLastName());
            model.setName(attendee.getName());
            model.setCategories(attendee.getCategories());
            model.setPhoto(attendee.getPhoto());
            model.setGender(attendee.getGender());
            // The current user's own entry reuses the colours map cached on their profile and gets
            // no matched-interest list. Other attendees get colours and interests that
            // EventDataSupport computes from their categories.
            if (ownProfileData.getId().equals(attendee.getId())) {
                model.setColorsMap(ownProfileData.getColorsMap());
            } else {
                model.setColorsMap(EventDataSupport.getMatchedCategoriesColors(attendee.getCategories()));
                model.setMatchedCategoriesList(EventDataSupport.getMatchedInterestList(attendee.getCategories()));
            }

            // The visited ids must be non-null. Example: with visitors [5, 9], the attendee with
            // id 9 is marked visited; duplicate ids just set the flag again.
            for (Long visitorsId : data.getVisitors()) {
                if (visitorsId.equals(attendee.getId())) {
                    model.setVisited(true);
                }
            }
            BaseModel<AttendedModel> baseModel = new BaseModel<>();
            // This type is what lets AttendedUserDelegate claim the row in the activity's adapter.
            baseModel.setType(HolderType.ATTENDED_USER_HOLDER);
            baseModel.setModel(model);
            models.add(baseModel);
            mAttendedModels.add(model);
        }
        return models;
    }

    @Override
    public void saveAttendedList(List<Long> idsList) {
        // No progress bar is shown while saving. Any delivered result, true or false, leads to the
        // success dialog, and only onDataNotAvailable shows an error.
        mCheckEventVisitorsUseCase.buildUseCase(id, idsList, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                mView.successCheckDialog();
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));

            }
        });
    }

    @Override
    public void loadProfileData() {
        // The profile is fetched so the list can load afterwards; the returned data is not used
        // here. Failures are logged and a generic error message is shown; the list is not loaded.
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }

            @Override
            public void onDataLoaded(ProfileEntity data) {
                loadAttendedList();
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Profile data not loaded");
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }
}
