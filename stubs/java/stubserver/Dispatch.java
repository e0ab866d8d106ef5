/* Part of the local replacement for the app's servers: the dispatch simulation. Each tick allocates drivers to due
   bookings, moves them to the pick-up and along the stops (OnRoute, Arrived, InProgress, Completed), lets free drivers
   wander, and pushes the changes to the hub connections. */
package stubserver;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import stubserver.Store.Drv;
import stubserver.Store.Trip;
import stubserver.Store.VType;
import stubserver.Store.Zone;

final class Dispatch {
    static final int ALLOCATE_MINUTES = 15, DEPART_MINUTES = 10;
    static final double GRAMS_CO2_PER_KM = 120;
    private static final Random RANDOM = new Random(7);

    private Dispatch() {
    }

    /** current (the states the live screen draws: its driver has set off), upcoming or history, by state. */
    static String group(Trip t) {
        switch (t.status()) {
            case "OnRoute":
            case "Arrived":
            case "InProgress":
                return "current";
            case "Allocated":
            case "Incoming":
            case "Unconfirmed":
            case "PreAllocated":
                return "upcoming";
            default:
                return "history";
        }
    }

    static long minutesUntil(Trip t) {
        return Duration.between(Store.now(), t.due).toMinutes();
    }

    static void tick() {
        for (Trip t : new ArrayList<>(Store.trips.values())) advance(t);
        for (Drv d : Store.drivers) if (d.bookingId == null) wander(d);
        Hub.nearbyTick();
    }

    private static void advance(Trip t) {
        ZonedDateTime now = Store.now();
        JsonObject b = t.b;
        switch (t.status()) {
            case "Incoming":
            case "Unconfirmed":
            case "PreAllocated": {
                if (minutesUntil(t) > ALLOCATE_MINUTES) return;
                double[] p = pickup(t);
                Drv d = null;
                for (Drv x : Store.drivers) {
                    if (x.bookingId == null && x.typeId.equals(Json.s(b, "VehicleTypeId"))
                            && (d == null || Geo.dist(p[0], p[1], x.lat, x.lng) < Geo.dist(p[0], p[1], d.lat, d.lng))) d = x;
                }
                if (d == null) return;
                d.bookingId = t.id();
                t.driver = d;
                assign(b, d);
                b.addProperty("BookingStatus", "Allocated");
                changed(t);
                // A driver allocated within the departure window sets off at once.
            }
            case "Allocated":
                if (minutesUntil(t) > DEPART_MINUTES) return;
                List<double[]> leg = new ArrayList<>();
                leg.add(new double[]{t.driver.lat, t.driver.lng});
                leg.add(pickup(t));
                startPath(t, Geo.densify(leg, 100));
                b.addProperty("BookingStatus", "OnRoute");
                b.addProperty("DriverOnRouteDateTime", Store.fmt(now));
                changed(t);
                return;
            case "OnRoute":
                if (!move(t)) return;
                b.addProperty("BookingStatus", "Arrived");
                b.addProperty("DriverArrivedDateTime", Store.fmt(now));
                changed(t);
                return;
            case "Arrived": {
                if (now.isBefore(t.due)) return;
                List<double[]> stops = Backend.points(Backend.stops(b));
                startPath(t, Geo.densify(stops, 100));
                t.stopMarks.clear();
                double run = 0;
                for (int i = 1; i < stops.size(); i++) t.stopMarks.add(run += Geo.dist(stops.get(i - 1), stops.get(i)));
                b.addProperty("BookingStatus", "InProgress");
                b.addProperty("POBDateTime", Store.fmt(now));
                b.addProperty("NextStop", 2);
                changed(t);
                return;
            }
            case "InProgress": {
                boolean end = move(t);
                int next = 2;
                for (int i = 0; i < t.stopMarks.size() - 1; i++) if (t.travelled >= t.stopMarks.get(i) - 1) next = i + 3;
                if (end) {
                    finish(t, null, "Completed", now);
                } else if (next == (int) Json.d(b, "NextStop", 2)) {
                    return;
                }
                b.addProperty("NextStop", end ? t.stopMarks.size() + 1 : next);
                changed(t);
                return;
            }
            default:
        }
    }

    private static double[] pickup(Trip t) {
        return Backend.points(Backend.stops(t.b)).get(0);
    }

    private static void assign(JsonObject b, Drv d) {
        b.add("Driver", d.json());
        b.add("Vehicle", d.vehicle());
        b.addProperty("DriverId", d.id);
        b.addProperty("VehicleId", Store.uid("vehicle:" + d.reg));
    }

    /** Each path takes 2 to 6 ticks, about one tick per 1.5 km. */
    private static void startPath(Trip t, List<double[]> path) {
        t.path = path;
        t.travelled = 0;
        double len = Geo.length(path);
        t.step = len / Math.max(2, Math.min(6, Math.ceil(len / 1500)));
    }

