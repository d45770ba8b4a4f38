/*
 * Caches message dialogs in memory in front of another dialogs source. Pages fetched from the
 * wrapped source are appended to one growing list. A load is answered from that list when the
 * cache is not dirty and the offset falls inside it. A fetch reports the page to the caller first
 * and only then appends it.
 */
package brabevel.social.data.source.home.message_dialogs;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.listener.LoadDataCallBack;

public class DialogsScreenRepository implements DialogsScreenDataSource {

    private static DialogsScreenRepository INSTANCE;

    private final DialogsScreenDataSource mDialogsScreenDataSource;

    private boolean mCacheIsDirty = false;

    private List<DialogEntity> mCash;

    public static DialogsScreenRepository getInstance(DialogsScreenDataSource dialogsScreenDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new DialogsScreenRepository(dialogsScreenDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    // Prevent direct instantiation.
    private DialogsScreenRepository(@NonNull DialogsScreenDataSource dialogsScreenDataSource) {
        mDialogsScreenDataSource = $Gson$Preconditions.checkNotNull(dialogsScreenDataSource);
        mCash = new ArrayList<>();
    }

    @Override
    public void loadDialogs(int offset, int limit, final LoadDataCallBack<List<DialogEntity>> callBack) {
        // Example: with 30 dialogs cached, offset 20 returns the whole 30-item list from memory,
        // while offset 30 triggers a fetch.
        if (mCash == null || mCacheIsDirty || offset >= mCash.size()) {
            mDialogsScreenDataSource.loadDialogs(offset, limit, new LoadDataCallBack<List<DialogEntity>>() {
                @Override
                public void onDataLoaded(List<DialogEntity> contentList) {
                    callBack.onDataLoaded(contentList);
                    saveContacts(contentList);
                }

                @Override
                public void onDataNotAvailable() {
                    callBack.onDataNotAvailable();
                }
            });
        } else if (callBack != null) {
            callBack.onDataLoaded(mCash);
        }
    }

    @Override
    public void saveContacts(List<DialogEntity> contacts) {
        // This is a plain append with no duplicate check; a null list makes ArrayList.addAll throw
        // NullPointerException.
        this.mCash.addAll(contacts);
    }

    @Override
    public void refreshData() {
        mCacheIsDirty = true;
    }
}
