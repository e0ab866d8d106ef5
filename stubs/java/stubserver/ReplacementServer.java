/* Local replacement for every server the app talks to (booking backend, Nominatim-like geocoder, GraphHopper-like
   directions, Google place/geocode web APIs, app_config message file and the SignalR hub), one in-memory HTTP server
   on the JDK's com.sun.net.httpserver. Paths of the different servers do not collide, so one port serves them all. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ReplacementServer {
    private static String baseUrl;
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private ReplacementServer() {
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An HTTP status with a JSON body, thrown by handlers. */
    static final class HttpError extends RuntimeException {
        final int code;
        final JsonElement body;

        HttpError(int code, JsonElement body) {
            super(String.valueOf(body));
            this.code = code;
            this.body = body;
        }
    }

    /** A reply other than "200 with this JSON". */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static HttpError fail(int code, String message) {
        return new HttpError(code, Json.msg(message));
    }

    static final class Req {
        final String method, path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath().toLowerCase();
            while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
            path = decode(p);
            parseForm(ex.getRequestURI().getRawQuery(), query);
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                in.transferTo(bo);
                body = bo.toByteArray();
            }
        }

        /** First value of a query parameter, name matched case-insensitively; null if absent. */
        String q(String name) {
            List<String> v = qs(name);
            return v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return new ArrayList<>();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            String t = text().trim();
            if (t.isEmpty()) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw fail(400, "The request body is not valid JSON.");
        }

        Map<String, List<String>> form() {
            Map<String, List<String>> f = new LinkedHashMap<>();
            parseForm(text(), f);
            return f;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : decode(pair.substring(i + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** Registers a handler; a path ending in "/*" serves every file directly in that folder. */
    static void on(String method, String path, Handler h) {
        ROUTES.put(method + " " + path.toLowerCase(), h);
    }

    /** Starts the server once per JVM on a free loopback port and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        try {
            Store.seed();
            Backend.register();
            Places.register();
            Hub.register();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ThreadFactory daemons = r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            };
            server.setExecutor(Executors.newCachedThreadPool(daemons));
            server.createContext("/", ReplacementServer::serve);
            server.start();
            long tick = Long.getLong("stubserver.tick", 3000);
            ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(daemons);
            ticker.scheduleAtFixedRate(() -> {
                try {
                    synchronized (Store.LOCK) {
                        Dispatch.tick();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }, tick, tick, TimeUnit.MILLISECONDS);
            // Google, Nominatim and GraphHopper are reached over HTTPS at their own hosts. This
            // stub answers all of them over plain HTTP on one OS-chosen loopback port, so clients
            // must be pointed at this base URL.
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("Replacement server could not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(ex);
            Handler h = ROUTES.get(r.method + " " + r.path);
            if (h == null) h = ROUTES.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
            if (h == null) throw fail(404, "No HTTP resource was found that matches the request URI '" + r.path + "'.");
            Reply rep;
            if (r.path.endsWith("/signalr/hubs/poll")) {
                rep = reply(h.handle(r));
            } else {
                synchronized (Store.LOCK) {
                    rep = reply(h.handle(r));
                }
            }
            code = rep.code;
            type = rep.type;
            out = rep.body;
        } catch (HttpError e) {
            code = e.code;
            out = Json.GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = Json.GSON.toJson(Json.msg("An error has occurred.")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A handler's result as a reply: a Reply as is, null as 204, anything else as 200 JSON. */
    private static Reply reply(Object res) {
        if (res instanceof Reply) return (Reply) res;
        if (res == null) return new Reply(204, "application/json; charset=utf-8", new byte[0]);
        return new Reply(200, "application/json; charset=utf-8", Json.GSON.toJson(Json.el(res)).getBytes(StandardCharsets.UTF_8));
    }
}
