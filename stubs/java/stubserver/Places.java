/* Part of the local replacement for the app's servers: places from a small London gazetteer, served as the
   Nominatim-like reverse geocoder, the GraphHopper-like /route, Google place autocomplete/geocode/nearby search,
   the backend's location, postcode, airport and flight look-ups, and the app_config message file. */
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import stubserver.ReplacementServer.HttpError;
import stubserver.ReplacementServer.Req;
import stubserver.Store.Flight;
import stubserver.Store.Place;

import static stubserver.ReplacementServer.fail;
import static stubserver.ReplacementServer.on;

final class Places {
    static final String POSTCODE = "([A-Z]{1,2}[0-9][A-Z0-9]?)\\s*([0-9][A-Z]{2})?";

    private Places() {
    }

    static void register() {
        on("GET", "/app_config/301FD400-A0FC-496F-A630-BCB6A6DD5BE7.json", r -> Messages.catalogue());
        on("GET", "/reverse.php", Places::reverse);
        on("GET", "/route", Places::route);
        on("GET", "/maps/api/place/autocomplete/json", Places::autocomplete);
        on("GET", "/maps/api/geocode/json", Places::geocode);
        on("GET", "/maps/api/place/nearbysearch/json", Places::nearbySearch);
        on("GET", "/api/CustomerApp/LocationSearch", Places::locationSearch);
        on("GET", "/api/LocationSearch/postcodeSearch", Places::postcodeSearch);
        on("GET", "/api/locationsearch/nearby-airports", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Place p : airportsNear(num(r, "latitude"), num(r, "longitude"), parse(r.q("maxDistance"), 0.75) * 1.609344)) l.add(location(p));
            return l;
        });
        on("GET", "/api/Locations", r -> {
            Backend.auth(r);
            Matcher m = Backend.match("guid'([^']+)'", r.q("$filter"));
            List<JsonObject> l = new ArrayList<>();
            for (Place p : Store.places) if (m == null || p.id.equalsIgnoreCase(m.group(1))) l.add(location(p));
            return l;
        });
        on("GET", "/api/flightinfo/getflightinfo", Places::flightInfo);
    }

    static double parse(String s, double def) {
        try {
            return s == null ? def : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double num(Req r, String name) {
        double v = parse(r.q(name), Double.NaN);
        if (Double.isNaN(v)) throw fail(400, "The parameter " + name + " must be a number.");
        return v;
    }

    static String text(Place p) {
        return (p.name + " " + p.street + " " + p.town + " " + p.postcode + " " + (p.code == null ? "" : p.code)).toLowerCase(Locale.ROOT).replace("'", "");
    }

    static List<Place> airportsNear(double lat, double lng, double km) {
        List<Place> l = new ArrayList<>();
        for (Place p : Store.places) if (p.airport() && Geo.dist(lat, lng, p.lat, p.lng) <= km * 1000) l.add(p);
        l.sort(Comparator.comparingDouble(p -> Geo.dist(lat, lng, p.lat, p.lng)));
        return l;
    }

    static Place airportNear(double lat, double lng, double km) {
        List<Place> l = airportsNear(lat, lng, km);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject location(Place p) {
        return Json.o("Id", p.id, "TenantId", Store.TENANT, "Name", p.name, "Type", p.type, "Postcode", p.postcode, "Searchable", "true",
                "Latitude", p.lat, "Longitude", p.lng, "Code", p.code, "ICAO", p.icao);
    }

    static JsonObject stopJson(Place p) {
        return Json.o("StopSummary", p.summary(), "Address1", p.name, "Address2", p.street, "TownCity", p.town, "Postcode", p.postcode,
                "Country", "United Kingdom", "Latitude", p.lat, "Longitude", p.lng);
    }

    // ---- geocoder ----

    private static Object reverse(Req r) {
        double lat = num(r, "lat"), lng = num(r, "lon");
        Place p = Store.nearest(lat, lng);
        double d = Geo.dist(lat, lng, p.lat, p.lng);
        // Nominatim reverse-geocodes anywhere its map data covers. In this stub the answer is
        // always the nearest gazetteer place, and a point more than 80 km from every place gets
        // the "Unable to geocode" error.
        if (d > 80_000) return Json.o("error", "Unable to geocode");
        boolean at = d <= 300;
        String outward = p.postcode.split(" ")[0];
        String display = at ? p.name + ", " + p.street + ", " + p.town + ", Greater London, England, " + p.postcode + ", United Kingdom"
                : "Near " + p.name + ", " + p.town + ", " + outward + ", United Kingdom";
        // Nominatim returns the found object's own place_id and its lat and lon as strings. This
        // stub builds place_id from the queried coordinates and echoes those coordinates as
        // numbers. Points that differ by 1e-5 degree therefore get different ids: lat 51.5 and lon
        // -0.12 give 5150000 * 31 - 12000 = 159638000.
        return Json.o("place_id", String.valueOf(Math.abs((long) (lat * 1e5) * 31 + (long) (lng * 1e5))), "lat", lat, "lon", lng,
                "display_name", display, "address", Json.o("road", at ? p.street : null, "suburb", p.street, "city", p.town,
                        "state_district", "Greater London", "state", "England", "postcode", at ? p.postcode : outward,
                        "country", "United Kingdom", "country_code", "gb"));
    }

    // ---- directions ----

    private static Object route(Req r) {
        List<double[]> pts = new ArrayList<>();
        for (String v : r.qs("point")) {
            String[] ll = v.split(",");
            if (ll.length != 2) continue;
            double lat = parse(ll[0], Double.NaN), lng = parse(ll[1], Double.NaN);
            if (!Double.isNaN(lat) && !Double.isNaN(lng)) pts.add(new double[]{lat, lng});
        }
        if (pts.size() < 2) throw new HttpError(400, Json.o("message", "At least 2 points have to be specified", "Message", "At least 2 points have to be specified"));
        double metres = Geo.roadMetres(pts);
        long ms = Geo.millisAtSpeed(metres);
        // GraphHopper includes turn instructions and a bbox in each path by default. This stub
        // returns neither, reports zero climb and descent, and takes the time only from the road
        // distance, so a profile or vehicle parameter changes nothing.
        JsonObject path = Json.o("distance", Math.round(metres * 10) / 10.0, "time", ms, "weight", ms / 1000.0, "points", Geo.encode(Geo.densify(pts, 200)),
                "points_encoded", true, "snapped_waypoints", Geo.encode(pts), "ascend", 0, "descend", 0);
        return Json.o("paths", List.of(path), "info", Json.o("copyrights", List.of("local replacement server"), "took", 0));
    }

    // ---- Google ----

    private static JsonObject denied(Req r) {
        if (Store.GOOGLE_KEY.equals(r.q("key"))) return null;
        return Json.o("status", "REQUEST_DENIED", "error_message", "The provided API key is invalid.", "predictions", List.of(), "results", List.of());
    }

    private static Object autocomplete(Req r) {
        JsonObject no = denied(r);
        if (no != null) return no;
        String input = r.q("input"), comp = r.q("components");
        if (Json.blank(input)) return Json.o("status", "INVALID_REQUEST", "predictions", List.of());
        // Google searches whatever country the components filter names. This gazetteer has only
        // London places, so a components value without country:uk or country:gb always ends in
        // ZERO_RESULTS.
        boolean uk = comp == null || comp.toLowerCase().matches(".*country:(uk|gb).*");
        List<JsonObject> out = new ArrayList<>();
        String[] words = input.toLowerCase(Locale.ROOT).replace("'", "").split("[^a-z0-9]+");
        for (Place p : Store.places) {
            if (!uk || out.size() >= 5) break;
            boolean all = true;
            for (String w : words) if (!w.isEmpty() && !text(p).contains(w)) all = false;
            if (!all) continue;
            String secondary = p.street + ", " + p.town + ", UK", description = p.name + ", " + secondary;
            int at = Math.max(0, description.toLowerCase().indexOf(words.length > 0 ? words[0] : ""));
            out.add(Json.o("description", description, "place_id", p.placeId, "id", p.id, "reference", p.placeId,
                    "types", List.of(p.airport() ? "airport" : "establishment"),
                    "matched_substrings", List.of(Json.o("offset", at, "length", words.length > 0 ? words[0].length() : 0)),
                    "terms", List.of(Json.o("offset", 0, "value", p.name), Json.o("offset", p.name.length() + 2, "value", secondary)),
                    "structured_formatting", Json.o("main_text", p.name, "secondary_text", secondary)));
        }
        return Json.o("predictions", out, "status", out.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    private static Object geocode(Req r) {
        JsonObject no = denied(r);
        if (no != null) return no;
        String placeId = r.q("place_id"), address = r.q("address");
        JsonObject result = null;
        if (!Json.blank(placeId)) {
            Place p = Store.place(placeId.trim());
            if (p != null) result = result(p, null, null);
        } else if (!Json.blank(address)) {
            result = geocodeAddress(address);
        } else {
            // Google's geocoder also accepts latlng (reverse geocoding) or components alone. In
            // this stub a request with neither place_id nor address is always INVALID_REQUEST.
            return Json.o("status", "INVALID_REQUEST", "results", List.of());
        }
        return result == null ? Json.o("status", "ZERO_RESULTS", "results", List.of()) : Json.o("status", "OK", "results", List.of(result));
    }

    /** Best gazetteer match by the place's name, postcode (full, then outward code) and words; a free-text address keeps its own words. */
    private static JsonObject geocodeAddress(String address) {
        String upper = address.toUpperCase(Locale.ROOT), lower = address.toLowerCase(Locale.ROOT);
        Matcher pc = Backend.match("\\b" + POSTCODE + "\\b", upper);
        Place best = null;
        int bestScore = 0;
        for (Place p : Store.places) {
            int score = 0;
            if (lower.contains(p.name.toLowerCase(Locale.ROOT))) score += 2;
            if (pc != null && pc.group(2) != null && p.postcode.replace(" ", "").equals(pc.group(1) + pc.group(2))) score += 4;
            else if (pc != null && p.postcode.startsWith(pc.group(1) + " ")) score += 2;
            for (String w : lower.replace("'", "").split("[^a-z0-9]+")) {
                if (w.length() >= 3 && !w.equals("london") && text(p).contains(w)) score++;
            }
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        if (best == null || bestScore < 2) return null;
        if (lower.contains(best.name.toLowerCase(Locale.ROOT))) return result(best, null, null);
        String[] parts = address.split(",");
        String postcode = pc != null && pc.group(2) != null ? pc.group(1) + " " + pc.group(2) : best.postcode;
        return result(best, parts[0].trim(), postcode);
    }

    private static JsonObject result(Place p, String line1, String postcode) {
        String first = line1 == null ? p.name : line1, pc = postcode == null ? p.postcode : postcode;
        List<JsonObject> comps = new ArrayList<>();
        comps.add(Json.o("long_name", first, "short_name", first, "types", List.of(line1 == null ? "point_of_interest" : "route")));
        comps.add(Json.o("long_name", p.town, "short_name", p.town, "types", List.of("postal_town")));
        comps.add(Json.o("long_name", "Greater London", "short_name", "Greater London", "types", List.of("administrative_area_level_2", "political")));
        comps.add(Json.o("long_name", "United Kingdom", "short_name", "GB", "types", List.of("country", "political")));
        comps.add(Json.o("long_name", pc, "short_name", pc, "types", List.of("postal_code")));
        // For a free-text address Google puts the pin on that address. This stub always returns
        // the coordinates of the matched gazetteer place, marks them APPROXIMATE, and builds the
        // place_id from that place's id plus the hash of the first address line.
        return Json.o("formatted_address", first + ", " + (line1 == null ? p.street + ", " : "") + p.town + " " + pc + ", UK",
                "geometry", Json.o("location", Json.o("lat", p.lat, "lng", p.lng), "location_type", line1 == null ? "ROOFTOP" : "APPROXIMATE"),
                "address_components", comps, "place_id", line1 == null ? p.placeId : p.placeId + "-" + Math.abs(first.hashCode()),
                "types", List.of(line1 == null ? "establishment" : "street_address"));
    }

    private static Object nearbySearch(Req r) {
        JsonObject no = denied(r);
        if (no != null) return no;
        String[] ll = String.valueOf(r.q("location")).split(",");
        if (ll.length != 2) return Json.o("status", "INVALID_REQUEST", "results", List.of());
        List<JsonObject> out = new ArrayList<>();
        // Google's nearby search returns any kind of place, narrowed by type or keyword and ranked
        // by prominence unless rankby=distance is sent. This stub ignores those parameters and
        // returns only gazetteer airports within radius metres, nearest first. It falls back to
        // 1500 m when radius is missing, where Google requires it unless rankby=distance is given.
        for (Place p : airportsNear(parse(ll[0], 0), parse(ll[1], 0), parse(r.q("radius"), 1500) / 1000)) {
            out.add(Json.o("name", p.name, "place_id", p.placeId, "vicinity", p.street + ", " + p.town, "types", List.of("airport"),
                    "geometry", Json.o("location", Json.o("lat", p.lat, "lng", p.lng))));
        }
        return Json.o("results", out, "status", out.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    // ---- backend look-ups ----

    private static Object locationSearch(Req r) {
        String term = r.q("SearchTerm");
        List<JsonObject> out = new ArrayList<>();
        if (term == null || term.trim().length() < 2) return out;
        String t = term.trim().toLowerCase(Locale.ROOT);
        for (Place p : Store.places) {
            if (out.size() < 10 && (text(p).contains(t) || (p.icao != null && p.icao.toLowerCase().contains(t)))) {
                out.add(Json.o("Id", p.id, "Name", p.name, "PredictionSecondary", p.street.replace(",", "") + ", " + p.town + ", " + p.postcode, "TownCity", p.town, "Type", p.type,
                        "Searchable", "true", "Code", p.code, "ICAO", p.icao, "Postcode", p.postcode, "Latitude", p.lat, "Longitude", p.lng));
            }
        }
        return out;
    }

    private static Object postcodeSearch(Req r) {
        String q = String.valueOf(r.q("postcode")).toUpperCase(Locale.ROOT).replaceAll("\\s", "");
        List<Place> exact = new ArrayList<>(), prefix = new ArrayList<>();
        for (Place p : Store.places) {
            String pc = p.postcode.replace(" ", "");
            if (q.length() < 2) break;
            if (pc.equals(q)) exact.add(p);
            else if (pc.startsWith(q)) prefix.add(p);
        }
        List<Place> l = exact.isEmpty() ? prefix : exact;
        if (l.isEmpty()) throw fail(404, "No addresses found for that postcode.");
        List<List<String>> rows = new ArrayList<>();
        for (Place p : l) rows.add(List.of(p.name, p.street, p.town));
        return Json.o("Latitude", l.get(0).lat, "Longitude", l.get(0).lng, "Addresses", rows);
    }

    private static Object flightInfo(Req r) {
        String no = String.valueOf(r.q("flightno")).toUpperCase(Locale.ROOT).replaceAll("\\s", "");
        LocalDate day = Store.now().toLocalDate();
        String date = r.q("flightDate");
        if (!Json.blank(date)) {
            try {
                day = LocalDate.parse(date.trim().substring(0, 10), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
            } catch (RuntimeException e) {
                throw fail(400, "The flight date must look like MM/dd/yyyy.");
            }
        }
        for (Flight f : Store.flights) if (f.number.equals(no)) return flightJson(f, day);
        throw fail(404, "We could not find flight " + no + ".");
    }

    static JsonObject flightJson(Flight f, LocalDate day) {
        ZonedDateTime scheduled = day.atTime(f.scheduled).atZone(Store.tz()), arrival = scheduled.plusMinutes(f.delayMinutes);
        ZonedDateTime now = Store.now();
        String status = arrival.isBefore(now) ? "Landed" : f.delayMinutes > 0 ? "Delayed" : "Scheduled";
        Place to = f.destination;
        return Json.o("Id", Store.uid("flight:" + f.number + day), "TenantId", Store.TENANT, "Arrival", true, "FlightNumber", f.number,
                "OriginCode", f.originCode, "Origin", f.origin, "DestinationCode", to.code, "Destination", to.name, "Terminal", f.terminal,
                "SuggestedAddressId", to.id, "SuggestedAddress", to.summary(), "ScheduledArrivalTime", Store.fmt(scheduled),
                "ArrivalTime", Store.fmt(arrival), "Status", status, "Notes", "Driver waits in the arrivals hall.", "MinsAfterLanding", "15",
                "LastUpdate", Store.fmt(now), "AlertString", f.delayMinutes > 0 ? "Delayed by " + f.delayMinutes + " minutes" : null);
    }
}
