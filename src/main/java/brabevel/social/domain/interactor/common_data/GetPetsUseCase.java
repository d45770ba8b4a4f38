/*
 * Loads pets from the shared PetsRepository built on PetsRemoteDataSource and forwards the list or
 * the unavailable signal unchanged; a null list is not filtered.
 */
package brabevel.social.domain.interactor.common_data;

import java.util.List;

import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.source.common.pet.PetsRemoteDataSource;
import brabevel.social.data.source.common.pet.PetsRepository;
import brabevel.social.listener.LoadDataCallBack;

public class GetPetsUseCase {

    private PetsRepository mRepository;

    public void buildUseCase(final LoadDataCallBack<List<PetEntity>> callBack) {

        // The repository is fetched again on every call and stored in mRepository, replacing the
        // previous value.
        mRepository = PetsRepository.getInstance(PetsRemoteDataSource.getInstance());

        mRepository.loadPets(new LoadDataCallBack<List<PetEntity>>() {
            @Override
            public void onDataLoaded(List<PetEntity> pets) {
                callBack.onDataLoaded(pets);
            }

            @Override
            public void onDataNotAvailable() {
                callBack.onDataNotAvailable();
            }
        });
    }


}
