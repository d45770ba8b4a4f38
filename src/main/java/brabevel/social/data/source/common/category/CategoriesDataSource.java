/*
 * Contract shared by the category repository and its remote source: load a flat or nested category
 * list, mark it stale, and store a list.
 */
package brabevel.social.data.source.common.category;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface CategoriesDataSource {

    void loadCategories(boolean nested, LoadDataCallBack<List<CategoryEntity>> callBack);

    void refreshCategoriesData();

    void saveCategories(boolean nested, List<CategoryEntity> categories);
}
