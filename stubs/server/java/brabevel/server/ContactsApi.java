// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brabevel.server.Request.ApiError;
import brabevel.server.Store.Dialog;
import brabevel.server.Store.Message;
import brabevel.server.Store.User;

import static brabevel.server.Request.INCORRECT_INPUT;
import static brabevel.server.Request.contains;
import static brabevel.server.Request.required;

/**
 * Contacts, requests, subscriptions and blocking (ContactService, contacts/list) and dialogs
 * (MessagesService). A user's QR code value is the user's id.
 */
final class ContactsApi {

    ContactsApi(BackendServer server) {
        server.route("GET", "contacts/list", this::contactList);
        server.route("POST", "contact/email", r -> addContact(r, r.store.userByEmail(required(r.form("value"))),
                "There is no user with this e-mail."));
        server.route("POST", "contact/qr", this::addContactByQrCode);
        server.route("GET", "relations", this::relations);
        server.route("PUT", "contact", this::accept);
        server.route("DELETE", "contact", this::remove);
        server.route("POST", "contact/subscribe", r -> subscribe(r, true));
        server.route("DELETE", "contact/subscribe", r -> subscribe(r, false));
        server.route("POST", "user/block", this::block);
        server.route("GET", "user/block", this::blockedUsers);
        server.route("DELETE", "user/block", this::unblock);
        server.route("GET", "dialogs", this::dialogs);
        server.route("POST", "dialogs", this::createDialog);
        server.route("GET", "dialogs/(\\d+)", this::messages);
        server.route("GET", "dialogs/(\\d+)/detail", r -> r.store.dialogJson(dialog(r, r.user())));
    }

    private static User other(Request r, long id) throws ApiError {
        User user = r.store.users.get(id);
        if (user == null) throw new ApiError(INCORRECT_INPUT);
        return user;
    }

    private Object contactList(Request r) throws ApiError {
        User me = r.user();
        List<Object> json = new ArrayList<>();
        for (Long id : me.contacts) json.add(r.store.contactJson(r.store.users.get(id), me));
        return json;
    }

    private Object addContactByQrCode(Request r) throws ApiError {
        String value = required(r.form("value"));
        User user = value.matches("\\d{1,18}") ? r.store.users.get(Long.parseLong(value)) : null;
        return addContact(r, user, "This QR code does not belong to any user.");
    }

    /**
     * Sends a contact request, or makes both contacts at once when the other user has already
     * asked. The app shows these error texts as they are.
     */
    private static Object addContact(Request r, User user, String notFound) throws ApiError {
        User me = r.user();
        if (user == null) throw new ApiError(notFound);
        if (user.id == me.id) throw new ApiError("You can't add yourself.");
        if (r.store.blockedBetween(me, user)) throw new ApiError("You can't add this user.");
        if (me.contacts.contains(user.id)) throw new ApiError("This user is already in your contacts.");
        if (user.requests.contains(me.id)) throw new ApiError("Your request has already been sent.");
        if (me.requests.remove(user.id)) {
            me.contacts.add(user.id);
            user.contacts.add(me.id);
        } else {
            user.requests.add(me.id);
        }
        return null;
    }

