/*
 * Callback for a category the user picked, given as its CategoryEntity.
 */
package brabevel.social.listener;

import brabevel.social.data.entity.common.CategoryEntity;

public interface OnCategoryClickListener {

    void onCategoryClick(CategoryEntity category);
}
