/*
 * Keeps the last contact list fetched through another ContactsDataSource in memory and serves it
 * until marked dirty. loadContacts answers from the cache when it is non-empty and clean.
 * Otherwise it asks the wrapped source and saves what comes back, which also clears the flag.
 * refreshContactsData only sets the flag, so the old list stays in place until a new fetch
 * succeeds.
 */
package brabevel.social.data.source.common.contacts;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.List;

import brabevel.social.data.entity.contacts.ContactEntity;
import brabevel.social.listener.LoadDataCallBack;

public class ContactsRepository implements ContactsDataSource {

    private static ContactsRepository INSTANCE;
    private final ContactsDataSource mCategoryRemoteDataSource;
    boolean mCacheIsDirty = false;
    private List<ContactEntity> mCash;

    private ContactsRepository(@NonNull ContactsDataSource categoryRemoteDataSource) {
        mCategoryRemoteDataSource = $Gson$Preconditions.checkNotNull(categoryRemoteDataSource);
    }

    /**
     * The source argument is used only when no instance exists; later calls ignore it and return
     * the existing repository until destroyInstance clears it.
     */
    public static ContactsRepository getInstance(ContactsDataSource categoryRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ContactsRepository(categoryRemoteDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void loadContacts(LoadDataCallBack<List<ContactEntity>> callBack) {
        // An empty list counts as a miss, so an empty result from the server is requested again on
        // each load.
        if (mCash != null && mCash.size() > 0 && !mCacheIsDirty) {
            if (callBack != null) {
                callBack.onDataLoaded(mCash);
            }
            return;
        }
        mCategoryRemoteDataSource.loadContacts(new LoadDataCallBack<List<ContactEntity>>() {
            @Override
            public void onDataLoaded(List<ContactEntity> categoryEntities) {
                if (callBack != null) {
                    callBack.onDataLoaded(categoryEntities);
                }
                // Saved after the caller is notified; a failed fetch leaves both the old list and
                // the dirty flag untouched, so the next load retries.
                saveContacts(categoryEntities);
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
    public void refreshContactsData() {
        mCacheIsDirty = true;
    }

    @Override
    public void saveContacts(List<ContactEntity> categories) {
        mCash = categories;
        mCacheIsDirty = false;
    }
}
