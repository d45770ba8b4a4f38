/*
 * Holds a profile's two category lists, chosen and excluded, set and read through plain getters
 * and setters.
 */
package brabevel.social.model.profile;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;

/**
 * The user's chosen and excluded interests, shown in one profile row.
 */
public class UserCategoriesModel {

    /**
     * Each list is kept exactly as passed in, and the getter returns that same list object, so
     * changes made through it reach this model.
     */
    private List<CategoryEntity> checkedCategory;
    private List<CategoryEntity> excludedCategory;

    public List<CategoryEntity> getCheckedCategory() {
        return checkedCategory;
    }

    public void setCheckedCategory(List<CategoryEntity> checkedCategory) {
        this.checkedCategory = checkedCategory;
    }

    public List<CategoryEntity> getExcludedCategory() {
        return excludedCategory;
    }

    public void setExcludedCategory(List<CategoryEntity> excludedCategory) {
        this.excludedCategory = excludedCategory;
    }
}
