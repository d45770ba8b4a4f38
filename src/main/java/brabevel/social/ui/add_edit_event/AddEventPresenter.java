/*
 * Backs the add/edit event screen: it turns a location into address text, submits an event or post
 * through CreateUpdateEventUseCase, and loads categories and contacts for the view's adapters.
 * Each submission first shows the progress indicator. Each of its callbacks hides the indicator
 * again and then reports success, a description-length dialog or a generic error to the view. The
 * category and contact loads run separately, and each stores its converted spans and sets its
 * flag. The view's adapters are updated only once both loads have succeeded, by whichever load
 * finishes second.
 */
package brabevel.social.ui.add_edit_event;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.common_data.GetContactsListUseCase;
import brabevel.social.domain.interactor.event.CreateUpdateEventUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.model.event.SpanBaseModel;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;

public class AddEventPresenter implements AddEventContract.IPresenter {

    /**
     * Error text from the use case that is mapped to the description-length dialog instead of the
     * generic error.
     */
    private static final String incorrect_input_data = "incorrect_input_data";
    private AddEventContract.IView mView;

    private List<SpanBaseModel> mSpanList;
    /**
     * Replaced, not appended, on each successful load; the empty lists from the constructor only
     * matter before the first load.
     */
    private List<SpanBaseModel> mCategoryList;
    private List<SpanBaseModel> mContactList;

    /**
     * These flags are never reset, so once both loads have succeeded, any later reload updates the
     * view right away.
     */
    private boolean loadedContacts = false;
    private boolean loadedCategories = false;


    AddEventPresenter(AddEventContract.IView view) {
        mView = view;
        mSpanList = new ArrayList<>();
        mContactList = new ArrayList<>();
        mCategoryList = new ArrayList<>();
    }

