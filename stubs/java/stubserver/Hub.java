/* Part of the local replacement for the app's servers: the SignalR hub (AppDeviceHub) at /signalR/hubs, spoken in
   the small JSON protocol of the app's SignalR client stand-in: connect, invoke, long poll (2 s) and disconnect. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.ReplacementServer.Req;
import stubserver.Store.Zone;

import static stubserver.ReplacementServer.fail;
import static stubserver.ReplacementServer.on;

final class Hub {
    static final String BASE = "/signalR/hubs";
    static final long IDLE_MS = 60_000;
    static final Map<String, Conn> conns = new ConcurrentHashMap<>();

    private Hub() {
    }

    static final class Conn {
        String id, hub, bookingId, passengerId, lastNearby = "";
        Store.User user;
        JsonObject location;
        volatile long seen = System.currentTimeMillis();
        final LinkedBlockingQueue<JsonObject> queue = new LinkedBlockingQueue<>();
    }

    static void register() {
        on("POST", BASE + "/connect", Hub::connect);
        on("POST", BASE + "/invoke", Hub::invoke);
        on("GET", BASE + "/poll", Hub::poll);
        on("POST", BASE + "/disconnect", r -> {
            conns.remove(String.valueOf(Json.s(r.json(), "connectionId")));
            return new JsonObject();
        });
    }

    private static Object connect(Req r) {
        JsonObject b = r.json();
        String hub = Json.s(b, "hub");
        if (hub != null && !hub.equalsIgnoreCase("AppDeviceHub")) throw fail(400, "'" + hub + "' Hub could not be resolved.");
        Map<String, List<String>> q = new LinkedHashMap<>();
        ReplacementServer.parseForm(Json.s(b, "query"), q);
        Store.Token t = Store.tokens.get(first(q, "token"));
        if (t == null || t.expires < System.currentTimeMillis()) throw fail(401, "Authorization has been denied for this request.");
        Conn c = new Conn();
        c.id = Store.newId();
        c.hub = hub == null ? "AppDeviceHub" : hub;
        c.user = t.user;
        c.bookingId = first(q, "bookingId");
        c.passengerId = first(q, "passengerId");
        conns.put(c.id, c);
        return Json.o("connectionId", c.id);
    }

    private static String first(Map<String, List<String>> q, String k) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    private static Conn conn(String id) {
        Conn c = id == null ? null : conns.get(id);
        if (c == null) throw fail(404, "Unknown connection.");
        c.seen = System.currentTimeMillis();
        return c;
    }

    private static Object invoke(Req r) {
        JsonObject b = r.json();
        Conn c = conn(Json.s(b, "connectionId"));
        String method = String.valueOf(Json.s(b, "method"));
        JsonArray args = Json.arr(b, "args");
        if (method.equalsIgnoreCase("updateNearByDriver")) {
            if (args.size() < 1 || !args.get(0).isJsonObject()) throw fail(400, "updateNearByDriver needs the passenger location.");
            c.location = args.get(0).getAsJsonObject();
            JsonObject nearby = nearby(c);
            send(c, "updateNearByDriver", nearby);
            return Json.o("result", nearby);
        }
        throw fail(400, "'" + method + "' method could not be resolved.");
    }

    private static Object poll(Req r) throws InterruptedException {
        Conn c = conn(r.q("connectionId"));
        JsonArray out = new JsonArray();
        JsonObject first = c.queue.poll(2, TimeUnit.SECONDS);
        if (first != null) {
            out.add(first);
            List<JsonObject> rest = new ArrayList<>();
            c.queue.drainTo(rest);
            for (JsonObject m : rest) out.add(m);
        }
        c.seen = System.currentTimeMillis();
        return out;
    }

    static void send(Conn c, String method, JsonElement arg) {
        JsonArray args = new JsonArray();
        args.add(arg);
        c.queue.add(Json.o("hub", c.hub, "method", method, "args", args));
    }

    static void toBooking(String bookingId, String method, JsonElement arg) {
        for (Conn c : conns.values()) if (bookingId.equalsIgnoreCase(String.valueOf(c.bookingId))) send(c, method, arg.deepCopy());
    }

    /** NearbyDrivers for a connection's last passenger location; empty outside every zone. */
    static JsonObject nearby(Conn c) {
        JsonObject l = c.location;
        double lat = Json.d(l, "PickupLatitude", 0), lng = Json.d(l, "PickupLongitude", 0);
        Zone z = Store.zone(Json.s(l, "AppConfigId"));
        if (z == null || !z.contains(lat, lng)) z = Store.zoneAt(lat, lng);
        List<JsonObject> drivers = z == null ? new ArrayList<>() : Dispatch.nearby(lat, lng, Json.s(l, "VehicleTypeId"), z);
        StringBuilder ids = new StringBuilder();
        for (JsonObject d : drivers) ids.append(Json.s(Json.obj(d, "Driver"), "DriverId")).append(',');
        c.lastNearby = ids.toString();
        return Json.o("Drivers", drivers);
    }

    /** Per tick: drop idle connections; for located ones push the nearby list when it changed and each nearby driver's position. */
    static void nearbyTick() {
        long now = System.currentTimeMillis();
        conns.values().removeIf(c -> now - c.seen > IDLE_MS);
        for (Conn c : conns.values()) {
            if (c.location == null) continue;
            String before = c.lastNearby;
            JsonObject n = nearby(c);
            if (!before.equals(c.lastNearby)) send(c, "updateNearByDriver", n);
            for (JsonElement e : Json.arr(n, "Drivers")) {
                JsonObject d = Json.obj(e.getAsJsonObject(), "Driver");
                send(c, "updateNearbyDriverLocation", Json.o("Latitude", Json.d(d, "Latitude"), "Longitude", Json.d(d, "Longitude"),
                        "DriverId", Json.s(d, "DriverId"), "Speed", Json.d(d, "Speed"), "Bearing", Json.d(d, "Bearing")));
            }
        }
    }
}
