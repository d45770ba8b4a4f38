/*
 * Holds one process-wide socket.io connection to the chat server and routes its events. The
 * constructor reads the last message id stored by the push handler and calls init, which builds
 * the socket with the access token and attaches listeners. Callers then use connect or open;
 * disconnect detaches most listeners. Each incoming message is acknowledged, saved as unread in
 * ChatRepository, posted on the EventBus and possibly shown as a local notification. Every
 * listener runs on the UI thread of the context passed to the first getInstance call.
 */
package brabevel.social.widgets.socket_io;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import brabevel.social.data.source.home.profile.ProfileRepository;
import brabevel.social.model.eventbus_models.SocketExcBlocked;
import brabevel.social.ui.chat.ChatActivity;
import brabevel.social.ui.chat.model.MessageModel;
import brabevel.social.utils.LocalPushUtil;
import brabevel.social.utils.Logger;
import brabevel.social.utils.StorageUtil;
import brabevel.social.widgets.socket_io.messages_data_source.ChatRepository;

public class SocketIOManager {
    private static SocketIOManager INSTANCE;
    private static final String SOCKET_EVENT_EXCEPTION = "exception";
    private static final String EXCEPTION_BLOCKED = "blocked";
    private Context mContext;
    private URI mSocketUri;
    private Socket mSocket;
    private IO.Options mOpts;
    private ChatRepository mChatRepository;
    private MessageModel mLastMessage;
    private Long mLastMessageFromPushId;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle mBundle;
    private static final String MESSAGE_SEND_ANALYTIC_PARAM = "message_sent";

    private SocketIOManager(Context context) {
        mChatRepository = ChatRepository.getInstance();
        mContext = context;
        mLastMessage = new MessageModel();
        // Read once here; a later change to the stored id is not picked up by this field.
        mLastMessageFromPushId = StorageUtil.getLastMessageId();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mBundle = new Bundle();

        init();
    }

    /**
     * Only the first call's context is kept, and every listener casts it to Activity, so that call
     * must pass an Activity or the first socket event throws ClassCastException.
     */
    public static SocketIOManager getInstance(Context context) {
        if (INSTANCE == null) INSTANCE = new SocketIOManager(context);
        return INSTANCE;
    }

