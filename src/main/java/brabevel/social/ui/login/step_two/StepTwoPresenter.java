/*
 * Presenter for the category-picking step of sign-up. It loads categories suited to the user's
 * age, shows them to the view ten at a time, moves picked ones out of the shown list and back
 * again, and saves the final choice to the profile. mModels holds the categories not picked and is
 * the list the paging works over; start and end bound the shown page, and lastPage stops further
 * forward moves. Picking and unpicking share mMapSelectedCategories, whose keys let an unpicked
 * category return to its old place. Saving fetches the profile, sets the categories on it and then
 * sends the update.
 */
package brabevel.social.ui.login.step_two;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRemoteDataSource;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.common_data.GetCategoriesByAgeUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.TimeUtils;

public class StepTwoPresenter implements StepTwoContract.IPresenter {

    private StepTwoContract.IView mView;
    /**
     * Categories still offered. categorySelected removes entries from it and categoryDeleted
     * inserts them back, so each page reads from the list as it stands at call time.
     */
    private List<CategoryEntity> mModels;
    /**
     * Key is the index the category has in the full loaded list, picked ones counted.
     * categoryDeleted puts it back at its place among the categories that are not picked.
     */
    private Map<Integer, CategoryEntity> mMapSelectedCategories;
    /**
     * Start (inclusive) and end (exclusive) of the shown page in mModels, starting as [0,10).
     */
    private int start = 0;
    /**
     * Count of models on the last page, set by loadNext when the page passes the end of the list.
     */
    private int remainder = 0;
    private int end = 10;
    /**
     * Set when loadNext has shown the final page; loadNext then does nothing until loadPrevious
     * clears it.
     */
    private boolean lastPage = false;

    StepTwoPresenter(@NonNull StepTwoContract.IView view){
        mView = view;
        mModels = new ArrayList<>();
        mMapSelectedCategories = new HashMap<>();
    }

    @Override
    public void start() {
    }

