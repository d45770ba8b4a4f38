// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Everything the server knows: reference data read from the data files at start, and the users,
 * events, contacts and dialogs made while it runs (kept in memory only). Callers hold its lock.
 * The *Json methods build the JSON shapes the app's entities read.
 */
final class Store {

    /** Event, comment and message times as the app parses them (TimeUtils UTCFormat). */
    static final DateTimeFormatter UTC_TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** A post has no dates of its own; the post screen counts down to this expiry. */
    static final long POST_LIFETIME_MS = 7L * 24 * 60 * 60 * 1000;

    private static final Pattern TAG_ID = Pattern.compile("<tag\\s+id=['\"](\\d+)['\"]");
    private static final Pattern USER_ID = Pattern.compile("<user\\s+id=['\"](\\d+)['\"]");
    private static final Pattern MARKUP = Pattern.compile("<(?:tag|user)\\s([^>]*)>");
    private static final Pattern MARKUP_NAME =
            Pattern.compile("\\b(?:name|first_name|last_name)=['\"]([^'\"]*)['\"]");

    /** A category of the tree in categories.json; min_age and max_age stay on the server. */
    static final class Category {
        long id;
        String name;
        String color;
        boolean lock;
        @SerializedName("min_age") int minAge;
        @SerializedName("max_age") int maxAge;
        List<Category> children = new ArrayList<>();
        transient Long parentId;
    }

    static final class Kid {
        String gender;
        String birthDate;
    }

    static final class User {
        long id;
        String name;
        String lastName;
        String email;
        String password;
        String gender;
        LocalDate birthDate;
        String facebookToken;
        boolean verified;
        String verifyCode;
        String photo;
        String cover;
        String about;
        String profession;
        String address;
        String location;
        String maritalStatus;
        Double locationLat;
        Double locationLng;
        /** A new user starts at the app's own range, 16 to 99. */
        int minSearchAge = 16;
        int maxSearchAge = 99;
        List<Long> categories = new ArrayList<>();
        List<Long> excludedCategories = new ArrayList<>();
        List<Kid> kids = new ArrayList<>();
        List<Long> pets = new ArrayList<>();
        List<Long> languages = new ArrayList<>();
        /** Set by POST events/openedSuggestion, cleared by DELETE. */
        boolean openToSuggestion;
        final Set<String> pushTokens = new LinkedHashSet<>();
        /** Approved contacts, kept on both sides. */
        final Set<Long> contacts = new LinkedHashSet<>();
        /** Users whose contact request to this user waits for an answer. */
        final Set<Long> requests = new LinkedHashSet<>();
        final Set<Long> subscribed = new LinkedHashSet<>();
        final Set<Long> blocked = new LinkedHashSet<>();

        String fullName() {
            return (name == null ? "" : name) + " " + (lastName == null ? "" : lastName);
        }
    }

    static final class Event {
        long id;
        String type;
        long userId;
        String description;
        long start;
        long end;
        double latitude;
        double longitude;
        Integer radius;
        String address;
        String addressTitle;
        boolean showLocation;
        final Set<Long> attendees = new LinkedHashSet<>();
        final Set<Long> visitors = new LinkedHashSet<>();
        /** Read from the description's tag markup. */
        final Set<Long> categories = new LinkedHashSet<>();
        /** Read from the description's user markup. */
        final Set<Long> mentions = new LinkedHashSet<>();

        boolean isEvent() {
            return "event".equals(type);
        }

        void setDescription(String text) {
            description = text;
            categories.clear();
            mentions.clear();
            Matcher tag = TAG_ID.matcher(text);
            while (tag.find()) categories.add(Long.parseLong(tag.group(1)));
            Matcher user = USER_ID.matcher(text);
            while (user.find()) mentions.add(Long.parseLong(user.group(1)));
        }

        /** The description as read on screen: tag and user markup give way to their names. */
        String visibleText() {
            StringBuffer text = new StringBuffer();
            Matcher markup = MARKUP.matcher(description);
            while (markup.find()) {
                StringBuilder names = new StringBuilder();
                Matcher name = MARKUP_NAME.matcher(markup.group(1));
                while (name.find()) names.append(' ').append(name.group(1));
                markup.appendReplacement(text, Matcher.quoteReplacement(names.toString()));
            }
            markup.appendTail(text);
            return text.toString();
        }
    }

    static final class Comment {
        long id;
        long eventId;
        long userId;
        String text;
        long created;
    }

    static final class Dialog {
        long id;
        String token;
        final List<Long> users = new ArrayList<>();
        long created;
        long lastActivity;
    }

    static final class Message {
        long id;
        long dialogId;
        long userId;
        String text;
        long created;
        boolean read;
    }