    /**
     * Requests to the user, then contacts; searched by name and paged as one list. Here and in
     * user/block, offset is the number of rows the app holds already: the pages follow on.
     */
    private Object relations(Request r) throws ApiError {
        User me = r.user();
        String search = r.query("search") == null ? "" : r.query("search").trim();
        List<Map<String, Object>> requests = new ArrayList<>();
        List<Map<String, Object>> contacts = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        List<Long> ids = new ArrayList<>(me.requests);
        ids.addAll(me.contacts);
        for (Long id : ids) {
            User user = r.store.users.get(id);
            if (search.isEmpty() || contains(user.fullName(), search)) all.add(r.store.contactJson(user, me));
        }
        int requestCount = 0;
        for (Map<String, Object> contact : all) {
            if (me.requests.contains((Long) contact.get("id"))) requestCount++;
        }
        for (Map<String, Object> contact : Request.page(all, r.queryInt("offset", 0), r.queryInt("limit", 10))) {
            (me.requests.contains((Long) contact.get("id")) ? requests : contacts).add(contact);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("requests", requests);
        json.put("contacts", contacts);
        json.put("requests_count", requestCount);
        json.put("contacts_count", all.size() - requestCount);
        return json;
    }

    private Object accept(Request r) throws ApiError {
        User me = r.user();
        User user = other(r, r.queryId());
        if (!me.requests.remove(user.id)) throw new ApiError(INCORRECT_INPUT);
        me.contacts.add(user.id);
        user.contacts.add(me.id);
        return null;
    }

    /** Declines a request, takes back one's own, or ends a contact. */
    private Object remove(Request r) throws ApiError {
        User me = r.user();
        User user = other(r, r.queryId());
        boolean removed = me.requests.remove(user.id) | user.requests.remove(me.id)
                | me.contacts.remove(user.id) | user.contacts.remove(me.id);
        if (!removed) throw new ApiError(INCORRECT_INPUT);
        me.subscribed.remove(user.id);
        user.subscribed.remove(me.id);
        return null;
    }

    private Object subscribe(Request r, boolean subscribe) throws ApiError {
        User me = r.user();
        long id = r.queryId();
        if (!me.contacts.contains(id)) throw new ApiError(INCORRECT_INPUT);
        if (subscribe) {
            me.subscribed.add(id);
        } else {
            me.subscribed.remove(id);
        }
        return null;
    }

    /** Blocking also ends any contact, request or subscription between the two. */
    private Object block(Request r) throws ApiError {
        User me = r.user();
        User user = other(r, r.queryId());
        if (user.id == me.id) throw new ApiError(INCORRECT_INPUT);
        me.blocked.add(user.id);
        for (User[] pair : new User[][]{{me, user}, {user, me}}) {
            pair[0].contacts.remove(pair[1].id);
            pair[0].requests.remove(pair[1].id);
            pair[0].subscribed.remove(pair[1].id);
        }
        return null;
    }

    private Object blockedUsers(Request r) throws ApiError {
        User me = r.user();
        List<Object> json = new ArrayList<>();
        for (Long id : Request.page(new ArrayList<>(me.blocked), r.queryInt("offset", 0), r.queryInt("limit", 20))) {
            json.add(r.store.userJson(r.store.users.get(id)));
        }
        return json;
    }

    private Object unblock(Request r) throws ApiError {
        if (!r.user().blocked.remove(r.queryId())) throw new ApiError(INCORRECT_INPUT);
        return null;
    }

    /** The dialog, if the user is one of its members. */
    private static Dialog dialog(Request r, User me) throws ApiError {
        Dialog dialog = r.store.dialogs.get(r.pathId(1));
        if (dialog == null || !dialog.users.contains(me.id)) throw new ApiError(INCORRECT_INPUT);
        return dialog;
    }

    /**
     * The dialogs with a message (the app shows each with its last one), latest activity first,
     * searched by the other members' names.
     */
    private Object dialogs(Request r) throws ApiError {
        User me = r.user();
        String search = r.query("search") == null ? "" : r.query("search").trim();
        List<Dialog> list = new ArrayList<>();
        for (Dialog dialog : r.store.dialogs.values()) {
            if (!dialog.users.contains(me.id) || r.store.lastMessage(dialog) == null) continue;
            boolean found = search.isEmpty();
            for (Long id : dialog.users) {
                if (id != me.id && contains(r.store.users.get(id).fullName(), search)) found = true;
            }
            if (found) list.add(dialog);
        }
        list.sort((a, b) -> Long.compare(b.lastActivity, a.lastActivity) != 0
                ? Long.compare(b.lastActivity, a.lastActivity) : Long.compare(b.id, a.id));
        List<Object> json = new ArrayList<>();
        for (Dialog dialog : Request.page(list, r.queryInt("offset", 0), r.queryInt("limit", 10))) {
            json.add(r.store.dialogJson(dialog));
        }
        return json;
    }

    /** Opens the dialog with the given user, the one that exists or a new one. */
    private Object createDialog(Request r) throws ApiError {
        User me = r.user();
        JsonElement users = r.body().get("users");
        Set<Long> members = new LinkedHashSet<>();
        members.add(me.id);
        if (users == null || !users.isJsonArray()) throw new ApiError(INCORRECT_INPUT);
        for (JsonElement id : (JsonArray) users) members.add(other(r, id.getAsLong()).id);
        if (members.size() != 2) throw new ApiError(INCORRECT_INPUT);
        for (Dialog dialog : r.store.dialogs.values()) {
            if (new LinkedHashSet<>(dialog.users).equals(members)) return r.store.dialogJson(dialog);
        }
        Dialog dialog = new Dialog();
        dialog.id = r.store.newId();
        dialog.token = r.store.randomToken();
        dialog.users.addAll(members);
        dialog.created = System.currentTimeMillis();
        dialog.lastActivity = dialog.created;
        r.store.dialogs.put(dialog.id, dialog);
        return r.store.dialogJson(dialog);
    }

    /** Newest first; with id, only the messages older than that message (the next page back). */
    private Object messages(Request r) throws ApiError {
        Dialog dialog = dialog(r, r.user());
        String before = r.query("id");
        long beforeId = before == null ? Long.MAX_VALUE : Request.toLong(before);
        List<Message> list = new ArrayList<>();
        for (Message message : r.store.messages.values()) {
            if (message.dialogId == dialog.id && message.id < beforeId) list.add(0, message);
        }
        List<Object> json = new ArrayList<>();
        for (Message message : Request.page(list, 0, r.queryInt("limit", 20))) {
            json.add(r.store.messageJson(message));
        }
        return json;
    }
}
