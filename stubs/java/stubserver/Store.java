/* Part of the local replacement for the app's servers: the in-memory state (tenant, clients, vehicle types and tariffs,
   users, tokens, zones, places, flights, coupons, drivers, bookings) and the demo data it starts with. */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    static final Object LOCK = new Object();
    static final String TENANT = "d2962380-c361-4b43-b93d-bc67abb06d21";
    static final String CURRENCY_ID = "b575b96a-490d-e611-80c8-141877289421";
    /**
     * Google accepts any key issued to a project. Places.denied in this stub accepts only this
     * fixed value and answers REQUEST_DENIED to every other key, including a genuine one.
     */
    static final String GOOGLE_KEY = "local-dev-key";
    /** The device-local zone the app writes its local booking times in (read each time, tests may change it). */
    static ZoneId tz() {
        return ZoneId.systemDefault();
    }
    static final SecureRandom RANDOM = new SecureRandom();

    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Token> tokens = new HashMap<>();
    static final Map<String, Client> clients = new LinkedHashMap<>();
    static final List<VType> types = new ArrayList<>();
    static final List<Zone> zones = new ArrayList<>();
    static final List<Place> places = new ArrayList<>();
    static final List<Flight> flights = new ArrayList<>();
    static final Map<String, Coupon> coupons = new LinkedHashMap<>();
    static final List<Drv> drivers = new ArrayList<>();
    static final Map<String, Trip> trips = new LinkedHashMap<>();
    static int nextLocalId = 1001;
    static Client appClient;

    private Store() {
    }

    static final class Token {
        final User user;
        final long expires;

        Token(User user, long expires) {
            this.user = user;
            this.expires = expires;
        }
    }

    static final class VType {
        String id, name, desc;
        int pax, bags;
        boolean isDefault, bookable;
        double base, perMile, perMin, minimum;

        JsonObject json() {
            return Json.o("Id", id, "Name", name, "TenantId", TENANT, "Description", desc, "MaxPax", pax, "MaxBax", bags,
                    "ImageUrl", "vehicletypes/" + name.toLowerCase() + ".png", "AppBookable", bookable, "IsDefault", isDefault);
        }
    }

    static final class Ref {
        String id, name, type, mask;
        boolean mandatory;
        List<String> options = new ArrayList<>();

        JsonObject json() {
            return Json.o("Id", id, "ReferenceName", name, "ReferenceType", type, "Mandatory", mandatory, "Value", mask,
                    "ShowList", "List".equals(type), "AllowAddToList", false, "Active", true);
        }
    }

    static final class Client {
        String id, name, defaultPayment;
        boolean onAccount;
        List<VType> types = new ArrayList<>();
        List<Ref> refs = new ArrayList<>();
        JsonObject office, billing;

        JsonObject json() {
            List<JsonObject> vts = new ArrayList<>();
            for (VType t : types) vts.add(t.json());
            return Json.o("Id", id, "Name", name, "DefaultCurrencyId", CURRENCY_ID, "Active", "true", "OnHold", false,
                    "DefaultPaymentType", defaultPayment, "ImageUrl", "clients/" + id + ".png", "VehicleTypes", vts);
        }

        VType type(String typeId) {
            for (VType t : types) if (t.id.equalsIgnoreCase(String.valueOf(typeId))) return t;
            return null;
        }

        VType defaultType() {
            for (VType t : types) if (t.isDefault && t.bookable) return t;
            return types.get(0);
        }

        List<String> paymentMethods() {
            return onAccount ? Arrays.asList("Card", "OnAccount", "Cash") : Arrays.asList("Card", "Cash");
        }
    }

    static final class User {
        String id, email, password, first, last, mobile, imageUrl = "", resetCode;
        Client client;
        boolean staff; // a tenant dispatcher account: no passenger claim
        byte[] image;
        final List<JsonObject> cards = new ArrayList<>(), addresses = new ArrayList<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
    }

    static final class Zone {
        String id, name, unavailable;
        List<double[]> ring;
        double maxMiles, timeMultiplier;
        int leadMinutes, etaCap;

        boolean contains(double lat, double lng) {
            return Geo.inside(ring, lat, lng);
        }

        JsonObject json() {
            return Json.o("Id", id, "TenantId", TENANT, "Name", name, "EncodedPath", Geo.encode(ring),
                    "MaximumDistance", fmt(maxMiles), "DriverETACap", String.valueOf(etaCap), "LeadTime", String.valueOf(leadMinutes),
                    "TimeMultiplier", fmt(timeMultiplier), "DriverETAUnavailable", unavailable, "VisibleDriverSetting", "All");
        }

        private static String fmt(double v) {
            return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
        }
    }

    static final class Place {
        String id, placeId, name, street, town, postcode, type, code, icao;
        double lat, lng;

        String summary() {
            return name + ", " + street + ", " + town + " " + postcode;
        }

        boolean airport() {
            return "Airport".equals(type);
        }
    }

    static final class Flight {
        String number, originCode, origin, terminal;
        Place destination;
        LocalTime scheduled;
        int delayMinutes;
    }

    static final class Coupon {
        String code, typeId;
        double percent, amount;
        LocalDate expires;
    }

    static final class Drv {
        String id, first, last, callsign, phone, typeId, make, model, colour, reg, bookingId;
        double lat, lng, bearing, speed;

        JsonObject json() {
            return Json.o("Id", id, "TenantId", TENANT, "Firstname", first, "Surname", last, "FullDriverName", first + " " + last,
                    "Callsign", callsign, "Phone", phone, "Mobile", phone, "Email", first.toLowerCase() + "@drivers.example",
                    "ImageUrl", "drivers/" + id + ".png", "Active", true, "SubContractor", false);
        }

        JsonObject vehicle() {
            return Json.o("Make", make, "Model", model, "Colour", colour, "Registration", reg, "Name", make + " " + model);
        }

        JsonObject location() {
            return Json.o("Latitude", lat, "Longitude", lng, "DriverId", id, "Speed", speed, "Bearing", bearing);
        }
    }

    /** A booking and the dispatch state behind it. */
    static final class Trip {
        JsonObject b;
        User owner;
        ZonedDateTime due;
        Drv driver;
        List<double[]> path;
        double travelled, step;
        List<Double> stopMarks = new ArrayList<>();

        String id() {
            return Json.s(b, "Id");
        }

        String status() {
            return Json.s(b, "BookingStatus");
        }
    }

    static String uid(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    static String newToken() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static ZonedDateTime now() {
        return ZonedDateTime.now(tz()).truncatedTo(ChronoUnit.SECONDS);
    }

    static String fmt(ZonedDateTime t) {
        return t.truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    /** Accepts an offset date-time or a local yyyy-MM-dd'T'HH:mm:ss (read in the server's zone); null if neither. */
    static ZonedDateTime parseTime(String s) {
        if (Json.blank(s)) return null;
        try {
            return ZonedDateTime.parse(s.trim(), DateTimeFormatter.ISO_DATE_TIME).withZoneSameInstant(tz());
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s.trim()).atZone(tz());
            } catch (RuntimeException e2) {
                return null;
            }
        }
    }

    static User user(String email) {
        return email == null ? null : users.get(email.trim().toLowerCase());
    }

    static Zone zoneAt(double lat, double lng) {
        for (Zone z : zones) if (z.contains(lat, lng)) return z;
        return null;
    }

    static Zone zone(String id) {
        for (Zone z : zones) if (z.id.equalsIgnoreCase(String.valueOf(id))) return z;
        return null;
    }

    static VType type(String id) {
        for (VType t : types) if (t.id.equalsIgnoreCase(String.valueOf(id))) return t;
        return null;
    }

    static Place place(String idOrPlaceId) {
        for (Place p : places) if (p.id.equalsIgnoreCase(idOrPlaceId) || p.placeId.equals(idOrPlaceId)) return p;
        return null;
    }

    static Place nearest(double lat, double lng) {
        Place best = null;
        for (Place p : places) if (best == null || Geo.dist(lat, lng, p.lat, p.lng) < Geo.dist(lat, lng, best.lat, best.lng)) best = p;
        return best;
    }

    // ---- demo data ----

    static void seed() {
        VType saloon = vtype("Saloon", "Standard saloon car", 4, 2, true, 3.00, 1.80, 0.25, 8.00);
        VType estate = vtype("Estate", "Estate car with extra luggage space", 4, 4, false, 3.50, 2.00, 0.28, 10.00);
        VType exec = vtype("Executive", "Executive car", 3, 2, false, 6.00, 3.20, 0.45, 18.00);
        VType mpv = vtype("MPV", "People carrier for up to 6", 6, 4, false, 5.00, 2.60, 0.35, 14.00);

        Client acme = client("Acme Ltd", "Card", true, saloon, estate, exec, mpv);
        acme.office = clientAddress("Acme Ltd, 1 Canada Square, London E14 5AB", 51.5049, -0.0195);
        acme.billing = clientAddress("Acme Ltd Accounts, 20 Fenchurch Street, London EC3M 3BY", 51.5113, -0.0835);
        Ref cc = ref(acme, "Cost Centre", "List", null, true);
        cc.options.addAll(Arrays.asList("CC100 Sales", "CC200 Engineering", "CC300 Marketing", "CC400 Operations"));
        ref(acme, "PO Number", "Mask", "'PO'00000", false);
        ref(acme, "Reason", "FreeText", null, false);
        appClient = client("RideHub App Passengers", "Card", false, saloon, estate, mpv);

        zones.add(zone("Central London", 50, 0, 1.35, 30, 51.70, -0.55, 51.70, 0.30, 51.38, 0.30, 51.33, -0.10, 51.38, -0.55));
        zones.add(zone("Gatwick", 40, 60, 1.2, 20, 51.20, -0.25, 51.20, -0.10, 51.10, -0.10, 51.10, -0.25));

        place("Heathrow Airport Terminal 5", "Wallis Road, Longford", "Hounslow", "TW6 2GA", 51.4700, -0.4543, "Airport", "LHR", "EGLL");
        place("London City Airport", "Hartmann Road", "London", "E16 2PX", 51.5048, 0.0495, "Airport", "LCY", "EGLC");
        place("Gatwick Airport North Terminal", "North Terminal Approach", "Crawley", "RH6 0PJ", 51.1610, -0.1773, "Airport", "LGW", "EGKK");
        place("King's Cross Station", "Euston Road", "London", "N1 9AL", 51.5308, -0.1238, "Train Station", "KGX", null);
        place("Paddington Station", "Praed Street", "London", "W2 1HB", 51.5154, -0.1755, "Train Station", "PAD", null);
        place("Waterloo Station", "Waterloo Road", "London", "SE1 8SW", 51.5031, -0.1132, "Train Station", "WAT", null);
        place("Oxford Circus Underground Station", "Oxford Street", "London", "W1B 3AG", 51.5152, -0.1418, "Underground", "OXC", null);
        place("British Museum", "Great Russell Street", "London", "WC1B 3DG", 51.5194, -0.1270, "Place", null, null);
        place("Tower of London", "Tower Hill", "London", "EC3N 4AB", 51.5081, -0.0759, "Place", null, null);
        place("Buckingham Palace", "The Mall", "London", "SW1A 1AA", 51.5014, -0.1419, "Place", null, null);
        place("One Canada Square", "Canary Wharf", "London", "E14 5AB", 51.5049, -0.0195, "Place", null, null);
        place("Wembley Stadium", "South Way", "Wembley", "HA9 0WS", 51.5560, -0.2796, "Place", null, null);
        place("Royal Observatory Greenwich", "Blackheath Avenue", "London", "SE10 8XJ", 51.4769, -0.0005, "Place", null, null);
        Place home = place("221B Baker Street", "Marylebone", "London", "NW1 6XE", 51.5238, -0.1586, "Place", null, null);
        Place work = place("30 St Mary Axe", "City of London", "London", "EC3A 8EP", 51.5145, -0.0803, "Place", null, null);

        flight("BA117", "JFK", "New York JFK", "LHR", "5", "07:30", 12);
        flight("VS4", "JFK", "New York JFK", "LHR", "3", "11:20", 0);
        flight("BA8701", "EDI", "Edinburgh", "LCY", "1", "09:15", 5);
        flight("EZY8602", "GVA", "Geneva", "LGW", "N", "10:05", 25);

        coupon("WELCOME10", 10, 0, LocalDate.now(tz()).plusYears(1), null);
        coupon("FIVEOFF", 0, 5, LocalDate.now(tz()).plusMonths(6), null);
        coupon("SPRING2020", 15, 0, LocalDate.of(2020, 5, 31), null);
        coupon("EXEC20", 20, 0, LocalDate.now(tz()).plusYears(1), exec.id);

        driver("Callum", "Brindley", "101", saloon, "Toyota", "Prius", "Silver", "LK19 ABC", 51.5152, -0.1418);
        driver("Amira", "Khan", "102", saloon, "Skoda", "Octavia", "Black", "LD20 XYZ", 51.5308, -0.1238);
        driver("Tobin", "Ashcombe", "103", estate, "Volkswagen", "Passat Estate", "Grey", "LF68 DEF", 51.5031, -0.1132);
        driver("Priya", "Patel", "104", exec, "Mercedes-Benz", "E-Class", "Black", "LG21 EXE", 51.5049, -0.0195);
        driver("Daniel", "Okafor", "105", mpv, "Ford", "Galaxy", "Blue", "LH70 MPV", 51.5154, -0.1755);
        driver("Mirela", "Fenwick", "106", saloon, "Kia", "Niro", "White", "LJ22 KIA", 51.4710, -0.4500);

        User demo = Backend.newUser("demo@example.com", "Demo1234!", "Demo", "Passenger", "+447700900123", acme);
        Backend.addCard(demo, "4111111111111111", "12", "2030", "Demo Passenger", "221B Baker Street, London", "NW1 6XE");
        Backend.addCard(demo, "5555555555554444", "08", "2029", "Demo Passenger", "30 St Mary Axe, London", "EC3A 8EP");
        demo.addresses.add(Backend.address(demo, "Home", home));
        demo.addresses.add(Backend.address(demo, "Work", work));
        seedBookings(demo, home, work);
        Backend.newUser("dispatcher@example.com", "Dispatch1!", "Dana", "Dispatcher", "+447700900999", null).staff = true;
    }

    private static void seedBookings(User u, Place home, Place work) {
        ZonedDateTime now = now();
        LocalDate today = now.toLocalDate();
        String visa = Json.s(u.cards.get(0), "Id");
        Trip up = seedTrip(u, today.plusDays(1).atTime(9, 0), "Saloon", "Card", visa, null, home, at("LHR"));
        up.b.add("BookingValidations", Json.el(List.of(Json.o("ClientReferenceId", u.client.refs.get(0).id,
                "Value", "CC200 Engineering", "Mandatory", true))));
        Trip t1 = seedTrip(u, today.minusDays(2).atTime(8, 15), "Executive", "OnAccount", null, "WELCOME10", work, at("KGX"));
        t1.b.addProperty("WaitingTime", 7.0);
        Dispatch.finish(t1, drivers.get(3), "Completed", now.minusDays(2));
        Trip t2 = seedTrip(u, today.minusDays(1).atTime(18, 40), "Saloon", "Card", visa, null, at("PAD"), home);
        Dispatch.finish(t2, drivers.get(0), "Completed", now.minusDays(1));
        t2.b.addProperty("DriverScore", 5.0);
        Trip t3 = seedTrip(u, today.minusDays(4).atTime(13, 0), "Saloon", "Cash", null, null, home, at("Tower of London"));
        Dispatch.finish(t3, null, "Cancelled", now.minusDays(4));
        Trip t4 = seedTrip(u, today.minusDays(10).atTime(8, 0), "MPV", "Cash", null, null, at("LHR"), home);
        Flight f = flights.get(0);
        JsonObject info = Places.flightJson(f, today.minusDays(10));
        t4.b.add("FlightInfo", info);
        t4.b.addProperty("FlightInfoId", Json.s(info, "Id"));
        Dispatch.finish(t4, drivers.get(4), "Completed", now.minusDays(10));
    }

    private static Trip seedTrip(User u, LocalDateTime when, String typeName, String pay, String cardId, String coupon, Place from, Place to) {
        VType t = null;
        for (VType x : types) if (x.name.equals(typeName)) t = x;
        JsonObject req = Json.o("BookedDateTime", when.toString(), "VehicleTypeId", t.id, "PaymentMethod", pay, "PaymentCardId", cardId,
                "Coupon", coupon, "BookingSource", "App", "BookingStops", List.of(Places.stopJson(from), Places.stopJson(to)));
        return Backend.create(u, req, true);
    }

    private static VType vtype(String name, String desc, int pax, int bags, boolean def, double base, double mile, double min, double minimum) {
        VType t = new VType();
        t.id = uid("vehicletype:" + name);
        t.name = name;
        t.desc = desc;
        t.pax = pax;
        t.bags = bags;
        t.isDefault = def;
        t.bookable = true;
        t.base = base;
        t.perMile = mile;
        t.perMin = min;
        t.minimum = minimum;
        types.add(t);
        return t;
    }

    private static Client client(String name, String pay, boolean onAccount, VType... vts) {
        Client c = new Client();
        c.id = uid("client:" + name);
        c.name = name;
        c.defaultPayment = pay;
        c.onAccount = onAccount;
        c.types.addAll(Arrays.asList(vts));
        clients.put(c.id, c);
        return c;
    }

    private static JsonObject clientAddress(String summary, double lat, double lng) {
        return Json.o("AddressStopSummary", summary, "Latitude", lat, "Longitude", lng);
    }

    private static Ref ref(Client c, String name, String type, String mask, boolean mandatory) {
        Ref r = new Ref();
        r.id = uid("reference:" + c.id + name);
        r.name = name;
        r.type = type;
        r.mask = mask;
        r.mandatory = mandatory;
        c.refs.add(r);
        return r;
    }

    private static Zone zone(String name, double maxMiles, int lead, double mult, int cap, double... latLng) {
        Zone z = new Zone();
        z.id = uid("zone:" + name);
        z.name = name;
        z.maxMiles = maxMiles;
        z.leadMinutes = lead;
        z.timeMultiplier = mult;
        z.etaCap = cap;
        z.unavailable = "No drivers are near you right now. Please book for later.";
        z.ring = new ArrayList<>();
        for (int i = 0; i < latLng.length; i += 2) z.ring.add(new double[]{latLng[i], latLng[i + 1]});
        return z;
    }

    private static Place place(String name, String street, String town, String pc, double lat, double lng, String type, String code, String icao) {
        Place p = new Place();
        p.id = uid("location:" + name);
        // The id copies the ChIJ prefix seen on Google place IDs, but the rest is the first 23 hex
        // digits of a name-based UUID. It therefore uses only hex characters and stays the same
        // across restarts for a given place name.
        p.placeId = "ChIJ" + uid("place:" + name).replace("-", "").substring(0, 23);
        p.name = name;
        p.street = street;
        p.town = town;
        p.postcode = pc;
        p.lat = lat;
        p.lng = lng;
        p.type = type;
        p.code = code;
        p.icao = icao;
        places.add(p);
        return p;
    }

    /** Place by code or exact name (seed helper). */
    private static Place at(String codeOrName) {
        for (Place p : places) if (codeOrName.equals(p.code) || codeOrName.equals(p.name)) return p;
        throw new IllegalArgumentException(codeOrName);
    }

    private static void flight(String no, String fromCode, String from, String toCode, String terminal, String time, int delay) {
        Flight f = new Flight();
        f.number = no;
        f.originCode = fromCode;
        f.origin = from;
        f.destination = at(toCode);
        f.terminal = terminal;
        f.scheduled = LocalTime.parse(time);
        f.delayMinutes = delay;
        flights.add(f);
    }

    private static void coupon(String code, double percent, double amount, LocalDate expires, String typeId) {
        Coupon c = new Coupon();
        c.code = code;
        c.percent = percent;
        c.amount = amount;
        c.expires = expires;
        c.typeId = typeId;
        coupons.put(code, c);
    }

    private static void driver(String first, String last, String callsign, VType t, String make, String model, String colour, String reg,
                               double lat, double lng) {
        Drv d = new Drv();
        d.id = uid("driver:" + callsign);
        d.first = first;
        d.last = last;
        d.callsign = callsign;
        d.phone = "+447700900" + callsign;
        d.typeId = t.id;
        d.make = make;
        d.model = model;
        d.colour = colour;
        d.reg = reg;
        d.lat = lat;
        d.lng = lng;
        d.bearing = Integer.parseInt(callsign) * 47 % 360;
        drivers.add(d);
    }
}
