/*
 * Contract for pet data sources: loadPets delivers pets through a callback, and addPets takes a
 * list for the source to keep.
 */
package brabevel.social.data.source.common.pet;

import java.util.List;

import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.listener.LoadDataCallBack;

public interface PetDataSource {

    void loadPets(LoadDataCallBack<List<PetEntity>> callBack);
    void addPets(List<PetEntity> pets);

}
