/*
 * Caches categories in memory in front of another CategoriesDataSource, keeping the flat and
 * nested forms in separate lists. loadCategories answers from the matching list when it is
 * non-empty and the shared dirty flag is clear. Otherwise it asks the wrapped source and, on
 * success, stores the result through saveCategories. refreshCategoriesData sets the flag and drops
 * both lists, so the next load of either form goes to the wrapped source. The callback may be
 * null, in which case a fetched result is only cached.
 */
package brabevel.social.data.source.common.category;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.listener.LoadDataCallBack;

public class CategoriesRepository implements CategoriesDataSource {

    private static CategoriesRepository INSTANCE;
    private final CategoriesDataSource mCategoryRemoteDataSource;
    /**
     * Package-private; true after a refresh until the next successful save.
     */
    boolean mCacheIsDirty = false;
    private List<CategoryEntity> mListCategoriesCash;
    private List<CategoryEntity> mNestedCategoriesCash;

    private CategoriesRepository(@NonNull CategoriesDataSource categoryRemoteDataSource) {
        // Throws if the source is null, so the delegate is always set.
        mCategoryRemoteDataSource = $Gson$Preconditions.checkNotNull(categoryRemoteDataSource);
    }

    /**
     * The source argument is used only when no instance exists; later calls ignore it and return
     * the existing repository until destroyInstance clears it.
     */
    public static CategoriesRepository getInstance(CategoriesDataSource categoryRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CategoriesRepository(categoryRemoteDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadCategories(final boolean nested, final LoadDataCallBack<List<CategoryEntity>> callBack) {
        // An empty cached list counts as a miss, so if the server returns zero categories, every
        // later load asks the wrapped source again.
        if (nested && mNestedCategoriesCash != null && mNestedCategoriesCash.size() > 0 && !mCacheIsDirty) {
            if (callBack != null) {
                callBack.onDataLoaded(mNestedCategoriesCash);
            }
            return;
        } else if (!nested && mListCategoriesCash != null && mListCategoriesCash.size() > 0 && !mCacheIsDirty) {
            if (callBack != null) {
                callBack.onDataLoaded(mListCategoriesCash);
            }
            return;
        }
        mCategoryRemoteDataSource.loadCategories(nested, new LoadDataCallBack<List<CategoryEntity>>() {
            @Override
            public void onDataLoaded(List<CategoryEntity> categoryEntities) {
                if (callBack != null) {
                    // The caller is notified before the list is cached, so a load started from
                    // inside the callback still misses the cache and goes to the wrapped source.
                    callBack.onDataLoaded(categoryEntities);
                }
                saveCategories(nested, categoryEntities);
            }

            @Override
            public void onDataNotAvailable() {
                if (callBack != null) {
                    callBack.onDataNotAvailable();
                }
            }
        });
    }

    @Override
    public void refreshCategoriesData() {
        mCacheIsDirty = true;
        mListCategoriesCash = null;
        mNestedCategoriesCash = null;
    }

    @Override
    public void saveCategories(boolean nested, List<CategoryEntity> categories) {
        if (nested) {
            mNestedCategoriesCash = categories;
        } else {
            mListCategoriesCash = categories;
        }
        // One dirty flag covers both forms. Saving either form clears it; a refresh drops both
        // cached lists, so the other form is fetched again.
        mCacheIsDirty = false;
    }
}
