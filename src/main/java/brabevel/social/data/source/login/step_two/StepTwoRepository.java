/*
 * Wraps a category source. A load is answered from the in-memory list when one is held and a
 * callback is given; otherwise it is forwarded to the delegate, and the results are passed
 * straight through.
 */
package brabevel.social.data.source.login.step_two;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.LoadDataCallBack;

public class StepTwoRepository implements StepTwoDateSource {

    private static StepTwoRepository INSTANCE;
    private StepTwoDateSource mStepTwoRemoteDataSource;
    /**
     * Package-private; it is served as is, without regard to nextPageUrl.
     */
    List<CategoryEntity> mModelInCache;

    private StepTwoRepository(@NonNull StepTwoDateSource remoteDataSource){
        mStepTwoRemoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    public static StepTwoRepository getInstance(StepTwoDateSource remoteDataSource){
        if(INSTANCE== null) {
            INSTANCE = new StepTwoRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void LoadUserCategory(final String nextPageUrl, final LoadDataCallBack<List<CategoryEntity>> callback) {

        // A null callback skips the cache and still triggers the delegate load.
        if (callback!=null && mModelInCache!=null){
            callback.onDataLoaded(mModelInCache);
            return;
        }

        // Results are forwarded unchanged and not stored here, and each forward is guarded against
        // a null callback.
        mStepTwoRemoteDataSource.LoadUserCategory(nextPageUrl, new LoadDataCallBack<List<CategoryEntity>>() {

            @Override
            public void onDataLoaded(List<CategoryEntity> models) {

                if (callback!=null){
                    callback.onDataLoaded(models);
                }
            }

            @Override
            public void onDataNotAvailable() {
                if (callback!=null){
                    callback.onDataNotAvailable();
                }
            }
        });

    }
    public static void destroyInstance() {
        INSTANCE = null;
    }
}
