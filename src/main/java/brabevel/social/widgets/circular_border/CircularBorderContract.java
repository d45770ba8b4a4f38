/*
 * Pairs an empty view contract with a presenter contract whose two methods turn a list of
 * categories into maps from color string to count.
 */
package brabevel.social.widgets.circular_border;

import java.util.List;
import java.util.Map;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.ui.base.BasePresenter;
import brabevel.social.ui.base.BaseView;

public interface CircularBorderContract {

    interface IView extends BaseView {}

    interface IPresenter extends BasePresenter {

        Map<String, Integer> getMatchedCategories(List<CategoryEntity> categoryEntities);
        Map<String, Integer> countColors(List<CategoryEntity> categoryEntities);
    }
}
