/*
 * Loads categories through the shared CategoriesRepository and filters the result, so the caller
 * never receives a null list through onDataLoaded. forceRefresh calls refreshCategoriesData before
 * the load, and forceLoad is passed to loadCategories unchanged.
 */
package brabevel.social.domain.interactor.common_data;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.source.common.category.CategoriesRemoteDataSource;
import brabevel.social.data.source.common.category.CategoriesRepository;
import brabevel.social.listener.LoadDataCallBack;

public class GetCategoriesUseCase {

    private CategoriesRepository mRepository;

    public void buildUseCase(boolean forceRefresh, boolean forceLoad, final LoadDataCallBack<List<CategoryEntity>> callBack) {

        // getInstance runs on every call, and its result overwrites mRepository each time.
        mRepository = CategoriesRepository.getInstance(CategoriesRemoteDataSource.getInstance());

        if (forceRefresh) {
            mRepository.refreshCategoriesData();
        }

        mRepository.loadCategories(forceLoad, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> contacts) {
                // A null list is treated the same as a failed load.
                if (contacts == null) {
                    callBack.onDataNotAvailable();
                } else {
                    callBack.onDataLoaded(contacts);
                }
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
