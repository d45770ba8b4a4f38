// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import brabevel.server.Request.ApiError;
import brabevel.server.Store.Category;
import brabevel.server.Store.Kid;
import brabevel.server.Store.User;

import static brabevel.server.Request.INCORRECT_INPUT;
import static brabevel.server.Request.required;
import static brabevel.server.Request.text;

/**
 * Accounts (AuthService, RegistrationService, UserService), reference data and pages
 * (CommonDataService, UtilsService).
 */
final class AccountApi {

    /** Registration sends birth dates unpadded, e.g. 2001-3-7. */
    private static final DateTimeFormatter REGISTER_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final int MIN_AGE = 16;
    private static final int MIN_PASSWORD = 8;
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G'};

    AccountApi(BackendServer server) {
        server.route("POST", "register", this::register);
        server.route("POST", "verify/send", this::sendCode);
        server.route("POST", "verify", this::verify);
        server.route("POST", "login", this::login);
        server.route("POST", "login/facebook", this::loginFacebook);
        server.route("POST", "logout", this::logout);
        server.route("POST", "password/reset", this::resetPassword);
        server.route("POST", "password/change", this::changePassword);
        server.route("GET", "user", r -> r.store.profileJson(r.user()));
        server.route("GET", "user/(\\d+)", this::profile);
        server.route("PUT", "user", this::updateProfile);
        server.route("PUT", "user/photo", r -> updateImage(r, true));
        server.route("PUT", "user/cover", r -> updateImage(r, false));
        server.route("POST", "push", this::registerPushToken);
        server.route("GET", "categories", this::categoryTree);
        server.route("GET", "categories/list", r -> categoriesForAge(r.store, -1));
        server.route("GET", "categories/age", r -> categoriesForAge(r.store, r.queryInt("age", -1)));
        server.route("POST", "category/suggested", this::suggestCategory);
        server.route("GET", "languages", r -> Store.namedJson(
                new ArrayList<>(r.store.languages.keySet()), r.store.languages, "language"));
        server.route("GET", "pets", r -> Store.namedJson(new ArrayList<>(r.store.pets.keySet()), r.store.pets, "type"));
        server.route("POST", "report", this::report);
        server.route("GET", "page/([^/]+)", this::page);
    }

    private static void mail(String email, String what) {
        System.out.println("MAIL to=" + email + " " + what);
        System.out.flush();
    }

    /** The profile with a new session token, as login, verify and Facebook sign-in answer. */
    private static Map<String, Object> signIn(Store store, User user) {
        String token = store.randomToken();
        store.sessions.put(token, user.id);
        Map<String, Object> json = store.profileJson(user);
        json.put("session", token);
        return json;
    }

