/*
 * Holds one process-wide list of selected LanguageEntity items, starting empty, which callers can
 * read, replace, query by id and shrink by id.
 */
package brabevel.social.data.source.common.language;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.common.LanguageEntity;

public class SelectedLanguagesStorage {
    private static SelectedLanguagesStorage INSTANCE;

    private List<LanguageEntity> mSelectedList;

    private SelectedLanguagesStorage() {
        mSelectedList = new ArrayList<>();
    }

    public static SelectedLanguagesStorage getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SelectedLanguagesStorage();
        }
        return INSTANCE;
    }

    /**
     * Returns the field itself, so edits the caller makes to this list change the stored
     * selection.
     */
    public List<LanguageEntity> getSelectedList() {
        return mSelectedList;
    }

    public void setSelectedList(List<LanguageEntity> selectedList) {
        this.mSelectedList = selectedList;
    }

    public boolean checkIfExist(Long id) {
        for (LanguageEntity entity : mSelectedList) {
            // Null entries are skipped, and ids are compared with equals, so two distinct Long
            // objects with the same value match.
            if (entity == null || !entity.getId().equals(id)) {
                continue;
            }
            return true;
        }
        return false;
    }

    public boolean removeItem(Long id) {
        // Only the first entry with the given id is removed; returning right after remove(i) keeps
        // the loop from stepping past the element that shifted down.
        for (int i = 0; i < mSelectedList.size(); i++) {
            if (mSelectedList.get(i).getId().equals(id)) {
                mSelectedList.remove(i);
                return true;
            }
        }
        return false;
    }
}
