/*
 * Contract for loading user categories for a page URL, with results delivered through a callback.
 */
package brabevel.social.data.source.login.step_two;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface StepTwoDateSource {

    void LoadUserCategory(String nextPageUrl, LoadDataCallBack<List<CategoryEntity>> callback);

}
