/*
 * Caches the language list in memory in front of another LanguageDataSource. loadLanguages answers
 * from the cache when it holds at least one entry. Otherwise it fetches from the wrapped source
 * and stores the result through addLanguages. There is no refresh, so a non-empty list is served
 * for the life of the instance, until destroyInstance drops it.
 */
package brabevel.social.data.source.common.language;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.listener.LoadDataCallBack;

public class LanguagesRepository implements LanguageDataSource {

    private static LanguagesRepository INSTANCE;
    private final LanguageDataSource mLanguageDataSource;
    private List<LanguageEntity> mCash;

    private LanguagesRepository(@NonNull LanguageDataSource languageDataSource) {
        mLanguageDataSource = $Gson$Preconditions.checkNotNull(languageDataSource);
    }

    /**
     * The source argument is used only when no instance exists; later calls ignore it and return
     * the existing repository.
     */
    public static LanguagesRepository getInstance(LanguageDataSource languageDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new LanguagesRepository(languageDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadLanguages(final LoadDataCallBack<List<LanguageEntity>> callBack) {
        if (mCash != null && mCash.size() > 0) {
            if (callBack != null) {
                callBack.onDataLoaded(mCash);
            }
            return;
        }
        mLanguageDataSource.loadLanguages(new LoadDataCallBack<List<LanguageEntity>>() {
            @Override
            public void onDataLoaded(List<LanguageEntity> languageEntities) {
                // These paths call the callback without a null check, so the callback must be
                // non-null whenever the cache misses.
                callBack.onDataLoaded(languageEntities);
                addLanguages(languageEntities);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }

    @Override
    public void addLanguages(List<LanguageEntity> entities) {
        // Replaces the cache with the given reference; a null or empty list leaves the next load
        // going to the wrapped source.
        this.mCash = entities;
    }
}