    final String baseUrl;
    final List<Category> categoryTree;
    final Map<Long, Category> categories = new LinkedHashMap<>();
    final Map<Long, String> languages = new LinkedHashMap<>();
    final Map<Long, String> pets = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> pages = new HashMap<>();
    final List<Map<String, Object>> places;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<Long, Event> events = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Dialog> dialogs = new LinkedHashMap<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Object[]> reports = new ArrayList<>();
    final List<String[]> suggestedCategories = new ArrayList<>();
    /** Open socket connections per user: a user with one is online. */
    final Map<Long, Integer> connections = new HashMap<>();

    private final SecureRandom mRandom = new SecureRandom();
    private long mLastId;

    Store(Path dataDir, String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        Gson gson = new Gson();
        categoryTree = gson.fromJson(read(dataDir, "categories.json"),
                new TypeToken<List<Category>>() { }.getType());
        indexCategories(categoryTree, null);
        for (Map<String, Object> language : readList(gson, dataDir, "languages.json")) {
            languages.put(((Number) language.get("id")).longValue(), (String) language.get("language"));
        }
        for (Map<String, Object> pet : readList(gson, dataDir, "pets.json")) {
            pets.put(((Number) pet.get("id")).longValue(), (String) pet.get("type"));
        }
        for (Map<String, Object> page : readList(gson, dataDir, "pages.json")) {
            pages.put((String) page.get("name"), page);
        }
        places = readList(gson, dataDir, "places.json");
    }

