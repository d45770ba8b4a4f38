/*
 * Loads languages from the shared LanguagesRepository and forwards both outcomes unchanged. Unlike
 * the categories and contacts use cases, this one has no refresh option, and a null list reaches
 * onDataLoaded as is.
 */
package brabevel.social.domain.interactor.common_data;

import java.util.List;

import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.source.common.language.LanguagesRemoteDataSource;
import brabevel.social.data.source.common.language.LanguagesRepository;
import brabevel.social.listener.LoadDataCallBack;

public class GetLanguagesUseCase {

    private LanguagesRepository mRepository;

    public void buildUseCase(final LoadDataCallBack<List<LanguageEntity>> callBack) {

        mRepository = LanguagesRepository.getInstance(LanguagesRemoteDataSource.getInstance());

        mRepository.loadLanguages(new LoadDataCallBack<List<LanguageEntity>>() {
            @Override
            public void onDataLoaded(List<LanguageEntity> languages) {
                callBack.onDataLoaded(languages);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }
}