    private Object register(Request r) throws ApiError {
        JsonObject body = r.body();
        String email = required(text(body, "email"));
        String password = text(body, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password == null || password.length() < MIN_PASSWORD) {
            throw new ApiError(INCORRECT_INPUT);
        }
        LocalDate birthDate;
        try {
            birthDate = LocalDate.parse(required(text(body, "birth_date")), REGISTER_DATE);
        } catch (DateTimeParseException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
        if (birthDate.isAfter(LocalDate.now())) throw new ApiError(INCORRECT_INPUT);
        User user = new User();
        user.name = required(text(body, "name"));
        user.lastName = required(text(body, "last_name"));
        user.gender = required(text(body, "gender"));
        if (r.store.userByEmail(email) != null) throw new ApiError("user_already_exists");
        if (Period.between(birthDate, LocalDate.now()).getYears() < MIN_AGE) throw new ApiError("user_underage");
        user.id = r.store.newId();
        user.email = email;
        user.password = password;
        user.birthDate = birthDate;
        user.verifyCode = r.store.newCode();
        r.store.users.put(user.id, user);
        mail(email, "code=" + user.verifyCode);
        return r.store.profileJson(user);
    }

    private Object sendCode(Request r) throws ApiError {
        User user = r.store.userByEmail(required(r.query("email")));
        if (user == null || user.verified) throw new ApiError(INCORRECT_INPUT);
        user.verifyCode = r.store.newCode();
        mail(user.email, "code=" + user.verifyCode);
        return null;
    }

    private Object verify(Request r) throws ApiError {
        JsonObject body = r.body();
        User user = r.store.userByEmail(required(text(body, "email")));
        String code = text(body, "code");
        if (user == null || user.verified || code == null || !code.trim().equals(user.verifyCode)) {
            throw new ApiError(INCORRECT_INPUT);
        }
        user.verified = true;
        user.verifyCode = null;
        return signIn(r.store, user);
    }

    private Object login(Request r) throws ApiError {
        JsonObject body = r.body();
        String email = text(body, "email");
        User user = email == null ? null : r.store.userByEmail(email);
        if (user == null || user.password == null || !user.password.equals(text(body, "password"))) {
            throw new ApiError("error_login");
        }
        if (!user.verified) throw new ApiError("user_not_verified");
        return signIn(r.store, user);
    }

    /**
     * The sign-in stand-in's access token is the account's identity: the first sign-in with a
     * token makes an account, which stays unregistered until it has interests.
     */
    private Object loginFacebook(Request r) throws ApiError {
        String token = required(text(r.body(), "token"));
        for (User user : r.store.users.values()) {
            if (token.equals(user.facebookToken)) return signIn(r.store, user);
        }
        User user = new User();
        user.id = r.store.newId();
        user.facebookToken = token;
        user.name = "Facebook";
        user.lastName = "User";
        user.verified = true;
        r.store.users.put(user.id, user);
        return signIn(r.store, user);
    }

    /** allDevise=1 ends every session of the user, otherwise only the one in use. */
    private Object logout(Request r) throws ApiError {
        User user = r.user();
        JsonElement all = r.body().get("allDevise");
        boolean allDevices = all != null && !all.isJsonNull() && all.getAsInt() == 1;
        Iterator<Map.Entry<String, Long>> sessions = r.store.sessions.entrySet().iterator();
        while (sessions.hasNext()) {
            Map.Entry<String, Long> session = sessions.next();
            if (session.getValue() == user.id && (allDevices || session.getKey().equals(r.session()))) {
                sessions.remove();
            }
        }
        return null;
    }

    private Object resetPassword(Request r) throws ApiError {
        User user = r.store.userByEmail(required(r.form("email")));
        if (user == null) throw new ApiError(INCORRECT_INPUT);
        user.password = r.store.newPassword();
        mail(user.email, "password=" + user.password);
        return null;
    }

    private Object changePassword(Request r) throws ApiError {
        User user = r.user();
        String newPassword = r.form("newPassword");
        if (user.password == null || !user.password.equals(r.form("oldPassword"))) {
            throw new ApiError("password_not_match");
        }
        if (newPassword == null || newPassword.length() < MIN_PASSWORD) throw new ApiError(INCORRECT_INPUT);
        user.password = newPassword;
        return null;
    }

    private Object profile(Request r) throws ApiError {
        User me = r.user();
        User user = r.store.users.get(r.pathId(1));
        if (user == null) throw new ApiError(INCORRECT_INPUT);
        if (user.blocked.contains(me.id)) throw new ApiError("user_blocked");
        return r.store.profileJson(user);
    }

    /** Changes only the fields the body carries; the lists come as ids (kids as objects). */
    private Object updateProfile(Request r) throws ApiError {
        User user = r.user();
        JsonObject body = r.body();
        if (body.has("name")) user.name = required(text(body, "name"));
        if (body.has("last_name")) user.lastName = required(text(body, "last_name"));
        if (body.has("about")) user.about = text(body, "about");
        if (body.has("profession")) user.profession = text(body, "profession");
        if (body.has("address")) user.address = text(body, "address");
        if (body.has("location")) user.location = text(body, "location");
        if (body.has("marital_status")) user.maritalStatus = text(body, "marital_status");
        if (body.has("location_lat")) user.locationLat = Request.number(body, "location_lat");
        if (body.has("location_lng")) user.locationLng = Request.number(body, "location_lng");
        if (body.has("min_search_age")) user.minSearchAge = Request.number(body, "min_search_age").intValue();
        if (body.has("max_search_age")) user.maxSearchAge = Request.number(body, "max_search_age").intValue();
        if (body.has("categories")) user.categories = ids(body, "categories", r.store.categories);
        if (body.has("excluded_categories")) {
            user.excludedCategories = ids(body, "excluded_categories", r.store.categories);
        }
        if (body.has("pets")) user.pets = ids(body, "pets", r.store.pets);
        if (body.has("languages")) user.languages = ids(body, "languages", r.store.languages);
        if (body.has("kids")) user.kids = kids(body);
        return null;
    }

    /** A list of ids that must all name known entries. */
    private static List<Long> ids(JsonObject body, String name, Map<Long, ?> known) throws ApiError {
        List<Long> ids = new ArrayList<>();
        for (JsonElement element : array(body, name)) {
            long id = element.getAsLong();
            if (!known.containsKey(id)) throw new ApiError(INCORRECT_INPUT);
            if (!ids.contains(id)) ids.add(id);
        }
        return ids;
    }

    private static List<Kid> kids(JsonObject body) throws ApiError {
        List<Kid> kids = new ArrayList<>();
        for (JsonElement element : array(body, "kids")) {
            if (!element.isJsonObject()) throw new ApiError(INCORRECT_INPUT);
            Kid kid = new Kid();
            kid.gender = text(element.getAsJsonObject(), "gender");
            try {
                // The birthday picker sends dates unpadded, as registration does.
                kid.birthDate = Store.BIRTH_DATE.format(LocalDate.parse(
                        required(text(element.getAsJsonObject(), "birth_date")), REGISTER_DATE));
            } catch (DateTimeParseException e) {
                throw new ApiError(INCORRECT_INPUT);
            }
            kids.add(kid);
        }
        return kids;
    }

    private static JsonArray array(JsonObject body, String name) throws ApiError {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull()) return new JsonArray();
        if (!value.isJsonArray()) throw new ApiError(INCORRECT_INPUT);
        return value.getAsJsonArray();
    }