    @Override
    public void loadCategoriesByAge(ProfileEntity profile) {
        // Cleared before the request, so paging and picking see an empty list until the callback
        // stores the loaded data.
        mModels = new ArrayList<>();
        mView.showProgressDialog(true, "Loading...");
        // Age is worked out from the profile's birth date; an empty date passes -1.
        new GetCategoriesByAgeUseCase().buildUseCase(countAge(profile.getBirthDate()),
                new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> data) {
                mModels = data;
                // The first page uses start and end as they stand; Math.min keeps subList in range
                // when fewer than ten arrive, e.g. 7 categories give subList(0, 7).
                mView.showCategories(mModels.subList(start, Math.min(end, mModels.size())));
                mView.activePreviousBtn(false);
                mView.showProgressDialog(false, null);
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressDialog(false, null);
                mView.showMessage("");
            }
        });
    }

    @Override
    public void categorySelected(CategoryEntity data) {
        // Linear search by id: only the first match is moved, and nothing happens when no model
        // has that id.
        for (int i = 0; i < mModels.size(); i++){
            CategoryEntity categoryEntity = mModels.get(i);
            if (categoryEntity.getId().equals(data.getId())){
                // The key is computed before the remove, because toOriginalPosition maps an index
                // in the current list past the picked keys.
                mMapSelectedCategories.put(toOriginalPosition(i), categoryEntity);
                mModels.remove(i);
                break;
            }
        }
    }

    @Override
    public void categoryDeleted(CategoryEntity data) {
        // Finds the entry by id, then subtracts one from its key for each picked key below it,
        // which gives its index among unpicked models. Example: from [A,B,C,D], picking B stores 1
        // and picking D stores 3, leaving [A,C]; deleting D counts key 1 below 3, so D goes back
        // at index 2, giving [A,C,D].
        for (Integer position : mMapSelectedCategories.keySet()){
            if (mMapSelectedCategories.get(position).getId().equals(data.getId())){
                int index = position.intValue();
                for (Integer key : mMapSelectedCategories.keySet()){
                    if (key < position){
                        index--;
                    }
                }
                mModels.add(index, data);
                // The map changes only after the search, and break leaves the loop at once, so the
                // key set is not iterated again after the change.
                mMapSelectedCategories.remove(position);
                break;
            }
        }
    }

    /**
     * Moves the page forward by ten. With 35 models and page [10,20): the page becomes [20,30),
     * and 30 < 35 shows it. The next call gives [30,40), which passes the end, so remainder =
     * 35 - 30 = 5, the view gets subList(30, 35), Next is disabled and lastPage is set.
     */
    @Override
    public void loadNext() {
        if (lastPage){
            return;
        }
        mView.activePreviousBtn(true);
        // The new page starts where the old one ended.
        start = end;
        end = start + 10;
        if (end < mModels.size()){
            mView.showCategories(mModels.subList(start, end));
            Logger.e("load next "  + start + " " + end);
        } else {
            // Math.max keeps remainder at zero if start has passed the list size.
            remainder = Math.max(mModels.size() - start, 0);
            Logger.e("remainder: " + remainder);
            // With fewer than ten models there is a single page, so nothing is shown, though start
            // and end have already moved.
            if (mModels.size() < 10){
                return;
            }
            mView.showCategories(mModels.subList(
            mModels.size() - remainder, mModels.size()));
            mView.activeNextBtn(false);
            lastPage = true;
            Logger.e("loadNext(L) "  + (mModels.size() - remainder)  + " " + mModels.size());
        }
    }

    @Override
    public void loadPrevious() {
        // Going back always leaves a page after this one, so Next is enabled and lastPage is
        // cleared.
        mView.activeNextBtn(true);
        lastPage = false;
        // Steps one page back. From [20,30), end becomes 20 and start becomes 10, and since 10 >=
        // 10 the page [10,20) is shown.
        end = start;
        start = end - 10;
        if (start >= 10){
            mView.showCategories(mModels.subList(start, Math.min(end, mModels.size())));
            Logger.e("loadPrevious "  + start + " " + end);
        } else {
            end = 10;
            start = 0;
            mView.activePreviousBtn(false);
            if (mModels.size() < 10){
                return;
            }
            mView.showCategories(mModels.subList(start, end));
            Logger.e("loadPrevious 0 10");
        }
    }

    /**
     * Maps an index in mModels to its index in the full list by stepping past each picked key at
     * or before it. Keys go in ascending order so each step can push the position past later keys.
     * Example: keys {1,3} and index 1 in [A,C]: key 1 <= 1 gives 2, key 3 > 2 adds nothing, so C
     * maps to 2.
     */
    private int toOriginalPosition(int index){
        List<Integer> keys = new ArrayList<>(mMapSelectedCategories.keySet());
        Collections.sort(keys);
        int position = index;
        for (Integer key : keys){
            if (key <= position){
                position++;
            }
        }
        return position;
    }

    /**
     * Returns position + 10, capped at the last index of mModels.
     */
    private int getNextLastPosition(int position){
        int endPosition = position + 10;
        if (endPosition <= mModels.size() - 1){
            return endPosition;
        } else {
            return mModels.size() - 1;
        }
    }

    /**
     * Counts whole years from the birth date to today, minus one when this year's birthday is
     * still ahead. An empty string gives -1, and a date after today throws
     * IllegalArgumentException.
     */
    private int countAge(String birthDateString) {
        if (TextUtils.isEmpty(birthDateString)){
            return -1;
        }
        Calendar today = Calendar.getInstance();

        Calendar birthDate = Calendar.getInstance();
        Date date = TimeUtils.getInstance().getDateFromString(
                birthDateString, TimeUtils.Formatters.OnlyDate);
        birthDate.setTimeInMillis(date.getTime());
        if (birthDate.after(today)) {
            throw new IllegalArgumentException(
                    "Can't be born in the future");
        }

        // Example: a year difference of 30 with the birth month after the current month gives 29;
        // in the same month, a later birth day also gives 29.
        int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);

        int month1 = today.get(Calendar.MONTH);
        int month2 = birthDate.get(Calendar.MONTH);
        if (month2 > month1) {
            age--;
        } else {
            if (month1 == month2) {
                int day1 = today.get(Calendar.DAY_OF_MONTH);
                int day2 = birthDate.get(Calendar.DAY_OF_MONTH);
                if (day2 > day1) {
                    age--;
                }
            }
        }
        return age;
    }

    @Override
    public void updateUserCategoriesData(final List<CategoryEntity> categories) {
        mView.showProgressDialog(true, "Loading...");

        ProfileRepository repository = ProfileRepository.getInstance(ProfileRemoteDataSource.getInstance());
        repository.updateUserData();

        // The profile is fetched first so the update sends the whole profile with the new
        // categories set on it.
        new GetProfileUseCase().buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                // The message is logged and passed to the view, unlike the plain failure below,
                // which passes an empty message.
                Logger.e(message);
                mView.showProgressDialog(false, null);
                mView.showMessage(message);
            }

            @Override
            public void onDataLoaded(ProfileEntity data) {

                data.setCategories(categories);
                new UpdateUserDataUseCase().buildUseCase(data, new LoadDataCallBack<Boolean>() {
                    @Override
                    public void onDataLoaded(Boolean data) {
                        // On success the progress dialog is closed and the view moves on to the
                        // final sign-up screen.
                        mView.showProgressDialog(false, null);
                        mView.goToFinishAuth();
                    }

                    @Override
                    public void onDataNotAvailable() {
                        mView.showProgressDialog(false, null);
                        mView.showMessage("");
                    }
                });
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressDialog(false, null);
                mView.showMessage("");
            }
        });
    }
}