    @Override
    public String getAddressByLocationForEvent(Location location, Geocoder geocoder) {
        try {
            // Up to two results are requested, but only the first one is read.
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 2);
            if (null != listAddresses && listAddresses.size() > 0) {
                String address;
                int maxLines = listAddresses.get(0).getMaxAddressLineIndex();
                // getMaxAddressLineIndex is the index of the last address line, so 0 means the
                // address has a single line.
                if (maxLines == 0) {
                    address = listAddresses.get(0).getAddressLine(0);
                } else {
                    // with several lines, all are joined with ", "
                    StringBuilder sb = new StringBuilder(listAddresses.get(0).getAddressLine(0));
                    for (int i = 1; i <= maxLines; i++) {
                        sb.append(", ");
                        sb.append(listAddresses.get(0).getAddressLine(i));
                    }
                    address = sb.toString();
                }

                return address;
            }
        } catch (IOException e) {
            // Geocoder failures are only logged; the method then falls through to the empty-string
            // result.
            e.printStackTrace();
        }
        // Reached both when no address is found and when an IOException is thrown, so callers get
        // "" in either case.
        return "";
    }

    @Override
    public String getAddressByLocationForPost(Location location, Geocoder geocoder) {
        try {
            List<Address> listAddresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (null != listAddresses && listAddresses.size() > 0) {
                String location_str = listAddresses.get(0).getLocality();
                String country = listAddresses.get(0).getCountryName();
                // Country comes first: for locality "Lyon" and country "France" this returns
                // "France, Lyon". Without a locality it returns the country alone.
                return (location_str != null) ? country + ", " + location_str : country;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void addEvent(Long eventId, CreateUpdateEventUseCase.Params params) {
        mView.showProgressIndicator(true);
        new CreateUpdateEventUseCase().buildUseCase(params, eventId, new LoadDataWithMessageCallBack<EventEntity>() {
            @Override
            public void onDataLoaded(EventEntity entity) {
                mView.showProgressIndicator(false);

                // Per the contract, -1 marks a new event. For eventId 42 the view gets
                // eventIsUpdated, and for -1 it gets the "all set" message; successfulAdded
                // follows in both cases.
                if (!eventId.equals(-1L)) {
                    mView.eventIsUpdated();
                } else {
                    mView.showMessage(ResourcesUtil.getString(R.string.your_event_is_all_set));
                }
                mView.successfulAdded();
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(false);
                // This path does not re-enable the save button; only the message callback below
                // does.
                mView.errorAddingEvent();
            }

            @Override
            public void onDataNotAvailableWithMessage(String errorMessage) {
                mView.showProgressIndicator(false);
                // Re-enables save so the user can correct the input and submit again.
                mView.setEnableSaveBtn(true);

                // Only the exact incorrect_input_data text gets the description-length dialog;
                // every other message falls back to errorAddingEvent.
                if (errorMessage.equals(incorrect_input_data)) {
                    mView.showDialogWithMessage(ResourcesUtil.getString(R.string.description_may_not_be_greater_than_255_characters));
                } else {
                    mView.errorAddingEvent();
                }
            }
        });
    }

    @Override
    public String getDateFormatForServer(Calendar date) {
        return null;
    }


    @Override
    public void start() {

    }

    @Override
    public void addPost(Long eventId, CreateUpdateEventUseCase.Params params) {
        mView.showProgressIndicator(true);
        // Uses the same use case as addEvent, but on success it always shows the post message,
        // whatever eventId is.
        new CreateUpdateEventUseCase().buildUseCase(params, eventId, new LoadDataWithMessageCallBack<EventEntity>() {
            @Override
            public void onDataLoaded(EventEntity entity) {
                mView.showProgressIndicator(false);
                mView.showMessage(ResourcesUtil.getString(R.string.your_post_is_all_set));
                mView.successfulAdded();
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressIndicator(false);

                mView.errorAddingEvent();
            }

            @Override
            public void onDataNotAvailableWithMessage(String errorMessage) {
                mView.showProgressIndicator(false);
                mView.setEnableSaveBtn(true);

                if (errorMessage.equals(incorrect_input_data)) {
                    mView.showDialogWithMessage(ResourcesUtil.getString(R.string.description_may_not_be_greater_than_255_characters));
                } else {
                    mView.errorAddingEvent();
                }
            }
        });
    }

    @Override
    public void loadCategories() {
        // Categories go into mCategoryList and are also appended to mSpanList, which collects them
        // across calls.
        new GetCategoriesUseCase().buildUseCase(true, false, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> entity) {
                mCategoryList = convertCategoriesListToSpans(entity);
                mSpanList.addAll(mCategoryList);
                loadedCategories = true;
                // Contacts may still be loading; in that case the contact callback performs the
                // adapter update instead.
                if (loadedContacts)
                    mView.updateAdapterData(mCategoryList, mContactList);
            }

            @Override
            public void onDataNotAvailable() {
                // A failed load leaves its flag false, so updateAdapterData is not called for
                // either list.
                Logger.e("Categories not loaded");
            }
        });
    }

    @Override
    public void loadContactList() {
        new GetContactsListUseCase().buildUseCase(true, new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> data) {
                mContactList = convertContactListToSpans(data);
                loadedContacts = true;
                // Mirrors the category callback, so the order in which the two loads finish does
                // not matter.
                if (loadedCategories)
                    mView.updateAdapterData(mCategoryList, mContactList);
            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Contacts not loaded");
            }
        });
    }

    /**
     * Wraps each category in a CATEGORY span and keeps the entity, so a selected span can give
     * back its source object.
     */
    private List<SpanBaseModel> convertCategoriesListToSpans(List<CategoryEntity> data) {
        List<SpanBaseModel> mDataList = new ArrayList<>();
        for (CategoryEntity item : data) {
            SpanBaseModel<CategoryEntity> model = new SpanBaseModel<>();
            model.setSpanType(SpanBaseModel.SpanType.CATEGORY);
            model.setModel(item);
            model.setName(item.getName());
            mDataList.add(model);
        }

        return mDataList;
    }

    private List<SpanBaseModel> convertContactListToSpans(List<ContactEntity> data) {
        List<SpanBaseModel> mDataList = new ArrayList<>();
        for (ContactEntity item : data) {
            SpanBaseModel<ContactEntity> model = new SpanBaseModel<>();
            model.setSpanType(SpanBaseModel.SpanType.CONTACT);
            // The display name is first name and last name joined by one space, for example "Ann
            // Lee".
            model.setName(String.format("%s %s", item.getName(), item.getLastName()));
            model.setModel(item);
            mDataList.add(model);
        }

        return mDataList;
    }
}
