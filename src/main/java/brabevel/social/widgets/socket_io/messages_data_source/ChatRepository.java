package brabevel.social.widgets.socket_io.messages_data_source;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.ui.chat.model.MessageModel;

/**
 * Process-wide store of the socket messages not yet shown in an open chat. SocketIOManager saves
 * each incoming message here before posting it, and the chat removes it when it shows it, so a
 * message is rendered only once. Kept in memory: HomeActivity drops it with destroyInstance.
 */
public class ChatRepository {

    private static ChatRepository INSTANCE;
    private final List<MessageModel> mNotReadMessages;

    private ChatRepository() {
        mNotReadMessages = new ArrayList<>();
    }

    public static ChatRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChatRepository();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    /**
     * A message whose id is already stored is not stored twice.
     */
    public void saveNotReadMessage(MessageModel message) {
        if (indexOf(message) == -1) {
            mNotReadMessages.add(message);
        }
    }

    /**
     * Returns true only when the message was stored, so the caller shows each message once.
     */
    public boolean removeMessage(MessageModel message) {
        int index = indexOf(message);
        if (index == -1) {
            return false;
        }
        mNotReadMessages.remove(index);
        return true;
    }

    public int getCountNotReadMessages() {
        return mNotReadMessages.size();
    }

    /**
     * Answers at once with the stored messages of the dialog, oldest first, or with
     * onDataNotAvailable when there are none.
     */
    public void getMessagesForDialog(Long dialogId, LoadDataCallBack<List<MessageModel>> callBack) {
        List<MessageModel> messages = new ArrayList<>();
        for (MessageModel message : mNotReadMessages) {
            if (message.getDialog() != null && dialogId.equals(message.getDialog().getId())) {
                messages.add(message);
            }
        }
        if (messages.isEmpty()) {
            callBack.onDataNotAvailable();
        } else {
            callBack.onDataLoaded(messages);
        }
    }

    /**
     * Messages are matched by id; the same message may arrive as different objects.
     */
    private int indexOf(MessageModel message) {
        for (int i = 0; i < mNotReadMessages.size(); i++) {
            Long id = mNotReadMessages.get(i).getId();
            if (id != null && id.equals(message.getId())) {
                return i;
            }
        }
        return -1;
    }
}
