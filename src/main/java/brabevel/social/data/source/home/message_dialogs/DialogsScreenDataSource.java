/*
 * Contract for the message dialogs screen: paged asynchronous loading of a dialog list through a
 * callback, plus save and refresh hooks.
 */
package brabevel.social.data.source.home.message_dialogs;

import java.util.List;

import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.listener.LoadDataCallBack;

/**
 * Main entry point for accessing dialogs screen data.
 */
public interface DialogsScreenDataSource {

    void loadDialogs(int offset, int limit, LoadDataCallBack<List<DialogEntity>> callBack);

    void saveContacts(List<DialogEntity> contacts);

    void refreshData();
}
