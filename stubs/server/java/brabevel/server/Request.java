// Part of the replacement backend for the app's REST backend, chat server and places service (its own process; see the README).
package brabevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One API call: the path's captured ids, the query string, the form fields or JSON body, and the
 * signed-in user found from the session header. Bad input ends the call with
 * incorrect_input_data.
 */
final class Request {

    /** A business error: answered as HTTP 200 with status false and this code. */
    static final class ApiError extends Exception {
        ApiError(String code) {
            super(code, null, false, false);
        }
    }

    static final String INCORRECT_INPUT = "incorrect_input_data";

    final Store store;
    private final Matcher mPath;
    private final Map<String, List<String>> mQuery;
    private final Map<String, List<String>> mForm;
    private final String mBody;
    private final String mSession;

    Request(Store store, HttpExchange exchange, Matcher path) throws IOException {
        this.store = store;
        mPath = path;
        mQuery = parse(exchange.getRequestURI().getRawQuery());
        mBody = readBody(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        mForm = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? parse(mBody) : Collections.<String, List<String>>emptyMap();
        mSession = exchange.getRequestHeaders().getFirst("session");
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Parses a=1&b=2; repeated keys such as categories[] keep every value in order. */
    static Map<String, List<String>> parse(String encoded) throws UnsupportedEncodingException {
        Map<String, List<String>> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> list = values.get(key);
            if (list == null) values.put(key, list = new ArrayList<>());
            list.add(value);
        }
        return values;
    }

    String session() {
        return mSession;
    }

    String path(int group) {
        return mPath.group(group);
    }

    long pathId(int group) throws ApiError {
        return toLong(mPath.group(group));
    }

    String query(String name) {
        List<String> values = mQuery.get(name);
        return values == null ? null : values.get(0);
    }

    Integer queryInt(String name, Integer fallback) throws ApiError {
        String value = query(name);
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
    }

    Double queryDouble(String name) throws ApiError {
        String value = query(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
    }

    List<Long> queryLongs(String name) throws ApiError {
        List<Long> ids = new ArrayList<>();
        List<String> values = mQuery.get(name);
        if (values != null) for (String value : values) ids.add(toLong(value));
        return ids;
    }

    long queryId() throws ApiError {
        return toLong(query("id"));
    }

    String form(String name) {
        List<String> values = mForm.get(name);
        return values == null ? null : values.get(0);
    }

    List<String> formAll(String name) {
        List<String> values = mForm.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    JsonObject body() throws ApiError {
        try {
            JsonElement json = new JsonParser().parse(mBody);
            if (json.isJsonObject()) return json.getAsJsonObject();
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new ApiError(INCORRECT_INPUT);
    }

    /** A JSON body string field; null when absent or JSON null. */
    static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static Double number(JsonObject body, String name) throws ApiError {
        JsonElement value = body.get(name);
        try {
            return value == null || value.isJsonNull() ? null : Double.valueOf(value.getAsDouble());
        } catch (RuntimeException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
    }

    /** The user whose session token came in the session header; invalid_token otherwise. */
    Store.User user() throws ApiError {
        Long id = mSession == null ? null : store.sessions.get(mSession);
        Store.User user = id == null ? null : store.users.get(id);
        if (user == null) throw new ApiError("invalid_token");
        return user;
    }

    static long toLong(String value) throws ApiError {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            throw new ApiError(INCORRECT_INPUT);
        }
    }

    /** Non-null and not only blanks, or incorrect_input_data. */
    static String required(String value) throws ApiError {
        if (value == null || value.trim().isEmpty()) throw new ApiError(INCORRECT_INPUT);
        return value.trim();
    }

    static <T> List<T> page(List<T> list, Integer offset, Integer limit) {
        int from = Math.max(0, Math.min(offset == null ? 0 : offset, list.size()));
        int to = limit == null || limit < 0 ? list.size() : (int) Math.min((long) from + limit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    static boolean contains(String text, String search) {
        return text != null && text.toLowerCase().contains(search.toLowerCase());
    }
}
