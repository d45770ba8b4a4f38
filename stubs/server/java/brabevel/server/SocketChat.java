// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.Map;

import brabevel.server.Store.Dialog;
import brabevel.server.Store.Message;
import brabevel.server.Store.User;

/**
 * The chat over socket.io (SocketIOManager). A client connects with the query token=<session>.
 * An emitted "message" {message, token: <dialog token>} is stored and sent as "message"
 * (MessageModel JSON) to every connected member of the dialog, the sender included; a sender whom
 * the other member has blocked gets "exception" "blocked" instead. "message_received" {id} marks
 * a message read and is passed on to its author's connections.
 */
final class SocketChat {

    private static final String USER = "user";

    private final Store mStore;
    private final SocketIOServer mServer;

    SocketChat(Store store, int port) {
        mStore = store;
        Configuration configuration = new Configuration();
        configuration.setHostname("127.0.0.1");
        configuration.setPort(port);
        // A long poll that gets no answer within 10 s fails in socket.io-client 1.0.0 and drops what
        // it was sending; a ping every 5 s keeps each poll shorter than that.
        configuration.setPingInterval(5000);
        configuration.setAuthorizationListener(data -> userId(data.getSingleUrlParam("token")) != null);
        mServer = new SocketIOServer(configuration);
        mServer.addConnectListener(client -> {
            synchronized (mStore) {
                Long id = userId(client.getHandshakeData().getSingleUrlParam("token"));
                client.set(USER, id);
                Integer open = mStore.connections.get(id);
                mStore.connections.put(id, open == null ? 1 : open + 1);
            }
        });
        mServer.addDisconnectListener(client -> {
            synchronized (mStore) {
                Long id = client.get(USER);
                Integer open = id == null ? null : mStore.connections.get(id);
                if (open != null && open > 1) {
                    mStore.connections.put(id, open - 1);
                } else if (open != null) {
                    mStore.connections.remove(id);
                }
            }
        });
        mServer.addEventListener("message", Map.class, (client, data, ack) -> {
            synchronized (mStore) {
                receive(client, data);
            }
        });
        mServer.addEventListener("message_received", Map.class, (client, data, ack) -> {
            synchronized (mStore) {
                Object id = data.get("id");
                Message message = id instanceof Number ? mStore.messages.get(((Number) id).longValue()) : null;
                Dialog dialog = message == null ? null : mStore.dialogs.get(message.dialogId);
                Long reader = client.get(USER);
                if (dialog == null || !dialog.users.contains(reader) || message.userId == reader) return;
                message.read = true;
                for (SocketIOClient member : mServer.getAllClients()) {
                    if (Long.valueOf(message.userId).equals(member.get(USER))) member.sendEvent("message_received", data);
                }
            }
        });
    }

    void start() {
        mServer.start();
    }

    private Long userId(String session) {
        synchronized (mStore) {
            return session == null ? null : mStore.sessions.get(session);
        }
    }

    private void receive(SocketIOClient client, Map<?, ?> data) {
        Long senderId = client.get(USER);
        Object text = data.get("message");
        Dialog dialog = null;
        for (Dialog candidate : mStore.dialogs.values()) {
            if (candidate.token.equals(data.get("token"))) dialog = candidate;
        }
        if (dialog == null || !dialog.users.contains(senderId) || !(text instanceof String)
                || ((String) text).trim().isEmpty()) {
            client.sendEvent("exception", "incorrect_input_data");
            return;
        }
        for (Long memberId : dialog.users) {
            User member = mStore.users.get(memberId);
            if (member.blocked.contains(senderId)) {
                client.sendEvent("exception", "blocked");
                return;
            }
        }
        Message message = new Message();
        message.id = mStore.newId();
        message.dialogId = dialog.id;
        message.userId = senderId;
        message.text = (String) text;
        message.created = System.currentTimeMillis();
        mStore.messages.put(message.id, message);
        dialog.lastActivity = message.created;
        Map<String, Object> json = mStore.messageJson(message);
        for (SocketIOClient member : mServer.getAllClients()) {
            if (dialog.users.contains(member.<Long>get(USER))) member.sendEvent("message", json);
        }
    }
}
