// Replacement backend (not the app's real servers, which can't be had here): a local stand-in for
// the app's REST backend, its socket.io chat server and the Places web service, run as its own
// process on this machine. The README names it; tests start it through BackendServerProcess.
package brabevel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the three services and routes the REST calls of data/net/service to the *Api classes.
 * Usage: BackendServer [--port N] [--socket-port M], run from the project root (it reads
 * stubs/server/data); 0 or nothing picks a free port. On start it prints the three URLs as
 * brabevel.api.url=..., brabevel.socket.url=..., brabevel.places.url=...; mails are printed as
 * MAIL lines.
 */
public final class BackendServer {

    /** Answers one call: the returned value is the envelope's data (null for none). */
    interface Handler {
        Object handle(Request request) throws Request.ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static final String API = "/api/v1/";
    private static final String PLACES = "/maps/api/place/";
    private static final String FILES = "/files/";

    private final Store mStore;
    private final Places mPlaces;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(Store store) {
        mStore = store;
        mPlaces = new Places(store.places);
        new AccountApi(this);
        new EventsApi(this);
        new ContactsApi(this);
    }

    /**
     * Adds a route; path is a regular expression for the part after api/v1/, without slashes at
     * either end (the app sends some paths with a trailing slash and some without).
     */
    void route(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, Pattern.compile(path), handler));
    }

    public static void main(String[] args) throws Exception {
        int port = 0;
        int socketPort = 0;
        for (int i = 0; i < args.length; i += 2) {
            if (i + 1 < args.length && args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (i + 1 < args.length && args[i].equals("--socket-port")) {
                socketPort = Integer.parseInt(args[i + 1]);
            } else {
                System.err.println("usage: BackendServer [--port N] [--socket-port M]");
                System.exit(2);
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int httpPort = http.getAddress().getPort();
        if (socketPort == 0) {
            // netty-socketio does not tell the port it bound, so a free one is picked first.
            try (ServerSocket probe = new ServerSocket(0)) {
                socketPort = probe.getLocalPort();
            }
        }
        String host = "http://127.0.0.1:";
        Store store = new Store(Paths.get("stubs", "server", "data"), host + httpPort + "/");
        new SocketChat(store, socketPort).start();
        final BackendServer server = new BackendServer(store);
        http.createContext("/", server::serve);
        http.start();
        System.out.println("brabevel.api.url=" + host + httpPort + API);
        System.out.println("brabevel.socket.url=" + host + socketPort + "/");
        System.out.println("brabevel.places.url=" + host + httpPort + PLACES);
        System.out.flush();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            synchronized (mStore) {
                if (path.startsWith(API)) {
                    serveApi(exchange, trimSlashes(path.substring(API.length())));
                } else if (path.startsWith(PLACES)) {
                    Map<String, Object> answer = mPlaces.answer(trimSlashes(path.substring(PLACES.length())),
                            Request.parse(exchange.getRequestURI().getRawQuery()));
                    send(exchange, answer == null ? 404 : 200, answer == null
                            ? envelope(false, null, "not_found") : answer);
                } else if (path.startsWith(FILES) && mStore.files.containsKey(path.substring(FILES.length()))) {
                    byte[] bytes = mStore.files.get(path.substring(FILES.length()));
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                } else {
                    send(exchange, 404, envelope(false, null, "not_found"));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, envelope(false, null, "server_error"));
        } finally {
            exchange.close();
        }
    }

    private void serveApi(HttpExchange exchange, String path) throws IOException {
        for (Route route : mRoutes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                Map<String, Object> answer;
                try {
                    answer = envelope(true, route.handler.handle(new Request(mStore, exchange, matcher)), null);
                } catch (Request.ApiError e) {
                    answer = envelope(false, null, e.getMessage());
                }
                send(exchange, 200, answer);
                return;
            }
        }
        send(exchange, 404, envelope(false, null, "not_found"));
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') start++;
        while (end > start && path.charAt(end - 1) == '/') end--;
        return path.substring(start, end);
    }

    private static Map<String, Object> envelope(boolean status, Object data, String error) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", status);
        json.put("data", data);
        json.put("error", error);
        return json;
    }

    private void send(HttpExchange exchange, int code, Object json) throws IOException {
        byte[] bytes = mGson.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