    /** Stores the base64 PNG under a new name and points the photo or cover at it. */
    private Object updateImage(Request r, boolean photo) throws ApiError {
        User user = r.user();
        byte[] png;
        try {
            png = Base64.getMimeDecoder().decode(required(text(r.body(), "image")));
        } catch (IllegalArgumentException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
        for (int i = 0; i < PNG_SIGNATURE.length; i++) {
            if (png.length <= i || png[i] != PNG_SIGNATURE[i]) throw new ApiError(INCORRECT_INPUT);
        }
        String name = r.store.randomToken() + ".png";
        r.store.files.put(name, png);
        r.store.files.remove(photo ? user.photo : user.cover);
        if (photo) {
            user.photo = name;
        } else {
            user.cover = name;
        }
        return null;
    }

    private Object registerPushToken(Request r) throws ApiError {
        User user = r.user();
        required(r.query("type"));
        user.pushTokens.add(required(r.query("push_token")));
        return null;
    }

    private Object categoryTree(Request r) {
        List<Object> tree = new ArrayList<>();
        for (Category category : r.store.categoryTree) tree.add(r.store.categoryJson(category, true));
        return tree;
    }

    /** Every category, flat; with an age of 0 or more only those whose age range holds it. */
    private static Object categoriesForAge(Store store, int age) {
        List<Object> list = new ArrayList<>();
        for (Category category : store.categories.values()) {
            if (age < 0 || (category.minAge <= age && age <= category.maxAge)) {
                list.add(store.categoryJson(category, false));
            }
        }
        return list;
    }

    private Object suggestCategory(Request r) throws ApiError {
        User user = r.user();
        r.store.suggestedCategories.add(new String[]{
                String.valueOf(user.id), required(r.query("title")), r.query("description")});
        return null;
    }

    private Object report(Request r) throws ApiError {
        User user = r.user();
        JsonObject body = r.body();
        String type = text(body, "subject_type");
        Double id = Request.number(body, "subject_id");
        boolean known = id != null && ("user".equals(type) ? r.store.users.containsKey(id.longValue())
                : "event".equals(type) && r.store.events.containsKey(id.longValue()));
        if (!known) throw new ApiError(INCORRECT_INPUT);
        r.store.reports.add(new Object[]{user.id, type, id.longValue(), text(body, "review")});
        return null;
    }

    private Object page(Request r) throws ApiError {
        Map<String, Object> page = r.store.pages.get(r.path(1));
        if (page == null) throw new ApiError(INCORRECT_INPUT);
        return page;
    }
}
