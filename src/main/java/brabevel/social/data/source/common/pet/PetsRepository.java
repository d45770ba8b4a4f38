/*
 * Serves the pet list from memory when possible and otherwise asks the wrapped source, storing
 * whatever it returns for later calls. The list is held in one singleton, so it lives until
 * destroyInstance drops the instance. A successful remote load reaches the caller first and is
 * cached right after.
 */
package brabevel.social.data.source.common.pet;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.listener.LoadDataCallBack;

public class PetsRepository implements PetDataSource {

    private static PetsRepository INSTANCE;
    private final PetDataSource mPetRemoteDataSource;
    /**
     * Null until the first successful remote load; holds a reference to the list that was passed
     * in, not a copy.
     */
    private List<PetEntity> mCash;


    private PetsRepository(@NonNull PetDataSource petDataSource) {

        // Rejects a null source when the object is built.
        mPetRemoteDataSource = $Gson$Preconditions.checkNotNull(petDataSource);

    }

    /**
     * The argument matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PetsRepository getInstance(PetDataSource petDataSource) {

        if (INSTANCE == null) {
            INSTANCE = new PetsRepository(petDataSource);
        }

        return INSTANCE;

    }

    /**
     * The next getInstance builds a new repository whose cache starts empty.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    /** Load pets list, but first need check if pets list exist in cash. **/
    @Override
    public void loadPets(final LoadDataCallBack<List<PetEntity>> callBack) {

        // An empty cached list counts as no cache, so a server that returns no pets is asked again
        // on every call.
        if (mCash != null && mCash.size() > 0) {
            if (callBack != null) {
                callBack.onDataLoaded(mCash);
            }
        } else {

            mPetRemoteDataSource.loadPets(new LoadDataCallBack<List<PetEntity>>() {
                @Override
                public void onDataLoaded(List<PetEntity> petEntities) {
                    callBack.onDataLoaded(petEntities);
                    addPets(petEntities);
                }

                @Override
                public void onDataNotAvailable() {
                    callBack.onDataNotAvailable();
                }
            });
        }

    }

    /** Cache pets list. **/
    @Override
    public void addPets(List<PetEntity> pets) {

        // Replaces the cached list rather than appending to it.
        mCash = pets;

    }
}
