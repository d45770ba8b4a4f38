/*
 * Runs a category picker screen. It loads a category tree, flattens it into a list of entities
 * linked by parent id, and marks the user's saved included and excluded categories. It then gives
 * the view slices of that list to show as an expandable tree. mModels holds every category;
 * mFilterList is the list the tree queries read, and it is the same list until a search narrows it
 * to matches plus their ancestors. Clicks expand, collapse, check or exclude rows, and saving
 * rebuilds the profile's two lists from the entity flags and sends them through
 * UpdateUserDataUseCase.
 */
package brabevel.social.ui.categories;

import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.R;
import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.domain.interactor.GetProfileUseCase;
import brabevel.social.domain.interactor.SuggestCategoryUseCase;
import brabevel.social.domain.interactor.common_data.GetCategoriesUseCase;
import brabevel.social.domain.interactor.update_user.UpdateUserDataUseCase;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;
import brabevel.social.utils.Logger;
import brabevel.social.utils.ResourcesUtil;

public class CategoriesPresenter implements CategoriesContract.IPresenter {

    private final GetCategoriesUseCase mGetCategoriesUseCase;
    private final GetProfileUseCase mGetProfileUseCase;
    private final SuggestCategoryUseCase mSuggestCategoryUseCase;

    private CategoriesContract.IView mView;

    /**
     * The user's included categories. The profile's list replaces it on load when that list is not
     * null, and it is rebuilt from the entity flags just before saving.
     */
    private List<CategoryEntity> mCheckedCategoriesList;
    private List<CategoryEntity> mCheckedExcludedCategoriesList;

    /**
     * True while no entity carries a searched flag from an earlier search; when it is false, a new
     * search clears those flags first.
     */
    private boolean isSearchReset = true;

    /**
     * Rows the tree queries and search insertions work on. After a load or an empty search it is
     * the same list object as mModels; otherwise it is a new list of matches with their ancestors.
     */
    private List<CategoryEntity> mFilterList;

    /**
     * Every category as flattened by generateModels, with children placed before their parents and
     * tree links kept only as parent ids.
     */
    private List<CategoryEntity> mModels;
    /**
     * Set by a check or a long press; while it is false, updateUserCategoriesData reports no
     * update and does not save.
     */
    private boolean onDataChanged;

