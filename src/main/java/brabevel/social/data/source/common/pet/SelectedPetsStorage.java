/*
 * Keeps one process-wide list of the pets the user has selected, with lookups and removal by id.
 * The list starts empty and can be read, swapped or edited in place through the shared instance.
 */
package brabevel.social.data.source.common.pet;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.common.PetEntity;

public class SelectedPetsStorage {

    /** This class for store list of selected pets. **/

    private static SelectedPetsStorage INSTANCE;
    private List<PetEntity> mSelectedList;

    private SelectedPetsStorage() {
        mSelectedList = new ArrayList<>();
    }

    public static SelectedPetsStorage getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new SelectedPetsStorage();
        }

        return INSTANCE;
    }

    /**
     * Returns the live list, so changes made by the caller change the stored selection.
     */
    public List<PetEntity> getSelectedList() {
        return mSelectedList;
    }

    public void setSelectedList(List<PetEntity> selectedList) {
        this.mSelectedList = selectedList;
    }

    /** Checking if selected pet exist in list. **/
    public boolean checkIfExist(Long petId) {
        // Linear scan; null entries are skipped and the first id match returns true.
        for (PetEntity petEntity : mSelectedList) {
            if (petEntity != null && petEntity.getId().equals(petId)) {
               return true;
            }
        }
        return false;
    }

    public boolean removeItem(Long petId) {

        // Removes only the first match, so with ids [3, 5, 5] removeItem(5) leaves [3, 5] and
        // returns true.
        for (int i = 0; i < mSelectedList.size(); i++) {

            if (mSelectedList.get(i).getId().equals(petId)) {
                mSelectedList.remove(i);
                return true;
            }
        }

        return false;
    }
}