    private static String read(Path dir, String name) throws IOException {
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    private static List<Map<String, Object>> readList(Gson gson, Path dir, String name) throws IOException {
        return gson.fromJson(read(dir, name), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private void indexCategories(List<Category> list, Long parentId) {
        for (Category category : list) {
            category.parentId = parentId;
            categories.put(category.id, category);
            indexCategories(category.children, category.id);
        }
    }

    /** One id sequence for everything keeps ids unique across kinds, which makes mix-ups show. */
    long newId() {
        return ++mLastId;
    }

    String randomToken() {
        return String.format("%032x", new java.math.BigInteger(128, mRandom));
    }

    /** The 4-character e-mail verification code. */
    String newCode() {
        return String.valueOf(1000 + mRandom.nextInt(9000));
    }

    String newPassword() {
        return "pw" + randomToken().substring(0, 8);
    }

    User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    /** True when either of the two has blocked the other. */
    boolean blockedBetween(User a, User b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    boolean isOnline(long userId) {
        return connections.containsKey(userId);
    }

    static String time(long epochMillis) {
        return UTC_TIME.format(Instant.ofEpochMilli(epochMillis));
    }

    String fileUrl(String name) {
        return name == null ? null : baseUrl + "files/" + name;
    }

    // JSON shapes (CONTRACT.md). Maps keep the key order; Gson leaves out null values.

    Map<String, Object> categoryJson(Category category, boolean withChildren) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", category.id);
        json.put("name", category.name);
        json.put("color", category.color);
        json.put("lock", category.lock);
        json.put("parent_id", category.parentId);
        // A leaf has no children list: the app takes any list, even an empty one, for children.
        if (withChildren && !category.children.isEmpty()) {
            List<Object> children = new ArrayList<>();
            for (Category child : category.children) children.add(categoryJson(child, true));
            json.put("children", children);
        }
        return json;
    }

    List<Object> categoriesJson(Iterable<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (Long id : ids) {
            Category category = categories.get(id);
            if (category != null) list.add(categoryJson(category, false));
        }
        return list;
    }

    /** The short profile that comes with events, attendees, comments and the blocked list. */
    Map<String, Object> userJson(User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("name", user.name);
        json.put("last_name", user.lastName);
        json.put("gender", user.gender);
        json.put("photo", fileUrl(user.photo));
        json.put("online", isOnline(user.id));
        json.put("categories", categoriesJson(user.categories));
        return json;
    }

    Map<String, Object> profileJson(User user) {
        Map<String, Object> json = userJson(user);
        json.put("email", user.email);
        json.put("birth_date", user.birthDate == null ? null : BIRTH_DATE.format(user.birthDate));
        json.put("cover", fileUrl(user.cover));
        json.put("about", user.about);
        json.put("profession", user.profession);
        json.put("address", user.address);
        json.put("location", user.location);
        json.put("marital_status", user.maritalStatus);
        json.put("location_lat", user.locationLat);
        json.put("location_lng", user.locationLng);
        json.put("excluded_categories", categoriesJson(user.excludedCategories));
        List<Object> kids = new ArrayList<>();
        for (Kid kid : user.kids) {
            Map<String, Object> kidJson = new LinkedHashMap<>();
            kidJson.put("gender", kid.gender);
            kidJson.put("birth_date", kid.birthDate);
            kids.add(kidJson);
        }
        json.put("kids", kids);
        json.put("pets", namedJson(user.pets, pets, "type"));
        json.put("languages", namedJson(user.languages, languages, "language"));
        json.put("min_search_age", user.minSearchAge);
        json.put("max_search_age", user.maxSearchAge);
        json.put("event_visit_rate", visitRate(user));
        json.put("registered", !user.categories.isEmpty());
        json.put("open_to_suggestion", user.openToSuggestion);
        return json;
    }

    static List<Object> namedJson(List<Long> ids, Map<Long, String> names, String key) {
        List<Object> list = new ArrayList<>();
        for (Long id : ids) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put(key, names.get(id));
            list.add(json);
        }
        return list;
    }

    /** Share, in percent, of the ended events the user joined where the host marked them present. */
    private Double visitRate(User user) {
        int joined = 0;
        int visited = 0;
        long now = System.currentTimeMillis();
        for (Event event : events.values()) {
            if (event.end <= now && event.attendees.contains(user.id)) {
                joined++;
                if (event.visitors.contains(user.id)) visited++;
            }
        }
        return joined == 0 ? null : 100.0 * visited / joined;
    }

    Map<String, Object> contactJson(User contact, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", contact.id);
        json.put("name", contact.name);
        json.put("last_name", contact.lastName);
        json.put("photo", fileUrl(contact.photo));
        json.put("gender", contact.gender);
        json.put("categories", categoriesJson(contact.categories));
        json.put("subscribed", me.subscribed.contains(contact.id));
        Map<String, Object> pivot = new LinkedHashMap<>();
        pivot.put("approved", me.contacts.contains(contact.id));
        json.put("pivot", pivot);
        return json;
    }

    /**
     * radius is the distance in miles from latitude/longitude when the caller gave them, else the
     * event's own radius. Attendees and visitors only come with the details.
     */
    Map<String, Object> eventJson(Event event, User me, Double latitude, Double longitude, boolean details) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", event.id);
        json.put("type", event.type);
        json.put("description", event.description);
        json.put("start_date", time(event.start));
        json.put("end_date", time(event.end));
        json.put("latitude", event.latitude);
        json.put("longitude", event.longitude);
        json.put("radius", latitude != null && longitude != null
                ? Double.valueOf(Places.miles(latitude, longitude, event.latitude, event.longitude))
                : event.radius == null ? null : Double.valueOf(event.radius));
        json.put("address", event.address);
        json.put("address_title", event.addressTitle);
        json.put("show_location", event.showLocation);
        json.put("user", userJson(users.get(event.userId)));
        json.put("user_count", event.attendees.size());
        int commentCount = 0;
        for (Comment comment : comments.values()) {
            if (comment.eventId == event.id) commentCount++;
        }
        json.put("comment_count", commentCount);
        // The author counts as joined to their own event, without being one of its attendees.
        json.put("joined", event.userId == me.id || event.attendees.contains(me.id));
        if (details) {
            List<Object> attendees = new ArrayList<>();
            for (Long id : event.attendees) attendees.add(userJson(users.get(id)));
            json.put("attendees", attendees);
            json.put("visitors", new ArrayList<>(event.visitors));
        }
        return json;
    }

    Map<String, Object> commentJson(Comment comment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", comment.id);
        json.put("comment", comment.text);
        json.put("created_at", time(comment.created));
        json.put("user", userJson(users.get(comment.userId)));
        return json;
    }

    /** The short profile without the online flag: a message's author and a dialog's members. */
    Map<String, Object> authorJson(User user) {
        Map<String, Object> json = userJson(user);
        json.remove("online");
        return json;
    }

    Message lastMessage(Dialog dialog) {
        Message last = null;
        for (Message message : messages.values()) {
            if (message.dialogId == dialog.id) last = message;
        }
        return last;
    }

    Map<String, Object> dialogJson(Dialog dialog) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", dialog.id);
        json.put("token", dialog.token);
        List<Object> members = new ArrayList<>();
        for (Long id : dialog.users) members.add(authorJson(users.get(id)));
        json.put("users", members);
        Message last = lastMessage(dialog);
        if (last != null) {
            Map<String, Object> lastJson = new LinkedHashMap<>();
            lastJson.put("id", last.id);
            lastJson.put("message", last.text);
            lastJson.put("created_at", time(last.created));
            json.put("last_message", lastJson);
        }
        json.put("created_at", time(dialog.created));
        return json;
    }

    Map<String, Object> messageJson(Message message) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", message.id);
        json.put("message", message.text);
        json.put("user_id", message.userId);
        json.put("created_at", time(message.created));
        json.put("author", authorJson(users.get(message.userId)));
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("id", message.dialogId);
        json.put("dialog", dialog);
        return json;
    }
}
