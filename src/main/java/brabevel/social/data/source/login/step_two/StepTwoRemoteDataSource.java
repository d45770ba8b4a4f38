/*
 * Lazily created singleton category source; every getInstance call after the first returns the
 * same object.
 */
package brabevel.social.data.source.login.step_two;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.LoadDataCallBack;

public class StepTwoRemoteDataSource implements StepTwoDateSource {

    private static StepTwoRemoteDataSource INSTANCE;

    private StepTwoRemoteDataSource() {

    }

    public static StepTwoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StepTwoRemoteDataSource();
        }

        return INSTANCE;
    }

    @Override
    public void LoadUserCategory(String nextPageUrl, final LoadDataCallBack<List<CategoryEntity>> callback) {

    }

}