    /**
     * Only drops the reference, so the next getInstance builds a new socket with the current
     * token; the old socket is not disconnected here.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    private void init() {
        // The server address comes from the system property brabevel.socket.url, with a fixed
        // fallback. forceNew gives this socket its own connection, and the access token is read
        // once into the query string.
        mSocketUri = URI.create(System.getProperty("brabevel.socket.url", "https://chat-server.example:8000/"));
        mOpts = new IO.Options();
        mOpts.forceNew = true;
        mOpts.reconnection = true;
        mOpts.query = "token=" + StorageUtil.getAccessToken();

        mSocket = IO.socket(mSocketUri, mOpts);
        mSocket.on("connecting", onConnecting);
        mSocket.on("error", onError);
        mSocket.on(SOCKET_EVENT_EXCEPTION, onException);
        mSocket.on(Socket.EVENT_MESSAGE, onNewMessage);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnected);
    }

    public void connect() {
        mSocket.connect();
    }

    /**
     * The socket disconnects first, then the error, exception, message and disconnect listeners
     * are removed; the connecting listener stays attached.
     */
    public void disconnect() {
        mSocket.disconnect();
        mSocket.off("error", onError);
        mSocket.off(SOCKET_EVENT_EXCEPTION, onException);
        mSocket.off(Socket.EVENT_MESSAGE, onNewMessage);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnected);
        if (mSocket.connected()) {
            Logger.e("Socket is connecting");
        } else {
            Logger.e("Socket is disconnected");
        }

    }

    public void open() {
        mSocket.open();
    }

    /**
     * Tells the server that this message was received; the payload has the form {"id": <message
     * id>}.
     */
    private void checkAsReadMessage(JSONObject lastMessage) {
        mSocket.emit("message_received", lastMessage);
    }

    /**
     * Returns false without sending when the socket is not connected or the JSON cannot be built.
     * The dialog id travels in the "token" field, and each send logs a message_sent analytics
     * event with an empty bundle.
     */
    public boolean sendMessage(String message, String dialogId) {
        if (!mSocket.connected()) return false;
        JSONObject data = new JSONObject();
        try {
            data.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        try {
            data.put("token", dialogId);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        mSocket.emit("message", data);
        mFirebaseAnalytics.logEvent(MESSAGE_SEND_ANALYTIC_PARAM, mBundle);
        return true;
    }

    private Emitter.Listener onDisconnected = args -> ((Activity) mContext).runOnUiThread(() -> {
        Logger.e("Socket is disconnected");
    });

    private Emitter.Listener onConnecting = args -> ((Activity) mContext).runOnUiThread(() -> {
        Logger.e("Socket is connecting");
    });

    private Emitter.Listener onError = args -> ((Activity) mContext).runOnUiThread(() -> {
        Logger.e("Socket Error: " + args[0].toString());
    });

    private Emitter.Listener onException = args -> ((Activity) mContext).runOnUiThread(() -> {
        String exc = args[0].toString();
        Logger.e("Socket Exception: " + exc);
        // Only the exact text "blocked" produces a SocketExcBlocked event; other exceptions are
        // only logged.
        if (exc.equals(EXCEPTION_BLOCKED)) {
            EventBus.getDefault().post(new SocketExcBlocked());
        }
    });

    /**
     * args[0] must be a JSONObject, which Gson maps to MessageModel; acknowledgement, saving,
     * broadcast and notification follow in that order.
     */
    private Emitter.Listener onNewMessage = args -> ((Activity) mContext).runOnUiThread(() -> {
        JSONObject data = (JSONObject) args[0];
        MessageModel message = new Gson().fromJson(data.toString(), MessageModel.class);
        Logger.e("Socket io", "onNewMessage id = " + message.getId());

        // check as read message
        try {
            checkAsReadMessage(new JSONObject().put("id", message.getId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // add to data source
        mChatRepository.saveNotReadMessage(message);

        // send to EventBus
        EventBus.getDefault().post(message);

        // send local push notification
        sendLocalPushNotification(message);
    });

    /**
     * mLastMessageFromPushId holds the id of a chat message already shown from FCM, or -1 for
     * none. If it is 42 and message 42 arrives, no local push is shown and the id is cleared. If
     * message 43 arrives instead, the id is cleared first, so 43 notifies unless it matches
     * mLastMessage or its author is the cached profile's user.
     */
    public void sendLocalPushNotification(MessageModel newMessage) {
        // A different message arriving means the pending FCM message will not come over the socket.
        if (mLastMessageFromPushId != -1 && !mLastMessageFromPushId.equals(newMessage.getId())) {
            mLastMessageFromPushId = -1L;
            StorageUtil.setLastMessageId(-1L);
        }
        if (!mLastMessage.getId().equals(newMessage.getId())
                && !newMessage.getAuthor().getId().equals(
                ProfileRepository.getProfileDataFromCash().getId())
                && mLastMessageFromPushId == -1) {

            // Remembering the message stops a repeat delivery of the same id from notifying twice.
            mLastMessage = newMessage;
            Intent contentIntent = ChatActivity.getLaunchedIntent(
                    mContext, newMessage.getDialog().getId(), true);
            // The dialog id serves as the request code and the notification id, so each dialog has
            // one notification and its own PendingIntent. intValue() truncates ids outside the int
            // range.
            PendingIntent pi = PendingIntent.getActivity(
                    mContext, newMessage.getDialog().getId().intValue(), contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            String text = String.format("%s %s: %s",
                    newMessage.getAuthor().getName(), newMessage.getAuthor().getLastName(), newMessage.getMessage());
            LocalPushUtil.sendLocalPush(mContext, "New message", text,
                    pi, newMessage.getDialog().getId().intValue());
            return;
        } else if (mLastMessageFromPushId.equals(newMessage.getId())) {
            Logger.e("mLastMessageFromPushId = " + mLastMessageFromPushId);
            mLastMessageFromPushId = -1L;
        }

        // change last remote message id
        StorageUtil.setLastMessageId(-1L);
    }

    /**
     * Lets a caller mark a message as already seen, so a socket message with the same id raises no
     * notification.
     */
    public void setLastMessage(MessageModel lastMessage) {
        mLastMessage = lastMessage;
    }

}
