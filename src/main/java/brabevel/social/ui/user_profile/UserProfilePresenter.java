/*
 * Drives the screen that shows another user's profile. It loads the profile through a use case,
 * turns it into a flat list of BaseModel rows (about header, detail items, interests) for the
 * view, then pages in the user's events in batches of LIMIT and appends them. Contact, block,
 * report and messaging actions each call their own use case and report back through the view.
 * mProfileEntity is set only by a successful profile load, and sendMessage,
 * sendRequestOrAddToContact and loadEvents all read it. loadUserProfileData resets the paging
 * state and bumps mEventsRequestId, so results from an older events request are dropped.
 */
package brabevel.social.ui.user_profile;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import brabevel.social.AppDelegate;
import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.GetUserProfileUseCase;
import brabevel.social.domain.interactor.SendReportUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.contact.AddContactUseCaseViaEmail;
import brabevel.social.domain.interactor.contact.BlockUnblockUserUseCase;
import brabevel.social.domain.interactor.contact.ManageRequestContactUseCase;
import brabevel.social.domain.interactor.event.GetUsersEventsUseCase;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.AboutUserItemModel;
import brabevel.social.model.BaseModel;
import brabevel.social.model.HolderType;
import brabevel.social.model.TitleModel;
import brabevel.social.model.profile.AboutUserModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;
import brabevel.social.utils.TimeUtils;
import brabevel.social.utils.social_app_utils.EventDataSupport;
import brabevel.social.utils.social_app_utils.RegularConverterUtil;

public class UserProfilePresenter implements UserProfileContract.IPresenter {

    /**
     * Page size for event requests. A page shorter than this marks the last page, and
     * loadMoreEvents only pages once at least this many events are held.
     */
    private final static int LIMIT = 10;
    /**
     * Failure message from the profile use case that loadUserProfileData matches with equals to
     * detect that the user is blocked.
     */
    private final static String USER_BLOCKED = "user_blocked";

    private UserProfileContract.IView mView;
    private final CreateDialogUseCase mCreateDialogUseCase;
    private final AddContactUseCaseViaEmail mAddContactUseCaseViaEmail;
    private final GetUserProfileUseCase mGetUserProfileUseCase;
    private final ManageRequestContactUseCase mManageRequestContactUseCase;
    private final BlockUnblockUserUseCase mBlockUnblockUserUseCase;
    private final GetUsersEventsUseCase mGetUsersEventsUseCase;
    private final SendReportUseCase mSendReportUseCase;
    private final GetContactsListUseCase mGetContactsListUseCase;

    /**
     * Null until a profile load succeeds; getUserName falls back to "user" while it is null.
     */
    private ProfileEntity mProfileEntity;
    /**
     * Every event loaded since the last reload; its size is the offset sent with the next page
     * request.
     */
    private List<EventEntity> mEventsList;
    /**
     * Rows of the profile section handed to the view by showProfileData; cleared at the start of
     * each reload.
     */
    private List<BaseModel> mFilter;
    /**
     * A value of -1 makes loadUserProfileData return without requesting anything.
     */
    private Long mUserId;

    /**
     * Counts title rows made by getTitle; reset to 0 on reload so the events title is added only
     * for the first non-empty page.
     */
    private int countTitle;
    /**
     * Set when the profile request fails with USER_BLOCKED and passed along with every
     * itsMyContact call.
     */
    private boolean isBlocked;
    /**
     * True while an events page is in flight, so loadMoreEvents cannot start a second request at
     * the same time.
     */
    private boolean isEventLoad;
    private boolean isLastPage;
    /**
     * Incremented on each reload; loadEvents captures it, and callbacks whose captured value no
     * longer matches return early.
     */
    private int mEventsRequestId;