    @Override
    public void suggestCategory(String categoryName, String categoryArea) {
        // Success and failure are only logged; the view gets no feedback either way.
        mSuggestCategoryUseCase.buildUseCase(SuggestCategoryUseCase.Params.forParams(categoryName, categoryArea), new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean isSuggest) {
                Logger.e("Suggest category: Success");

            }

            @Override
            public void onDataNotAvailable() {
                Logger.e("Suggest category: Error");
            }
        });
    }

    CategoriesPresenter(CategoriesContract.IView view,
                        GetProfileUseCase getProfileUseCase,
                        GetCategoriesUseCase getCategoriesUseCase,
                        SuggestCategoryUseCase suggestCategoryUseCase) {
        mView = view;
        mGetProfileUseCase = getProfileUseCase;
        mGetCategoriesUseCase = getCategoriesUseCase;
        mSuggestCategoryUseCase = suggestCategoryUseCase;

        // The lists start empty so the profile match works before any load; mFilterList stays null
        // until loadCategories or searchCategory sets it.
        mModels = new ArrayList<>();
        mCheckedCategoriesList = new ArrayList<>();
        mCheckedExcludedCategoriesList = new ArrayList<>();
    }

    @Override
    public void start() {

    }

    @Override
    public void searchCategory(String text) {
        if (!isSearchReset) {
            resetSearch();
        }

        // Empty or null text restores the full list and shows only the root rows, which
        // getNestedModels marks collapsed.
        if (TextUtils.isEmpty(text)) {
            mFilterList = mModels;
            mView.showCategories(getNestedModels(null, false));

            return;
        }
        // The new list is created at once but filled in a task posted to the calling thread's
        // looper, so it stays empty until that task runs.
        mFilterList = new ArrayList<>();
        Handler handler = new Handler();
        handler.post(() -> {
            for (CategoryEntity category : mModels) {
                // Case-insensitive substring match. Each hit goes in with any missing ancestors,
                // in tree order: for example, "ar" matching child Art of root Culture yields
                // Culture then Art.
                if (category.getName().toLowerCase().contains(text.toLowerCase())) {
                    addedParentToSearchList(category);

                    category.setSearched(true);
                }
            }
            isSearchReset = false;
            // The view receives a copy, so later insertions into mFilterList do not change the
            // list it was given.
            ArrayList<CategoryEntity> list = new ArrayList<>(mFilterList);
            mView.showCategories(list);

        });

    }

    @Override
    public void onItemClicked(CategoryEntity item, int position) {
        if (item.getActionType() != null) {
            if (item.getActionType() == CategoryEntity.ActionType.CLICK) {
                // Rows without children neither expand nor collapse.
                if (item.isExpand() && item.isHaveChildren()) {
                    item.setExpand(false);
                    // Collapsing passes the direct children plus the rows under any expanded
                    // child, resetting their expand flags, so the view can remove every visible
                    // row beneath this one.
                    mView.collapseChildrenCategories(getNestedModels(item.getId(), false), position);
                } else if (item.isHaveChildren()) {
                    item.setExpand(true);
                    // Expanding passes only the direct children.
                    mView.expandChildrenCategories(getNestedModels(item.getId(), true), position);
                }
            } else if (item.getActionType() == CategoryEntity.ActionType.CHECK) {
                // The item's checked and excluded flags are read as they are. checkAll copies them
                // to every descendant in mModels, while the view updates expanded child rows and
                // the ancestors.
                onDataChanged = true;
                if (item.isHaveChildren() && item.isExpand()) {
                    mView.setCheckedChildren(item.getId(), item.isChecked(), item.isExcluded());
                }
                mView.setStateForParents(item.getParentId());
                checkAll(item.getId(), item.isChecked(), item.isExcluded());

            } else if (item.getActionType() == CategoryEntity.ActionType.LONG_PRESS) {
                onDataChanged = true;
                if (item.isHaveChildren() && item.isExpand()) {
                    mView.setCheckedChildren(item.getId(), item.isChecked(), item.isExcluded());
                }
                mView.setStateForParents(item.getParentId());
                // Unlike a check, a long press forces descendants to unchecked and copies only the
                // item's excluded flag.
                checkAll(item.getId(), false, item.isExcluded());
            } else if (item.getActionType() == CategoryEntity.ActionType.SUGGEST) {

                mView.showSuggestTagDialog();
            }
        }
    }

    private void resetSearch() {
        for (CategoryEntity categoryEntity : mModels) {
            categoryEntity.setSearched(false);
        }
        isSearchReset = true;
    }

    @Override
    public void loadCategories(boolean onlyLocalData) {
        mView.showProgressDialog(true, "Loading...");
        mGetCategoriesUseCase.buildUseCase(onlyLocalData, true, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> categoryEntities) {
                // A fresh list keeps a reload from appending to the old models; pointing
                // mFilterList at it also ends any search.
                mModels = new ArrayList<>();
                generateModels(categoryEntities, 1);
                mFilterList = mModels;

                // Marking the saved categories and showing the root rows happen in the profile
                // callback; the progress dialog is hidden right after that request starts.
                getUserCategories();
                mView.showProgressDialog(false, null);

            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressDialog(false, null);
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void updateUserCategoriesData() {
        if (!onDataChanged) {
            mView.dataNotUpdated();
            return;
        }
        mView.showProgressDialog(true, "Updating data...");
        // Both lists are rebuilt before the cached profile is read, so a null profile leaves them
        // rebuilt but unsent.
        updateChangeCategories();
        ProfileEntity profileData = ProfileRepository.getProfileDataFromCash();
        if (profileData == null) {
            mView.showProgressDialog(false, null);
            mView.dataNotUpdated();
            return;
        }
        profileData.setCategories(mCheckedCategoriesList);
        profileData.setExcludedCategories(mCheckedExcludedCategoriesList);

        UpdateUserDataUseCase updateUseCase = new UpdateUserDataUseCase();
        updateUseCase.buildUseCase(profileData, new LoadDataCallBack<Boolean>() {
            @Override
            public void onDataLoaded(Boolean aBoolean) {
                mView.showProgressDialog(false, null);

                mView.dataUpdated();
            }

            @Override
            public void onDataNotAvailable() {
                mView.showProgressDialog(false, null);

                mView.dataNotUpdated();
            }
        });
    }

    @Override
    public void getUserCategories() {
        mGetProfileUseCase.buildUseCase(new LoadDataWithMessageCallBack<ProfileEntity>() {
            @Override
            public void onDataNotAvailableWithMessage(String message) {
                Logger.e(message);
            }

            @Override
            public void onDataLoaded(ProfileEntity profile) {
                // A null list from the profile keeps the current one, which starts empty.
                if (profile.getCategories() != null) {
                    mCheckedCategoriesList = profile.getCategories();
                }
                if (profile.getExcludedCategories() != null) {
                    mCheckedExcludedCategoriesList = profile.getExcludedCategories();
                }

                // Flags are applied to mModels before the root rows are shown, so the first render
                // already reflects the user's choices.
                checkOnUserCategory();

                mView.showCategories(getNestedModels(null, false));
            }

            @Override
            public void onDataNotAvailable() {
                mView.showMessage(ResourcesUtil.getString(R.string.something_went_wrong));

            }
        });
    }

    @Override
    public CategoryEntity getCategoriesById(Long categublryId) {
        for (CategoryEntity mCategoryEntity : mModels) {
            if (mCategoryEntity.getId().equals(categublryId)) {
                return mCategoryEntity;
            }
        }
        return null;
    }

    @Override
    public CategoryEntity getFooter() {
        CategoryEntity item = new CategoryEntity();
        item.setFooter(true);
        return item;
    }

    /**
     * Matches each model against both saved lists by id. A match sets the model's own flag,
     * recomputes its ancestors and pushes the same state to all descendants. Exclusion is applied
     * after checking, so a category in both lists ends with both flags set, and
     * updateChangeCategories later saves it as excluded only.
     */
    private void checkOnUserCategory() {
        for (CategoryEntity category : mModels) {
            for (CategoryEntity checkedCategory : mCheckedCategoriesList) {
                if (checkedCategory.getId().equals(category.getId())) {
                    category.setChecked(true);
                    setStateForParents(category.getParentId());
                    setStateForChildren(category.getId(), true, false);


                }
            }
            for (CategoryEntity excludedCategory : mCheckedExcludedCategoriesList) {
                if (excludedCategory.getId().equals(category.getId())) {
                    category.setExcluded(true);
                    setStateForParents(category.getParentId());
                    setStateForChildren(category.getId(), false, true);
                }
            }
        }
    }

    // Recomputes the parent's checked/excluded/indeterminate state from its children, then walks up the tree.
    private void setStateForParents(Long parentId) {
        if (parentId == null) {
            return;
        }
        // The counts cover direct children only; deeper rows count through their parent's flags.
        int childCount = 0;
        int checkedCount = 0;
        int excludedCount = 0;
        int indeterminateCount = 0;
        int parentPositionInList = -1;
        CategoryEntity tempParent = null;
        for (int i = 0; i < mModels.size(); i++) {
            CategoryEntity categoryEntity = mModels.get(i);

            if (categoryEntity.getId().equals(parentId)) {
                // Both branches record the parent's position, but tempParent is kept only when the
                // parent has its own parent. Only then does the walk continue upward at the end; a
                // root ends it.
                if (categoryEntity.getParentId() != null) {
                    parentPositionInList = i;
                    tempParent = categoryEntity;
                } else {
                    parentPositionInList = i;
                }
            }
            if (categoryEntity.getParentId() != null && categoryEntity.getParentId().equals(parentId)) {
                childCount++;
                if (categoryEntity.isChecked()) {
                    checkedCount++;
                }
                if (categoryEntity.isIndeterminate()) {
                    indeterminateCount++;
                }
                if (categoryEntity.isExcluded()) {
                    excludedCount++;
                }
            }

        }
        // A parent id that matches no model leaves every flag unchanged.
        if (parentPositionInList == -1) {
            return;
        }
        CategoryEntity parent = mModels.get(parentPositionInList);
        // The cases are tested in order. A parent with no children has zero of zero checked, so it
        // becomes checked. Three children with two checked and one excluded match neither full
        // case and make the parent indeterminate.
        if (childCount == checkedCount) {
            parent.setChecked(true);
            parent.setIndeterminate(false);
            parent.setExcluded(false);
        } else if (childCount == excludedCount) {
            parent.setExcluded(true);
            parent.setChecked(false);
            parent.setIndeterminate(false);
        } else if (indeterminateCount > 0 || checkedCount > 0 || excludedCount > 0) {
            parent.setIndeterminate(true);
            parent.setChecked(false);
            parent.setExcluded(false);
        } else {
            parent.setChecked(false);
            parent.setExcluded(false);
            parent.setIndeterminate(false);
        }

        if (tempParent != null) {
            setStateForParents(tempParent.getParentId());
        }
    }

    /**
     * Returns the index of the last row in mFilterList under categoryId's subtree, or index when
     * none is found. It scans to the end and recurses into children that have their own. With rows
     * A, B (child of A), C (child of B), D (child of A) and index 0, it returns 3.
     */
    private int getLastChildPosition(Long categoryId, int index) {
        int endIndex = index;

        for (int i = index; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).getParentId() != null && mFilterList.get(i).getParentId().equals(categoryId)) {
                if (mFilterList.get(i).isHaveChildren()) {
                    // The scan resumes after the end of that child's subtree.
                    i = getLastChildPosition(mFilterList.get(i).getId(), i);
                }
                endIndex = i;
                Logger.e(endIndex + " ");
            }
        }
        return endIndex;
    }

    /**
     * Inserts a search hit into mFilterList under its parent, adding missing ancestors first, and
     * skips a row that is already present. A root is appended, and the parent is marked expanded
     * so the hit shows open beneath it.
     */
    private void addedParentToSearchList(CategoryEntity category) {
        if (category.getParentId() != null) {
            CategoryEntity parent = null;

            for (CategoryEntity mModel : mModels) {
                if (mModel.getId().equals(category.getParentId())) {
                    parent = mModel;
                    break;
                }
            }
            // A parent id with no matching model drops the hit from the results.
            if (parent == null) {
                return;
            }
            boolean isHasParentInList = false;
            int parentPositionInList = 0;
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).getId().equals(category.getId())) {
                    return;
                }
                if (parent.getId().equals(mFilterList.get(i).getId())) {
                    // Inserting after the parent's last descendant keeps existing children in
                    // order and puts the new row inside the parent's block.
                    parentPositionInList = getLastChildPosition(parent.getId(), i) + 1;
                    isHasParentInList = true;
                }
            }
            if (!isHasParentInList) {
                addedParentToSearchList(parent);
                // After the recursive call, the parent and its ancestors sit at the end, so the
                // child goes right after them.
                parentPositionInList = mFilterList.size();
            }

            parent.setExpand(true);
            mFilterList.add(parentPositionInList, category);
        } else {
            for (CategoryEntity categoryEntity : mFilterList) {
                if (categoryEntity.getId().equals(category.getId())) {
                    return;
                }
            }
            mFilterList.add(category);
        }


    }

    /**
     * Flattens the tree into mModels depth first, adding each node after all its descendants. It
     * records depth, with roots at 1, and whether a children list was present, even an empty one.
     * For example, A holding B holding C gives C (3), B (2), A (1).
     */
    private void generateModels(List<CategoryEntity> categories, int nestingCount) {
        if (categories == null) {
            return;
        }
        for (CategoryEntity category : categories) {

            generateModels(category.getChildren(), nestingCount + 1);
            category.setNestingCount(nestingCount);
            if (category.getChildren() != null) {
                category.setHaveChildren(true);
            }
            // Children are dropped, so later code navigates only by parent id.
            category.setChildren(null);
            mModels.add(category);
        }
    }

    /**
     * A null id returns the roots of mFilterList and marks them collapsed. With an id and
     * isNeedAllChild set, only the direct children come back. Otherwise each direct child is
     * followed by the visible rows of any expanded child, whose expand flags are cleared on the
     * way.
     */
    private List<CategoryEntity> getNestedModels(Long categoryId, boolean isNeedAllChild) {

        List<CategoryEntity> result = new ArrayList<>();
        if (categoryId == null) {
            for (CategoryEntity categoryEntity : mFilterList) {
                if (categoryEntity.getParentId() == null) {
                    result.add(categoryEntity);
                    categoryEntity.setExpand(false);

                }
            }
        } else {
            for (CategoryEntity categoryEntity : mFilterList) {
                if (categoryId.equals(categoryEntity.getParentId())) {
                    if (isNeedAllChild) {
                        result.add(categoryEntity);
                    } else {
                        if (categoryEntity.isExpand()) {
                            categoryEntity.setExpand(false);
                            result.add(categoryEntity);
                            result.addAll(getNestedModels(categoryEntity.getId(), false));

                        } else {
                            result.add(categoryEntity);
                        }

                    }
                }
            }
        }
        return result;
    }

    /**
     * Copies the flags to every descendant in mModels; unlike setStateForChildren, it leaves
     * indeterminate flags as they were.
     */
    private void checkAll(Long categoryId, boolean isChecked, boolean isExcluded) {
        for (CategoryEntity categoryEntity : mModels) {
            if (categoryId.equals(categoryEntity.getParentId())) {
                categoryEntity.setChecked(isChecked);
                categoryEntity.setExcluded(isExcluded);
                if (categoryEntity.isHaveChildren()) {
                    checkAll(categoryEntity.getId(), isChecked, isExcluded);
                }
            }
        }
    }

    /**
     * Sets every descendant to the given flags and clears indeterminate, so no descendant keeps a
     * partial mark under a parent set as a whole.
     */
    private void setStateForChildren(Long parentId, boolean isChecked, boolean isExcluded) {
        for (int i = 0; i < mModels.size(); i++) {
            CategoryEntity categoryEntity = mModels.get(i);
            if (parentId.equals(categoryEntity.getParentId())) {
                categoryEntity.setChecked(isChecked);
                categoryEntity.setExcluded(isExcluded);
                categoryEntity.setIndeterminate(false);
                if (categoryEntity.isHaveChildren()) {
                    setStateForChildren(categoryEntity.getId(), isChecked, isExcluded);
                }
            }
        }
    }

    /**
     * Rebuilds both lists from the flags on every model, parents included; a model flagged both
     * ways goes only to the excluded list.
     */
    private void updateChangeCategories() {
        mCheckedCategoriesList = new ArrayList<>();
        mCheckedExcludedCategoriesList = new ArrayList<>();
        for (CategoryEntity categoryEntity : mModels) {
            if (categoryEntity.isExcluded()) {
                mCheckedExcludedCategoriesList.add(categoryEntity);
            } else if (categoryEntity.isChecked()) {
                mCheckedCategoriesList.add(categoryEntity);
            }
        }
    }
}
