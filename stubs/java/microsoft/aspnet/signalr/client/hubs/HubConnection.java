/* Stand-in for the old SignalR Java client's hubs.HubConnection. It speaks the replacement server's long-polling hub
   protocol: POST {base}/connect, POST {base}/invoke, GET {base}/poll?connectionId=, POST {base}/disconnect (JSON bodies). */
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * Unlike the real HubConnection, it sends no negotiate request, makes no transport choice and
 * offers no received, stateChanged or connectionSlow handlers. Every exchange is a plain
 * HttpURLConnection request.
 */
public class HubConnection {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code, String url) {
            super("HTTP " + code + " from " + url);
            this.code = code;
        }
    }

    private final String base;
    private final String queryString;
    private final Logger logger;
    private final Map<String, HubProxy> proxies = new LinkedHashMap<>();
    private final ThreadPoolExecutor sender = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
        Thread t = new Thread(r, "SignalR-send");
        t.setDaemon(true);
        return t;
    });
    private Runnable onConnected, onReconnecting, onReconnected, onClosed;
    private ErrorCallback onError;
    private volatile ConnectionState state = ConnectionState.Disconnected;
    private volatile String connectionId;
    private volatile HttpURLConnection pollRequest;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        if (useDefaultUrl) {
            url = (url.endsWith("/") ? url : url + "/") + "signalr";
        }
        this.base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        this.queryString = queryString;
        this.logger = logger;
        sender.allowCoreThreadTimeOut(true);
    }

    public synchronized HubProxy createHubProxy(String hubName) {
        if (state != ConnectionState.Disconnected) {
            throw new IllegalStateException("Proxies cannot be created when the connection is started");
        }
        String key = hubName.toLowerCase(Locale.US);
        if (!proxies.containsKey(key)) {
            proxies.put(key, new HubProxy(this, hubName));
        }
        return proxies.get(key);
    }

    public void connected(Runnable handler) {
        onConnected = handler;
    }

    public void reconnecting(Runnable handler) {
        onReconnecting = handler;
    }

    public void reconnected(Runnable handler) {
        onReconnected = handler;
    }

    public void closed(Runnable handler) {
        onClosed = handler;
    }

    public void error(ErrorCallback handler) {
        onError = handler;
    }

    public SignalRFuture<Void> start() {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        synchronized (this) {
            if (state != ConnectionState.Disconnected) {
                future.setResult(null);
                return future;
            }
            state = ConnectionState.Connecting;
        }
        final JsonObject body = new JsonObject();
        // Only the first proxy's hub name is sent, while the real client's connection data lists
        // the hubs of all its proxies.
        body.addProperty("hub", proxies.isEmpty() ? null : proxies.values().iterator().next().getHubName());
        body.addProperty("query", queryString);
        sender.execute(() -> {
            try {
                String id = post("/connect", body).getAsJsonObject().get("connectionId").getAsString();
                if (state != ConnectionState.Connecting) {
                    throw new IllegalStateException("The connection was stopped while starting");
                }
                connectionId = id;
                state = ConnectionState.Connected;
                log("Connected: " + id, LogLevel.Information);
                run(onConnected);
                future.setResult(null);
                Thread poller = new Thread(this::poll, "SignalR-poll");
                poller.setDaemon(true);
                poller.start();
            } catch (Exception e) {
                state = ConnectionState.Disconnected;
                log("Connect failed: " + e, LogLevel.Critical);
                fail(e);
                future.triggerError(e);
            }
        });
        return future;
    }

    public void stop() {
        final String id;
        synchronized (this) {
            if (state == ConnectionState.Disconnected) {
                return;
            }
            state = ConnectionState.Disconnected;
            id = connectionId;
            connectionId = null;
        }
        HttpURLConnection poll = pollRequest;
        if (poll != null) {
            poll.disconnect();
        }
        Thread t = new Thread(() -> {
            if (id != null) {
                try {
                    JsonObject body = new JsonObject();
                    body.addProperty("connectionId", id);
                    post("/disconnect", body);
                } catch (IOException | RuntimeException e) {
                    log("Disconnect failed: " + e, LogLevel.Information);
                }
            }
            log("Closed", LogLevel.Information);
            run(onClosed);
        }, "SignalR-stop");
        t.setDaemon(true);
        t.start();
        try {
            t.join(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    SignalRFuture<Void> invoke(String hub, String method, Object[] args) {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        final String id = connectionId;
        if (state != ConnectionState.Connected || id == null) {
            future.triggerError(new IllegalStateException("The connection is not connected"));
            return future;
        }
        final JsonObject body = new JsonObject();
        body.addProperty("connectionId", id);
        body.addProperty("hub", hub);
        body.addProperty("method", method);
        body.add("args", GSON.toJsonTree(args == null ? new Object[]{null} : args));
        sender.execute(() -> {
            try {
                post("/invoke", body);
                future.setResult(null);
            } catch (IOException | RuntimeException e) {
                log("Invoke " + method + " failed: " + e, LogLevel.Critical);
                fail(e);
                future.triggerError(e);
            }
        });
        return future;
    }

    private void poll() {
        while (state == ConnectionState.Connected || state == ConnectionState.Reconnecting) {
            String id = connectionId;
            try {
                JsonArray messages = request("GET", "/poll?connectionId=" + URLEncoder.encode(id, "UTF-8"), null).getAsJsonArray();
                synchronized (this) {
                    if (state == ConnectionState.Reconnecting) {
                        state = ConnectionState.Connected;
                        log("Reconnected", LogLevel.Information);
                        run(onReconnected);
                    } else if (state != ConnectionState.Connected) {
                        return;
                    }
                }
                for (JsonElement m : messages) {
                    if (state != ConnectionState.Connected) {
                        return;
                    }
                    dispatch(m);
                }
            } catch (HttpStatusException e) {
                if (e.code == 404 && connectionId == id && id != null) {
                    synchronized (this) {
                        state = ConnectionState.Disconnected;
                        connectionId = null;
                    }
                    log("Connection " + id + " is unknown to the server", LogLevel.Critical);
                    run(onClosed);
                    return;
                }
                lost(e);
            } catch (IOException | RuntimeException e) {
                lost(e);
            }
        }
    }

    private void lost(Exception e) {
        synchronized (this) {
            if (state == ConnectionState.Connected) {
                state = ConnectionState.Reconnecting;
                log("Reconnecting after " + e, LogLevel.Information);
                run(onReconnecting);
            } else if (state != ConnectionState.Reconnecting) {
                return;
            }
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            state = ConnectionState.Disconnected;
        }
    }

    private void dispatch(JsonElement message) {
        try {
            JsonObject m = message.getAsJsonObject();
            log("Message: " + m, LogLevel.Verbose);
            HubProxy proxy;
            synchronized (this) {
                proxy = proxies.get(m.get("hub").getAsString().toLowerCase(Locale.US));
            }
            if (proxy != null) {
                JsonElement args = m.get("args");
                proxy.dispatch(m.get("method").getAsString(), args != null && args.isJsonArray() ? args.getAsJsonArray() : null);
            }
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    private JsonElement post(String path, JsonObject body) throws IOException {
        return request("POST", path, body);
    }

    private JsonElement request(String method, String path, JsonObject body) throws IOException {
        String url = base + path;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        boolean polling = body == null;
        if (polling) {
            pollRequest = c;
        }
        try {
            c.setRequestMethod(method);
            c.setConnectTimeout(10000);
            c.setReadTimeout(15000);
            c.setRequestProperty("Accept", "application/json");
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) {
                throw new HttpStatusException(code, url);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
        } finally {
            if (polling) {
                pollRequest = null;
            }
            c.disconnect();
        }
    }

    private void fail(Throwable e) {
        ErrorCallback callback = onError;
        if (callback != null) {
            callback.onError(e);
        }
    }

    private void run(Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    private void log(String message, LogLevel level) {
        if (logger != null) {
            logger.log(message, level);
        }
    }
}