    UserProfilePresenter(UserProfileContract.IView view,
                         Long userId,
                         CreateDialogUseCase createDialogUseCase,
                         AddContactUseCaseViaEmail addContactUseCaseViaEmail,
                         GetUserProfileUseCase getUserProfileUseCase,
                         ManageRequestContactUseCase manageRequestContactUseCase,
                         BlockUnblockUserUseCase blockUnblockUserUseCase,
                         GetUsersEventsUseCase getUsersEventsUseCase,
                         SendReportUseCase sendReportUseCase,
                         GetContactsListUseCase getContactsListUseCase) {
        mView = view;
        mFilter = new ArrayList<>();
        mEventsList = new ArrayList<>();
        mCreateDialogUseCase = createDialogUseCase;
        mAddContactUseCaseViaEmail = addContactUseCaseViaEmail;
        mGetUserProfileUseCase = getUserProfileUseCase;
        mManageRequestContactUseCase = manageRequestContactUseCase;
        mBlockUnblockUserUseCase = blockUnblockUserUseCase;
        mGetUsersEventsUseCase = getUsersEventsUseCase;
        mSendReportUseCase = sendReportUseCase;
        mGetContactsListUseCase = getContactsListUseCase;
        mUserId = userId;
    }

    @Override
    public void setUserId(Long userId) {
        this.mUserId = userId;
    }

    @Override
    public void start() {}

    @Override
    public void onItemClicked(BaseModel item, int position) {}

    @Override
    public void sendMessage() {
        // Needs a loaded mProfileEntity; the dialog is created with that single user's id, and a
        // failure shows an empty message.
        mCreateDialogUseCase.buildUseCase(CreateDialogUseCase.Params.forParams(new long[]{mProfileEntity.getId()}), new LoadDataCallBack<DialogEntity>() {
            @Override
            public void onDataLoaded(DialogEntity data) {
                mView.showDialogWithUser(data);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage("");
                Logger.e("Not CreateDialog");
            }
        });
    }