    /** Moves the driver one step along the trip's path and pushes the position; true once at the end. */
    private static boolean move(Trip t) {
        double len = Geo.length(t.path);
        t.travelled = Math.min(len, t.travelled + t.step);
        double[] p = Geo.along(t.path, t.travelled);
        Drv d = t.driver;
        d.lat = p[0];
        d.lng = p[1];
        d.bearing = p[2];
        d.speed = t.travelled >= len ? 0 : Geo.SPEED_MS;
        Hub.toBooking(t.id(), "updateDriverLocation", d.location());
        return t.travelled >= len - 1;
    }

    /** Ends a booking as Completed, Cancelled or COA, sets its final charges and frees its driver. */
    static void finish(Trip t, Drv assigned, String status, ZonedDateTime at) {
        JsonObject b = t.b;
        if (assigned != null) assign(b, assigned);
        b.addProperty("BookingStatus", status);
        b.addProperty("ModificationTime", Store.fmt(at));
        if (status.equals("Completed")) {
            if (!b.has("POBDateTime")) {
                b.addProperty("DriverOnRouteDateTime", Store.fmt(t.due.minusMinutes(12)));
                b.addProperty("DriverArrivedDateTime", Store.fmt(t.due.minusMinutes(1)));
                b.addProperty("POBDateTime", Store.fmt(t.due.plusMinutes((long) Json.d(b, "WaitingTime", 0))));
            }
            JsonObject f = Backend.finance(t);
            double net = Double.parseDouble(Json.s(f, "InvoiceCost")) - Double.parseDouble(Json.s(f, "InvoiceTax"));
            b.addProperty("ActualCost", Json.round2(net));
            b.addProperty("InvoiceCost", Json.round2(Double.parseDouble(Json.s(f, "InvoiceCost"))));
            b.addProperty("CarbonEmissions", (double) Math.round(Json.d(b, "EstimatedDistance", 0) * Geo.METRES_PER_MILE / 1000 * GRAMS_CO2_PER_KM));
            b.addProperty("JobClearDateTime", Store.fmt(at));
            b.addProperty("NextStop", Backend.stops(b).size());
        } else {
            b.addProperty("isCancelled", true);
            VType vt = Store.type(Json.s(b, "VehicleTypeId"));
            double fee = status.equals("COA") ? vt.minimum : 0;
            b.addProperty("ActualCost", fee);
            b.addProperty("InvoiceCost", Json.round2(fee * (1 + Backend.VAT)));
        }
        if (t.driver != null) {
            t.driver.bookingId = null;
            t.driver.speed = 0;
        }
        t.driver = null;
        t.path = null;
    }

    static void changed(Trip t) {
        Hub.toBooking(t.id(), "updateBookingInfoForPassenger", t.b.deepCopy());
    }

    private static void wander(Drv d) {
        d.bearing = (d.bearing + RANDOM.nextInt(81) - 40 + 360) % 360;
        double[] next = Geo.move(new double[]{d.lat, d.lng}, d.bearing, 25);
        if (Store.zoneAt(next[0], next[1]) == null) {
            d.bearing = (d.bearing + 180) % 360;
            return;
        }
        d.lat = next[0];
        d.lng = next[1];
        d.speed = Geo.SPEED_MS;
    }

    /** Free drivers (of the vehicle type, if one is given) whose ETA to the point is within the zone's cap, nearest first. */
    static List<JsonObject> nearby(double lat, double lng, String typeId, Zone z) {
        List<Drv> found = new ArrayList<>();
        boolean anyType = Json.blank(typeId) || Store.type(typeId) == null;
        for (Drv d : Store.drivers) {
            if (d.bookingId == null && (anyType || d.typeId.equalsIgnoreCase(typeId)) && eta(d, lat, lng) <= z.etaCap) found.add(d);
        }
        found.sort(Comparator.comparingDouble(d -> Geo.dist(lat, lng, d.lat, d.lng)));
        List<JsonObject> out = new ArrayList<>();
        for (Drv d : found.subList(0, Math.min(10, found.size()))) {
            double miles = Geo.dist(lat, lng, d.lat, d.lng) * Geo.ROAD_FACTOR / Geo.METRES_PER_MILE;
            out.add(Json.o("Distance", String.format(java.util.Locale.UK, "%.2f", miles), "ETA", String.valueOf(eta(d, lat, lng)),
                    "Driver", Json.o("DriverId", d.id, "Latitude", d.lat, "Longitude", d.lng, "Bearing", d.bearing, "Speed", d.speed)));
        }
        return out;
    }

    static int eta(Drv d, double lat, double lng) {
        double metres = Geo.dist(lat, lng, d.lat, d.lng) * Geo.ROAD_FACTOR;
        return (int) Math.max(1, Math.ceil(metres / Geo.SPEED_MS / 60));
    }
}
