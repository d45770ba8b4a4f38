/*
 * Contract for loading the language list through a callback and storing a fetched list, shared by
 * the repository and remote source.
 */
package brabevel.social.data.source.common.language;

import java.util.List;

import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface LanguageDataSource {

    void loadLanguages(LoadDataCallBack<List<LanguageEntity>> callBack);

    void addLanguages(List<LanguageEntity> entities);
}