    @Override
    public void sendRequestOrAddToContact() {
        // The request is keyed by the loaded profile's email. Success shows a confirmation naming
        // the user, while both failure paths are only logged.
        mAddContactUseCaseViaEmail.buildUseCase(mProfileEntity.getEmail(), new LoadDataWithMessageCallBack<Boolean>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.i("Request not sent: " + message);
            }

            @Override
            public void onDataLoaded(Boolean data) {
                mView.showMessage("Request to " + mProfileEntity.getName() + " " + mProfileEntity.getLastName() + " has been sent");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.i("Request not sent");
            }
        });
    }

    @Override
    public void loadUserProfileData() {
        // Sentinel id: no reset and no request is made.
        if (mUserId == -1) {
            return;
        }

        // State is reset before the request so a refresh starts from an empty list and the first
        // page, and the request id bump makes any still-pending events callback from the earlier
        // load return early.
        mFilter.clear();
        mEventsList.clear();
        isLastPage = false;
        isEventLoad = false;
        mEventsRequestId++;
        isBlocked = false;
        countTitle = 0;
        mView.swipeRefreshLoading(true);

        mGetUserProfileUseCase.buildUseCase(mUserId, new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                // Only USER_BLOCKED marks the user as blocked; contacts are still loaded so the
                // contact state is shown with isBlocked true. Any other message just stops the
                // refresh indicator.
                if (message.equals(USER_BLOCKED)) {
                    isBlocked = true;
                    loadMyContacts(mUserId);
                    mView.showUserBlockedDialog();
                }
                mView.swipeRefreshLoading(false);
            }

            @Override
            public void onDataLoaded(ProfileEntity data) {
                // Order matters: the colours map is set before the view gets the entity, mFilter
                // is filled before showProfileData, and events load last because loadEvents reads
                // mProfileEntity's id.
                mProfileEntity = data;
                data.setColorsMap(EventDataSupport.getMatchedCategoriesColors(data.getCategories()));

                mView.initImagesForProfile(data);
                generateProfileData(data);

                mView.showProfileData(mFilter);
                mView.swipeRefreshLoading(false);

                loadMyContacts(mUserId);
                loadEvents();
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
                mView.swipeRefreshLoading(false);
            }
        });
    }

    @Override
    public void removeContact() {
        // The view is updated before the request, and put back if the request fails.
        mView.showMessage(ResourcesUtil.getString(R.string.contact_removed));
        // Sets the current contact state to false at once; isBlocked is passed unchanged.
        mView.itsMyContact(false, isBlocked);
        mManageRequestContactUseCase.buildUseCase(mUserId, false, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("User removed");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("User not removed");
                // Puts the contact state back to true after the failed request.
                mView.itsMyContact(true, isBlocked);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void blockUser() {
        // The message is shown before the request, and a failure is told after it.
        mView.showMessage(ResourcesUtil.getString(R.string.contact_blocked));
        mBlockUnblockUserUseCase.buildUseCase(mUserId, true, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("User blocked");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("User not blocked");
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void loadMoreEvents(int lastItemPosition, int top, int dy) {
        if (!isEventLoad && !isLastPage) {
            // Pages only when scrolled to the end of the held events and not scrolling up. For
            // example, with 20 events held, lastItemPosition 15 and top 5 give 20 >= 20, so the
            // next page is requested at offset 20. Fewer than LIMIT events held never pages.
            if (lastItemPosition + top >= mEventsList.size() && dy >= 0 && mEventsList.size() >= LIMIT) {
                loadEvents();
            }
        }
    }

    @Override
    public BaseModel getLoadingFooter() {
        BaseModel item = new BaseModel();
        item.setType(HolderType.LOADING_FOOTER_HOLDER);
        return item;
    }

    @Override
    public String getUserName() {
        if (mProfileEntity == null) {
            return "user";
        }
        return mProfileEntity.getName();
    }

    @Override
    public ProfileEntity getUserProfile() {
        return mProfileEntity;
    }

    @Override
    public void loadMyProfileData() {
        new GetProfileUseCase().buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
            }

            @Override
            public void onDataLoaded(ProfileEntity data) {
                loadUserProfileData();
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    private void loadEvents() {
        // The flag and footer are set before the request; the captured requestId lets the
        // callbacks tell if a reload happened meanwhile.
        isEventLoad = true;
        mView.showFooter(true);
        final int requestId = mEventsRequestId;
        mGetUsersEventsUseCase.buildUseCase(mProfileEntity.getId(), LIMIT, mEventsList.size(), new LoadDataCallBack<List<EventEntity>>() {
            @Override
            public void onDataLoaded(List<EventEntity> data) {
                if (requestId != mEventsRequestId) {
                    return;
                }
                // For example, 7 events returned with LIMIT 10 ends paging, and the last event row
                // is marked as the last item. A full page of 10 keeps paging; if the next page
                // returns 0 events, isLastPage becomes true, there is no row to mark, and
                // showLastItem is still called.
                isLastPage = data.size() < LIMIT;
                mView.showFooter(false);
                mEventsList.addAll(data);
                List<BaseModel> events = generateEventsModel(data);
                if (isLastPage && events.size() > 0) {
                    EventEntity baseModel = ((EventEntity) events.get(events.size() - 1).getModel());
                    baseModel.setLastItem(true);
                }
                mView.addItems(events);
                isEventLoad = false;
                if (isLastPage) mView.showLastItem();
            }

            @Override
            public void onDataNotAvailable() {
                if (requestId != mEventsRequestId) {
                    return;
                }
                // Clearing the flag lets a later scroll retry the same offset, since isLastPage
                // and mEventsList are left as they were.
                isEventLoad = false;
                mView.showFooter(false);
                mView.showMessage("Comments not loaded");
            }
        });
    }

    @Override
    public void reportUser(SendReportUseCase.Params reportObject) {
        mSendReportUseCase.buildUseCase(reportObject, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean data) {
                Logger.e("report sent");
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("report not sent");
            }
        });
    }

    private void loadMyContacts(final Long userId) {
        // Each contact's id is compared with userId using equals on Long; the result and isBlocked
        // go to the view. A failure leaves the view's contact state untouched.
        mGetContactsListUseCase.buildUseCase(true, new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> data) {
                boolean itsMyContact = false;
                for (final ContactEntity entity : data) {
                    if (entity.getId().equals(userId)) {
                        itsMyContact = true;
                        break;
                    }
                }
                mView.itsMyContact(itsMyContact, isBlocked);
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * Rows are added to mFilter in order: the about header, then the detail items, then the
     * interests row.
     */
    private void generateProfileData(ProfileEntity profileEntity) {
        // Name
        BaseModel<AboutUserModel> nameItem = new BaseModel<>();
        AboutUserModel about = new AboutUserModel();
        about.setName(profileEntity.getName());
        about.setLastName(profileEntity.getLastName());
        about.setAbout(profileEntity.getAbout());
        about.setBirthDate(profileEntity.getBirthDate());
        about.setEventVisitRate(profileEntity.getEventVisitRate());
        nameItem.setModel(about);
        nameItem.setType(HolderType.ABOUT_PROFILE_HOLDER);
        mFilter.add(nameItem);

        profileEntity.setMatchedInterestsList(EventDataSupport.getMatchedInterestList(profileEntity.getCategories()));

        // Remembered so the code below can tell whether any detail row was added after the header.
        int sizeListBeforeAdding = mFilter.size();

        // Profession
        if (!TextUtils.isEmpty(profileEntity.getProfession())) {
            mFilter.add(getAboutUserItem(R.drawable.ic_user_work, profileEntity.getProfession()));
        }

        // From
        if (!TextUtils.isEmpty(profileEntity.getLocation())) {
            mFilter.add(getAboutUserItem(R.drawable.ic_user_from, "From " + profileEntity.getLocation()));
        }

        // Live In
        if (!TextUtils.isEmpty(profileEntity.getAddress())) {
            mFilter.add(getAboutUserItem(R.drawable.ic_user_lives_in, "Lives in " + profileEntity.getAddress()));
        }

        // Relationship
        if (!TextUtils.isEmpty(profileEntity.getMaritalStatus())) {
            mFilter.add(getAboutUserItem(R.drawable.ic_user_relationship, profileEntity.getMaritalStatus()));
        }

        // Kids
        if (profileEntity.getKids() != null && profileEntity.getKids().size() > 0) {
            for (final KidEntity kid : profileEntity.getKids()) {
                mFilter.add(getAboutUserItem(R.drawable.ic_user_kids, getTitleForKid(kid)));
            }
        }

        // Pets
        if (profileEntity.getPets() != null && profileEntity.getPets().size() > 0) {
            // Pet types are joined with ", " and the trailing separator is cut off, so "Dog" and
            // "Cat" give "Dog, Cat, " and then "Dog, Cat". The list is known to be non-empty here,
            // so at least two characters exist to remove.
            StringBuilder pets = new StringBuilder();
            for (final PetEntity pet : profileEntity.getPets()) {
                pets.append(pet.getType()).append(", ");
            }
            pets.replace(pets.length() - 2, pets.length(), "");
            mFilter.add(getAboutUserItem(R.drawable.ic_user_pets, pets.toString()));
        }

        // With no detail rows, the header's about title is turned off; otherwise the last detail
        // row is marked as the last item of the section.
        if (sizeListBeforeAdding == mFilter.size()) {
            about.setTitleAbout(false);
        } else {
            mFilter.get(mFilter.size() - 1).setLastItem(true);
        }

        // Interests
        if (profileEntity.getCategories() != null && !profileEntity.getCategories().isEmpty()) {
            // The interests row carries the whole profile entity, which already holds the matched
            // interests and colours set earlier.
            BaseModel<ProfileEntity> interestItem = new BaseModel<>();
            interestItem.setModel(profileEntity);
            interestItem.setType(HolderType.CATEGORIES_HOLDER);
            mFilter.add(interestItem);
        }
    }

    private List<BaseModel> generateEventsModel(List<EventEntity> data) {
        // An empty or null page gives an empty list and adds no title.
        if (data == null || data.size() == 0) {
            return new ArrayList<>();
        }

        List<BaseModel> filter = new ArrayList<>();

        // The title row is appended to mFilter, not to the returned list, and only while
        // countTitle is zero. Its text is built from the profile name in upper case.
        if (countTitle == 0) {
            mFilter.add(getTitle((mProfileEntity.getName() + "'s active events").toUpperCase()));
        }

        for (EventEntity entity : data) {
            // Each event is prepared before display: refresh turned off, owner set to the loaded
            // profile, description converted to display text, and the time text worked out from
            // its start and end dates.
            entity.setRefreshData(false);
            entity.setUser(mProfileEntity);
            entity.setRegularConvertedText(RegularConverterUtil.convertRegularText(AppDelegate.getContext(), entity.getDescription()));
            entity.setEventTime(EventDataSupport.countTimeForEvent(entity.getStartDate(), entity.getEndDate()));
            filter.add(new BaseModel<>(HolderType.EVENT_HOLDER, entity));
        }
        return filter;
    }

    private String getTitleForKid(final KidEntity kid) {

        String kidTitle;
        // Any gender other than exactly "Male" gives "Daughter, "; the gender must be non-null
        // because equals is called on it.
        if (kid.getGender().equals("Male")) {
            kidTitle = "Son, ";
        } else {
            kidTitle = "Daughter, ";
        }
        final int age = countAge(kid.getBirthDate());
        // Age 0 gives "< 1 year old", 1 gives "1 year old", and, for example, 5 gives "5 years
        // old" after "Son, " or "Daughter, ".
        if (age == 0) {
            return kidTitle + "< 1 year old";
        } else if (age == 1) {
            return kidTitle + "1 year old";
        } else {
            return kidTitle + age + " years old";
        }
    }

    private int countAge(String date) {
        // An empty or null date counts as age 0, so the kid is shown as under one year.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }

        Calendar ageLimit = Calendar.getInstance();

        Calendar dateCalendar = Calendar.getInstance();
        // The birth date is parsed with the OnlyDate formatter, and the result's time in millis
        // sets the calendar.
        long oldDate = TimeUtils.getInstance().getDateFromString(date, TimeUtils.Formatters.OnlyDate).getTime();
        dateCalendar.setTimeInMillis(oldDate);

        // The calendar years are subtracted, less one if the birthday has not yet come this year.
        // Born in December 2020 and checked in January 2021 gives 0.
        int age = ageLimit.get(Calendar.YEAR) - dateCalendar.get(Calendar.YEAR);
        if (ageLimit.get(Calendar.MONTH) < dateCalendar.get(Calendar.MONTH)
                || (ageLimit.get(Calendar.MONTH) == dateCalendar.get(Calendar.MONTH)
                && ageLimit.get(Calendar.DAY_OF_MONTH) < dateCalendar.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    private BaseModel getAboutUserItem(int icon, String title) {
        BaseModel<AboutUserItemModel> item = new BaseModel<>();
        final AboutUserItemModel model = new AboutUserItemModel(icon, title);
        item.setModel(model);
        item.setType(HolderType.USER_PROFILE_ITEM_HOLDER);

        return item;
    }

    private BaseModel getTitle(String text) {
        // Each call counts one more title, which stops generateEventsModel from adding a second
        // events title until the next reload.
        countTitle++;
        BaseModel item = new BaseModel();
        TitleModel title = new TitleModel();
        title.setText(text);
        title.setTextSize(14);
        // A colour resource id is stored, not a resolved colour value.
        title.setTextColor(R.color.medium_jungle_green);
        title.setTextStyle(Typeface.DEFAULT_BOLD);
        item.setModel(title);
        item.setType(HolderType.TITLE_HOLDER);
        return item;
    }
}
