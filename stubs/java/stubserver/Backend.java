/* Part of the local replacement for the app's servers: the booking backend (token, registration, mobile state,
   quotes, bookings, cards, addresses, profile, references, reports, ratings), all in memory. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.ReplacementServer.HttpError;
import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;
import stubserver.Store.Client;
import stubserver.Store.Coupon;
import stubserver.Store.Ref;
import stubserver.Store.Trip;
import stubserver.Store.User;
import stubserver.Store.VType;
import stubserver.Store.Zone;

import static stubserver.ReplacementServer.fail;
import static stubserver.ReplacementServer.on;

final class Backend {
    static final String PASSWORD_RULE = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{6,20})";
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final double VAT = 0.20, WAITING_PER_MINUTE = 0.30, AIRPORT_CHARGE = 6.00, NIGHT_RATE = 1.25;
    static final int PAGE = 10;

    private Backend() {
    }

    static void register() {
        on("POST", "/token", Backend::token);
        on("GET", "/api/CustomerApp/appconfig", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Zone z : Store.zones) l.add(z.json());
            return l;
        });
        on("GET", "/api/mobilestate", r -> mobileState(auth(r)));
        on("POST", "/api/CustomerApp/ForgotPassword", Backend::forgotPassword);
        on("POST", "/api/CustomerApp/Registration", Backend::registration);
        on("POST", "/api/CustomerApp/device/adddevice", Backend::addDevice);
        on("DELETE", "/api/CustomerApp/device/cleardevice", r -> {
            auth(r).devices.remove(bearer(r));
            return null;
        });
        on("GET", "/api/CustomerApp/currentBookings", r -> page(r, "current"));
        on("GET", "/api/CustomerApp/upcomingBookings", r -> page(r, "upcoming"));
        on("GET", "/api/CustomerApp/historyBookings", r -> page(r, "history"));
        on("GET", "/api/CustomerApp/CurrentBooking/exists", r -> {
            Trip t = current(auth(r));
            return t == null ? null : Json.o("CurrentBookingId", t.id());
        });
        on("POST", "/api/CustomerApp/quote", Backend::quote);
        on("POST", "/api/CustomerApp/book", r -> create(auth(r), r.json(), false).b);
        on("PATCH", "/api/CustomerApp/book", Backend::cancel);
        on("GET", "/api/CustomerApp/GetBookingFinanceDetails", r -> finance(own(auth(r), r.q("bookingId"))));
        on("PUT", "/api/CustomerApp/profile/ratedriver", Backend::rate);
        on("GET", "/api/CustomerApp/references", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Ref ref : auth(r).client.refs) l.add(ref.json());
            return l;
        });
        on("GET", "/api/CustomerApp/searchreference", Backend::searchReference);
        on("GET", "/api/CustomerApp/savedLocations", r -> savedLocations(auth(r)));
        on("GET", "/api/CustomerApp/savedcards", r -> auth(r).cards);
        on("POST", "/api/CustomerApp/addcard", Backend::addCardRequest);
        on("DELETE", "/api/CustomerApp/deletecard", Backend::deleteCard);
        on("PATCH", "/api/CustomerApp/makedefault", r -> {
            User u = auth(r);
            JsonObject card = card(u, r.q("cardId"));
            for (JsonObject c : u.cards) c.addProperty("DefaultCard", c == card);
            return null;
        });
        on("PUT", "/api/account", Backend::changePassword);
        on("PATCH", "/api/passengers", Backend::changeEmail);
        on("GET", "/api/CustomerApp/profile", r -> passenger(auth(r)));
        on("PUT", "/api/CustomerApp/profile/edit", Backend::editProfile);
        on("PUT", "/api/CustomerApp/profile/uploadimage", Backend::uploadImage);
        on("GET", "/passengers/*", Backend::photo);
        on("GET", "/api/CustomerApp/passengerAddresses", r -> auth(r).addresses);
        on("POST", "/api/CustomerApp/passengerAddresses", Backend::addAddress);
        on("DELETE", "/api/CustomerApp/passengerAddresses", Backend::deleteAddress);
        on("GET", "/api/reports/booking", Backend::reports);
    }

    // ---- accounts ----

    static User newUser(String email, String password, String first, String last, String mobile, Client client) {
        User u = new User();
        u.id = Store.uid("passenger:" + email.toLowerCase());
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        u.mobile = mobile;
        u.client = client;
        Store.users.put(email.toLowerCase(), u);
        return u;
    }

    static String bearer(Req r) {
        String h = r.header("Authorization");
        return h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    static User auth(Req r) {
        Store.Token t = Store.tokens.get(String.valueOf(bearer(r)));
        if (t == null || t.expires < System.currentTimeMillis()) throw fail(401, "Authorization has been denied for this request.");
        return t.user;
    }

    private static Object token(Req r) {
        Map<String, List<String>> f = r.form();
        String grant = first(f, "grant_type"), name = first(f, "username"), password = first(f, "password");
        if (!"password".equals(grant)) {
            throw new HttpError(400, Json.o("error", "unsupported_grant_type", "error_description", "The grant type is not supported."));
        }
        User u = Store.user(name);
        if (u == null || !u.password.equals(password)) {
            throw new HttpError(400, Json.o("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
        }
        String token = Store.newToken();
        long now = System.currentTimeMillis(), expires = now + 24L * 3600 * 1000;
        Store.tokens.put(token, new Store.Token(u, expires));
        String claims = (u.staff ? "Role:Dispatcher" : "PassengerId:" + u.id + (u.client != null ? "|ClientId:" + u.client.id : ""))
                + "|TenantId:" + Store.TENANT;
        DateTimeFormatter rfc = DateTimeFormatter.RFC_1123_DATE_TIME;
        return Json.o("access_token", token, "token_type", "bearer", "expires_in", 86399, "UserId", Store.uid("user:" + u.id),
                "UserName", u.email, "Name", u.first + " " + u.last, "ImageUrl", u.imageUrl, "Email", u.email, "TenantId", Store.TENANT,
                "Claims", claims, "GoogleApiKey", Store.GOOGLE_KEY, "PassengerId", u.id,
                ".issued", rfc.format(java.time.Instant.ofEpochMilli(now).atZone(java.time.ZoneOffset.UTC)),
                ".expires", rfc.format(java.time.Instant.ofEpochMilli(expires).atZone(java.time.ZoneOffset.UTC)));
    }

    private static String first(Map<String, List<String>> f, String k) {
        List<String> v = f.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static Object registration(Req r) {
        JsonObject b = r.json();
        String first = Json.s(b, "FirstName"), last = Json.s(b, "LastName"), email = Json.s(b, "Email");
        String mobile = Json.s(b, "Mobile"), password = Json.s(b, "Password");
        if (Json.blank(first) || Json.blank(last)) throw fail(400, "Please enter your first and last name.");
        if (Json.blank(email) || !EMAIL.matcher(email.trim()).matches()) throw fail(400, "Please enter a valid email address.");
        if (!validMobile(mobile)) throw fail(400, "Please enter a valid mobile number including the country code.");
        if (password == null || !password.matches(PASSWORD_RULE)) {
            throw fail(400, "Passwords need 6 to 20 characters with a digit, a lower-case and an upper-case letter.");
        }
        if (Store.user(email) != null) throw fail(409, "Email already registered! Please try with a different email");
        newUser(email.trim(), password, first.trim(), last.trim(), mobile.replace(" ", ""), Store.appClient);
        return Json.msg("Your account has been created. You can now sign in with " + email.trim() + ".");
    }

    private static Object forgotPassword(Req r) {
        User u = Store.user(r.q("username"));
        if (u == null) throw fail(400, "We could not find an account for that email address.");
        u.resetCode = String.format("%06d", Store.RANDOM.nextInt(1000000));
        return null;
    }

    private static Object addDevice(Req r) {
        User u = auth(r);
        JsonObject b = r.json();
        if (Json.blank(Json.s(b, "Token"))) throw fail(400, "The device token is missing.");
        JsonObject d = Json.o("Id", Store.newId(), "TenantId", Store.TENANT, "PassengerId", u.id, "Name", Json.s(b, "Name"),
                "Type", Json.s(b, "Type"), "Token", Json.s(b, "Token"));
        u.devices.put(bearer(r), d);
        return d;
    }

    private static Object changePassword(Req r) {
        User u = auth(r);
        JsonObject b = r.json();
        String np = Json.s(b, "NewPassword");
        if (!u.password.equals(Json.s(b, "CurrentPassword"))) throw fail(400, "Your current password is incorrect.");
        if (np == null || !np.equals(Json.s(b, "NewPasswordRepeat"))) throw fail(400, "The new passwords do not match.");
        if (!np.matches(PASSWORD_RULE)) throw fail(400, "Passwords need 6 to 20 characters with a digit, a lower-case and an upper-case letter.");
        u.password = np;
        return null;
    }

    private static Object changeEmail(Req r) {
        User u = auth(r);
        JsonObject b = r.json();
        String id = r.q("Id") != null ? r.q("Id") : Json.s(b, "ID"), email = Json.s(b, "Email");
        if (!u.id.equalsIgnoreCase(String.valueOf(id))) throw fail(403, "You can only change your own email address.");
        if (Json.blank(email) || !EMAIL.matcher(email.trim()).matches()) throw fail(400, "Please enter a valid email address.");
        User other = Store.user(email);
        if (other != null && other != u) throw fail(409, "Email already registered");
        Store.users.remove(u.email.toLowerCase());
        u.email = email.trim();
        Store.users.put(u.email.toLowerCase(), u);
        return null;
    }

    static boolean validMobile(String m) {
        return m != null && m.replace(" ", "").matches("\\+[1-9]\\d{7,14}");
    }

    // ---- passenger, mobile state, profile ----

    static JsonObject company() {
        return Json.o("Name", "RideHub London", "Phone", "020 7946 0123", "Locale", "en-GB", "TimeZone", "Europe/London",
                "Currency", "£", "DefaultAppClientId", Store.appClient.id);
    }

    static List<Trip> trips(User u) {
        List<Trip> l = new ArrayList<>();
        for (Trip t : Store.trips.values()) if (t.owner == u) l.add(t);
        return l;
    }

    static JsonObject passenger(User u) {
        return Json.o("Id", u.id, "TenantId", Store.TENANT, "Firstname", u.first, "Surname", u.last, "FullName", u.first + " " + u.last,
                "ClientId", u.client.id, "Mobile", u.mobile, "Email", u.email, "Active", true, "Client", u.client.json(), "ImageUrl", u.imageUrl,
                "SavedAddressCount", String.valueOf(u.addresses.size()), "SavedCardsCount", String.valueOf(u.cards.size()));
    }

    static JsonObject mobileState(User u) {
        Trip cur = current(u);
        return Json.o("Passenger", passenger(u), "CurrentBooking", cur == null ? null : cur.b, "CurrentServerTime", Store.fmt(Store.now()),
                "CurrentServerUTCTime", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString(),
                "Company", company(), "PaymentMethods", u.client.paymentMethods());
    }

    private static Object editProfile(Req r) {
        User u = auth(r);
        String mobile = r.q("MobileNumber");
        if (!validMobile(mobile)) throw fail(400, "Please enter a valid mobile number including the country code.");
        u.mobile = mobile.replace(" ", "");
        return "Mobile number updated.";
    }

    private static Object uploadImage(Req r) {
        User u = auth(r);
        String type = String.valueOf(r.header("Content-Type"));
        int bi = type.indexOf("boundary=");
        if (bi < 0) throw fail(400, "Expected a multipart upload.");
        String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        byte[] image = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String headers = part.substring(0, h).toLowerCase(Locale.ROOT);
            if (headers.contains("filename=") || headers.contains("name=\"upload\"")) {
                String data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                image = data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (image == null || image.length == 0) throw fail(400, "No image was uploaded.");
        u.image = image;
        u.imageUrl = "passengers/" + u.id + ".png";
        return u.imageUrl;
    }

    /** An uploaded photo, served at the ImageUrl the upload answered with. */
    private static Object photo(Req r) {
        for (User u : Store.users.values()) {
            if (u.image != null && r.path.equals("/" + u.imageUrl.toLowerCase(Locale.ROOT))) return new Reply(200, "image/png", u.image);
        }
        throw fail(404, "No image was found at " + r.path + ".");
    }

    // ---- cards ----

    static JsonObject addCard(User u, String number, String month, String year, String name, String address, String postcode) {
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12,19}") || !luhn(digits)) throw fail(400, "The card number is not valid. Please check it and try again.");
        int m, y;
        try {
            m = Integer.parseInt(month.trim());
            y = Integer.parseInt(year.trim());
        } catch (RuntimeException e) {
            throw fail(400, "Please enter the card's expiry month and year.");
        }
        if (y < 100) y += 2000;
        LocalDate today = Store.now().toLocalDate();
        if (m < 1 || m > 12 || y * 12 + m < today.getYear() * 12 + today.getMonthValue()) throw fail(400, "This card has expired.");
        if (Json.blank(name)) throw fail(400, "Please enter the name on the card.");
        JsonObject c = Json.o("Id", Store.newId(), "CardNumber", "X".repeat(digits.length() - 4) + digits.substring(digits.length() - 4),
                "ExpirationMonth", String.format("%02d", m), "ExpirationYear", String.valueOf(y), "BillingName", name.trim(),
                "BillingAddress", address, "BillingPostcode", postcode, "DefaultCard", u.cards.isEmpty(), "Type", cardType(digits));
        u.cards.add(c);
        return c;
    }

    static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    static String cardType(String n) {
        int two = Integer.parseInt(n.substring(0, 2)), four = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) return "Visa";
        if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) return "MasterCard";
        if (two == 34 || two == 37) return "Amex";
        if (four == 6011 || two == 65) return "Discover";
        if (two == 35) return "JCB";
        if (two == 62) return "UnionPay";
        if (two == 50 || (two >= 56 && two <= 69)) return "Maestro";
        return "Unknown";
    }

    private static Object addCardRequest(Req r) {
        User u = auth(r);
        JsonObject b = r.json();
        JsonObject c = addCard(u, Json.s(b, "CardNumber"), String.valueOf(Json.s(b, "ExpirationMonth")), String.valueOf(Json.s(b, "ExpirationYear")),
                Json.s(b, "BillingName"), Json.s(b, "BillingAddress"), Json.s(b, "BillingPostcode"));
        if ("true".equals(Json.s(b, "DefaultCard"))) for (JsonObject x : u.cards) x.addProperty("DefaultCard", x == c);
        return Json.o("Message", "Your card has been added.", "Card", c);
    }

    static JsonObject card(User u, String id) {
        for (JsonObject c : u.cards) if (Json.s(c, "Id").equalsIgnoreCase(String.valueOf(id))) return c;
        throw fail(404, "Card not found.");
    }

    static JsonObject defaultCard(User u) {
        for (JsonObject c : u.cards) if ("true".equals(Json.s(c, "DefaultCard"))) return c;
        return u.cards.isEmpty() ? null : u.cards.get(0);
    }

    private static Object deleteCard(Req r) {
        User u = auth(r);
        JsonObject c = card(u, r.q("cardId"));
        for (Trip t : trips(u)) {
            if (!"history".equals(Dispatch.group(t)) && Json.s(c, "Id").equals(Json.s(t.b, "PaymentCardId"))) {
                throw fail(400, "This card pays for booking " + Json.s(t.b, "LocalId") + " and cannot be deleted yet.");
            }
        }
        u.cards.remove(c);
        if ("true".equals(Json.s(c, "DefaultCard")) && !u.cards.isEmpty()) u.cards.get(0).addProperty("DefaultCard", true);
        return null;
    }

    // ---- addresses ----

    static JsonObject address(User u, String name, Store.Place p) {
        return Json.o("Id", Store.newId(), "TenantId", Store.TENANT, "PassengerId", u.id, "Name", name, "StopSummary", p.summary(),
                "Address1", p.name, "Address2", p.street, "TownCity", p.town, "Postcode", p.postcode, "Country", "United Kingdom",
                "Latitude", p.lat, "Longitude", p.lng, "isFake", false);
    }

    private static Object addAddress(Req r) {
        User u = auth(r);
        JsonObject a = r.json();
        String name = Json.s(a, "Name");
        if (Json.blank(name)) throw fail(400, "Please give the address a name.");
        if (Json.blank(Json.s(a, "StopSummary")) && Json.blank(Json.s(a, "Address1"))) throw fail(400, "Please enter the address.");
        if (Json.d(a, "Latitude") == null || Json.d(a, "Longitude") == null) throw fail(400, "The address could not be located.");
        if (Json.blank(Json.s(a, "StopSummary"))) {
            a.addProperty("StopSummary", String.join(", ", nonBlank(Json.s(a, "Address1"), Json.s(a, "Address2"), Json.s(a, "TownCity"), Json.s(a, "Postcode"))));
        }
        if (name.equalsIgnoreCase("Home") || name.equalsIgnoreCase("Work")) u.addresses.removeIf(x -> name.equalsIgnoreCase(Json.s(x, "Name")));
        a.addProperty("Id", Store.newId());
        a.addProperty("PassengerId", u.id);
        a.addProperty("TenantId", Store.TENANT);
        u.addresses.add(a);
        return a;
    }

    private static Object deleteAddress(Req r) {
        User u = auth(r);
        String id = String.valueOf(r.q("AddressId"));
        if (!u.addresses.removeIf(a -> id.equalsIgnoreCase(Json.s(a, "Id")) || id.equalsIgnoreCase(Json.s(a, "Name")))) {
            throw fail(404, "Address not found.");
        }
        return null;
    }

    static List<String> nonBlank(String... parts) {
        List<String> l = new ArrayList<>();
        for (String p : parts) if (!Json.blank(p)) l.add(p.trim());
        return l;
    }

    private static Object savedLocations(User u) {
        List<JsonObject> mine = new ArrayList<>(), clientAddresses = new ArrayList<>(), historic = new ArrayList<>();
        for (JsonObject a : u.addresses) {
            mine.add(Json.o("Id", Json.s(a, "Id"), "Name", Json.s(a, "Name"), "StopSummary", Json.s(a, "StopSummary"), "Postcode", Json.s(a, "Postcode"),
                    "Latitude", Json.d(a, "Latitude"), "Longitude", Json.d(a, "Longitude")));
        }
        Client c = u.client;
        if (c.office != null) {
            JsonObject ca = c.office.deepCopy();
            ca.addProperty("BillingAddressStopSummary", Json.s(c.billing, "AddressStopSummary"));
            ca.addProperty("BillingLatitude", Json.d(c.billing, "Latitude"));
            ca.addProperty("BillingLongitude", Json.d(c.billing, "Longitude"));
            ca.add("KnownLocations", new JsonArray());
            clientAddresses.add(ca);
        }
        List<Trip> mine2 = trips(u);
        mine2.sort(Comparator.comparing((Trip t) -> t.due).reversed());
        Set<String> seen = new LinkedHashSet<>();
        for (Trip t : mine2) {
            for (JsonElement e : Json.arr(t.b, "BookingStops")) {
                JsonObject s = e.getAsJsonObject();
                if (historic.size() < 10 && seen.add(Json.s(s, "StopSummary"))) {
                    historic.add(Json.o("StopSummary", Json.s(s, "StopSummary"), "Postcode", Json.s(s, "Postcode"),
                            "Latitude", Json.d(s, "Latitude"), "Longitude", Json.d(s, "Longitude")));
                }
            }
        }
        return Json.o("PassengerAddress", mine, "clientAddress", clientAddresses, "HistoricLocations", historic);
    }

    // ---- references ----

    private static Object searchReference(Req r) {
        User u = auth(r);
        String id = r.q("Id") != null ? r.q("Id") : r.q("ReferenceId");
        String name = r.q("ReferenceName");
        String term = r.q("SearchTerm") != null ? r.q("SearchTerm") : r.q("query") != null ? r.q("query") : r.q("term");
        for (Ref ref : u.client.refs) {
            if (ref.id.equalsIgnoreCase(String.valueOf(id)) || ref.name.equalsIgnoreCase(String.valueOf(name))) {
                List<String> l = new ArrayList<>();
                for (String o : ref.options) if (Json.blank(term) || o.toLowerCase().contains(term.trim().toLowerCase())) l.add(o);
                return l;
            }
        }
        throw fail(404, "Reference not found.");
    }

    static void checkReferences(Client c, JsonArray given) {
        for (Ref ref : c.refs) {
            String value = null;
            for (JsonElement e : given) {
                if (e.isJsonObject() && ref.id.equalsIgnoreCase(String.valueOf(Json.s(e.getAsJsonObject(), "ClientReferenceId")))) {
                    value = Json.s(e.getAsJsonObject(), "Value");
                }
            }
            if (Json.blank(value)) {
                if (ref.mandatory) throw fail(400, "Please enter a value for " + ref.name + ".");
                continue;
            }
            if ("List".equals(ref.type) && !ref.options.contains(value.trim())) throw fail(400, "'" + value + "' is not a valid " + ref.name + ".");
            if ("Mask".equals(ref.type) && !maskMatches(ref.mask, value.trim())) throw fail(400, "'" + value + "' is not a valid " + ref.name + ".");
        }
    }

    /** Mask characters: 0 digit, 9 optional digit, A/a letter or digit, L/l letter, 'text' literal, > and < change case. */
    static boolean maskMatches(String mask, String value) {
        StringBuilder re = new StringBuilder();
        boolean literal = false;
        for (char ch : mask.toCharArray()) {
            if (ch == '\'') literal = !literal;
            else if (literal) re.append(Pattern.quote(String.valueOf(ch)));
            else if (ch == '0') re.append("\\d");
            else if (ch == '9') re.append("\\d?");
            else if (ch == 'A' || ch == 'a') re.append("[A-Za-z0-9]");
            else if (ch == 'L' || ch == 'l') re.append("[A-Za-z]");
            else if (ch != '>' && ch != '<') re.append(Pattern.quote(String.valueOf(ch)));
        }
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE).matcher(value).matches();
    }

    // ---- pricing, quotes, bookings ----

    static final class Price {
        double fare, extras, discount;
        String error;

        double total() {
            return Json.round2(fare + extras);
        }
    }

    static Price price(VType t, double miles, int mins, ZonedDateTime when, double[] pickup, String couponCode) {
        Price p = new Price();
        double fare = Math.max(t.minimum, t.base + t.perMile * miles + t.perMin * mins);
        if (when.getHour() >= 23 || when.getHour() < 5) fare *= NIGHT_RATE;
        p.fare = Json.round2(fare);
        p.extras = Places.airportNear(pickup[0], pickup[1], 1.2) != null ? AIRPORT_CHARGE : 0;
        if (!Json.blank(couponCode)) {
            String code = couponCode.trim().toUpperCase();
            Coupon c = Store.coupons.get(code);
            if (c == null) p.error = "Coupon code " + code + " is not valid.";
            else if (c.expires.isBefore(Store.now().toLocalDate())) p.error = "Coupon code " + code + " has expired.";
            else if (c.typeId != null && !c.typeId.equals(t.id)) p.error = "Coupon code " + code + " is only valid for " + Store.type(c.typeId).name + " journeys.";
            else p.discount = Json.round2(Math.min(p.total(), c.percent > 0 ? p.total() * c.percent / 100 : c.amount));
        }
        return p;
    }

    /** Stops of a posted booking, ordered by StopOrder, each with a position. */
    static List<JsonObject> stops(JsonObject b) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : Json.arr(b, "BookingStops")) {
            if (!e.isJsonObject()) continue;
            JsonObject s = e.getAsJsonObject();
            if (Json.d(s, "Latitude") == null || Json.d(s, "Longitude") == null) throw fail(400, "Every stop needs an address with a location.");
            l.add(s);
        }
        if (l.size() < 2) throw fail(400, "Please choose a pick-up and a drop-off address.");
        l.sort(Comparator.comparingDouble(s -> Json.d(s, "StopOrder", 0)));
        return l;
    }

    static List<double[]> points(List<JsonObject> stops) {
        List<double[]> pts = new ArrayList<>();
        for (JsonObject s : stops) pts.add(new double[]{Json.d(s, "Latitude"), Json.d(s, "Longitude")});
        return pts;
    }

    static Zone servingZone(double[] pickup, String zoneId) {
        Zone z = zoneId == null ? null : Store.zone(zoneId);
        if (z == null || !z.contains(pickup[0], pickup[1])) z = Store.zoneAt(pickup[0], pickup[1]);
        if (z == null) throw fail(400, "We are not serving this pick-up area yet. Please choose another address.");
        return z;
    }

    static double checkedMiles(Zone z, List<double[]> pts) {
        double miles = Geo.roadMetres(pts) / Geo.METRES_PER_MILE;
        if (miles > z.maxMiles) throw fail(400, "Journeys from " + z.name + " are limited to " + (int) z.maxMiles + " miles.");
        return miles;
    }

    private static Object quote(Req r) {
        User u = auth(r);
        JsonObject b = r.json();
        List<double[]> pts = points(stops(b));
        Zone z = servingZone(pts.get(0), r.q("appConfigId"));
        double miles = checkedMiles(z, pts), metres = Geo.roadMetres(pts);
        int mins = (int) Math.ceil(Geo.millisAtSpeed(metres) / 60000.0);
        JsonObject vt = Json.obj(b, "VehicleType");
        VType wanted = u.client.type(vt != null && Json.s(vt, "Id") != null ? Json.s(vt, "Id") : Json.s(b, "VehicleTypeId"));
        if (wanted == null) wanted = u.client.defaultType();
        ZonedDateTime when = Store.parseTime(Json.s(b, "BookedDateTime"));
        if (when == null) when = Store.now();
        List<VType> order = new ArrayList<>();
        order.add(wanted);
        for (VType t : u.client.types) if (t != wanted && t.bookable) order.add(t);
        List<JsonObject> quotes = new ArrayList<>();
        for (VType t : order) {
            Price p = price(t, miles, mins, when, pts.get(0), Json.s(b, "Coupon"));
            quotes.add(Json.o("FinalCost", p.total(), "TotalCharges", 0.0 - p.discount, "IsFixed", false, "VehicleTypeId", t.id,
                    "VehicleTypeName", t.name, "MaxPax", t.pax, "MaxBags", t.bags, "EstimatedCost", p.total(), "ActualCost", p.total(),
                    "Error", p.error != null, "ErrorMessage", p.error));
        }
        List<JsonObject> near = Dispatch.nearby(pts.get(0)[0], pts.get(0)[1], wanted.id, z);
        return Json.o("Quotes", quotes, "NearestDriverETA", near.isEmpty() ? null : near.get(0), "EstimatedDistance", Json.round2(miles),
                "EstimatedMins", mins, "Directions", Json.o("Distance", Math.round(metres), "EncodedRoute", Geo.encode(Geo.densify(pts, 200)),
                        "Success", true, "Time", (int) (Geo.millisAtSpeed(metres) / 1000)));
    }

    static String paymentMethod(String pm) {
        if (pm == null) return null;
        String l = pm.toLowerCase();
        return l.contains("card") ? "Card" : l.contains("account") ? "OnAccount" : l.contains("cash") ? "Cash" : pm;
    }

    /** Validates a posted booking, prices it and stores it as Incoming; seeding skips the lead-time and reference rules. */
    static Trip create(User u, JsonObject b, boolean seeding) {
        List<JsonObject> stops = stops(b);
        List<double[]> pts = points(stops);
        Client c = u.client;
        String typeId = Json.s(b, "VehicleTypeId");
        VType t = typeId == null ? c.defaultType() : c.type(typeId);
        if (t == null || !t.bookable) throw fail(400, "This vehicle type is not available on your account.");
        Zone z = servingZone(pts.get(0), null);
        double miles = checkedMiles(z, pts), metres = Geo.roadMetres(pts);
        int mins = (int) Math.ceil(Geo.millisAtSpeed(metres) / 60000.0);
        ZonedDateTime now = Store.now(), when = Store.parseTime(Json.s(b, "BookedDateTime"));
        if (when == null) when = now;
        JsonObject flight = Json.obj(b, "FlightInfo");
        if (!seeding && z.leadMinutes > 0 && flight == null && when.isBefore(now.plusMinutes(z.leadMinutes))) {
            throw fail(400, "Bookings from " + z.name + " need at least " + z.leadMinutes + " minutes notice.");
        }
        int pax = (int) Json.d(b, "Pax", 1), bags = (int) Json.d(b, "Bax", 0);
        if (pax > t.pax || bags > t.bags) throw fail(400, "A " + t.name + " takes at most " + t.pax + " passengers and " + t.bags + " bags.");
        String pm = paymentMethod(Json.s(b, "PaymentMethod"));
        if (pm == null) pm = c.defaultPayment;
        if (!c.paymentMethods().contains(pm)) throw fail(400, "Paying by " + pm + " is not available on your account.");
        String cardId = null;
        if (pm.equals("Card")) {
            JsonObject card = null;
            for (JsonObject x : u.cards) if (Json.s(x, "Id").equalsIgnoreCase(String.valueOf(Json.s(b, "PaymentCardId")))) card = x;
            if (card == null) card = defaultCard(u);
            if (card == null) throw fail(400, "Please add a payment card or choose another way to pay.");
            cardId = Json.s(card, "Id");
        }
        if (!seeding) checkReferences(c, Json.arr(b, "BookingValidations"));
        Price p = price(t, miles, mins, when, pts.get(0), Json.s(b, "Coupon"));
        if (p.error != null) throw fail(400, p.error);

        String id = Store.newId();
        JsonArray outStops = new JsonArray();
        for (int i = 0; i < stops.size(); i++) {
            JsonObject s = stops.get(i).deepCopy();
            s.addProperty("Id", Store.newId());
            s.addProperty("BookingId", id);
            s.addProperty("TenantId", Store.TENANT);
            s.addProperty("Type", i == 0 ? "PickUp" : "DropOff");
            s.addProperty("StopOrder", i + 1);
            s.addProperty("CreationTime", Store.fmt(now));
            outStops.add(s);
        }
        JsonObject bk = Json.o("Id", id, "LocalId", Store.nextLocalId++, "TenantId", Store.TENANT, "BookingStatus", "Incoming",
                "BookedDateTime", Store.fmt(when), "BookedDate", when.toLocalDate().toString(), "BookedTime", when.toLocalTime().toString(),
                "BookingStops", outStops, "BookingSource", "App", "LeadPassengerId", u.id, "VehicleTypeId", t.id, "VehicleTypeName", t.name,
                "VehicleType", t.json(), "Pax", pax, "Bax", bags, "PaymentMethod", pm, "PaymentCardId", cardId, "CurrencyId", Store.CURRENCY_ID,
                "DriverNotes", Json.s(b, "DriverNotes"), "PassengerNotes", Json.s(b, "PassengerNotes"),
                "PassengerNotificationPhone", Json.blank(Json.s(b, "PassengerNotificationPhone")) ? u.mobile : Json.s(b, "PassengerNotificationPhone"),
                "Coupon", Json.blank(Json.s(b, "Coupon")) ? null : Json.s(b, "Coupon").trim().toUpperCase(), "Discount", p.discount,
                "EstimatedCost", p.total(), "ExtrasCost", p.extras, "WaitingTime", 0.0, "EstimatedDistance", Json.round2(miles),
                "EstimatedDuration", mins, "EstimatedMins", mins, "EncodedRoute", Geo.encode(Geo.densify(pts, 200)), "NextStop", 1,
                "isCancelled", false, "TextConfirmation", b.get("TextConfirmation"), "TextOnArrival", b.get("TextOnArrival"),
                "CallOnArrival", b.get("CallOnArrival"), "EmailOnArrival", b.get("EmailOnArrival"),
                "BookingValidations", Json.arr(b, "BookingValidations"), "CreationTime", Store.fmt(now), "CreationUserId", Store.uid("user:" + u.id));
        if (flight != null) {
            JsonObject f = flight.deepCopy();
            if (Json.blank(Json.s(f, "Id"))) f.addProperty("Id", Store.newId());
            bk.add("FlightInfo", f);
            bk.addProperty("FlightInfoId", Json.s(f, "Id"));
        }
        Trip tr = new Trip();
        tr.b = bk;
        tr.owner = u;
        tr.due = when;
        Store.trips.put(id, tr);
        return tr;
    }

    static Trip own(User u, String id) {
        Trip t = id == null ? null : Store.trips.get(id.toLowerCase());
        if (t == null || t.owner != u) throw fail(404, "Booking not found.");
        return t;
    }

    static Trip current(User u) {
        Trip best = null;
        for (Trip t : trips(u)) if ("current".equals(Dispatch.group(t)) && (best == null || t.due.isBefore(best.due))) best = t;
        return best;
    }

    private static Object page(Req r, String group) {
        User u = auth(r);
        List<Trip> l = new ArrayList<>();
        for (Trip t : trips(u)) if (group.equals(Dispatch.group(t))) l.add(t);
        Comparator<Trip> byDue = Comparator.comparing(t -> t.due);
        l.sort("history".equals(group) ? byDue.reversed() : byDue);
        int pageNo = 1;
        try {
            pageNo = Math.max(1, Integer.parseInt(String.valueOf(r.q("pageNumber")).trim()));
        } catch (NumberFormatException ignored) {
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = (pageNo - 1) * PAGE; i < Math.min(l.size(), pageNo * PAGE); i++) out.add(l.get(i).b);
        return out;
    }

    private static Object cancel(Req r) {
        Trip t = own(auth(r), r.q("id"));
        if (!"-1".equals(Json.s(r.json(), "BookingStatus"))) throw fail(400, "Only cancelling (BookingStatus -1) is supported.");
        String s = t.status();
        String to = s.equals("Arrived") ? "COA"
                : List.of("Incoming", "Unconfirmed", "PreAllocated", "Allocated", "OnRoute").contains(s) ? "Cancelled" : null;
        if (to == null) throw fail(400, "Booking cannot be cancelled");
        Dispatch.finish(t, null, to, Store.now());
        Dispatch.changed(t);
        return t.b;
    }

    private static Object rate(Req r) {
        Trip t = own(auth(r), r.q("bookingId"));
        if (!"Completed".equals(t.status())) throw fail(400, "Only completed trips can be rated.");
        int rating;
        try {
            rating = (int) Double.parseDouble(String.valueOf(r.q("rating")));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) throw fail(400, "Ratings go from 1 to 5 stars.");
        t.b.addProperty("DriverScore", (double) rating);
        return null;
    }

    /** Finance lines of a booking: the estimate until it completes, then the final charges; amounts as decimal strings. */
    static JsonObject finance(Trip t) {
        String s = t.status();
        VType vt = Store.type(Json.s(t.b, "VehicleTypeId"));
        boolean cancelled = s.equals("Cancelled") || s.equals("COA");
        double fare = s.equals("Cancelled") ? 0 : s.equals("COA") ? vt.minimum : Json.d(t.b, "EstimatedCost", 0) - Json.d(t.b, "ExtrasCost", 0);
        int waitMin = cancelled ? 0 : (int) Json.d(t.b, "WaitingTime", 0);
        double waiting = waitMin * WAITING_PER_MINUTE, extras = cancelled ? 0 : Json.d(t.b, "ExtrasCost", 0);
        double discount = cancelled ? 0 : Json.d(t.b, "Discount", 0);
        List<JsonObject> adj = new ArrayList<>(), ext = new ArrayList<>();
        if (discount > 0) {
            Coupon c = Store.coupons.get(Json.s(t.b, "Coupon"));
            adj.add(Json.o("Name", "Coupon " + Json.s(t.b, "Coupon"), "Amount", Json.money(-discount), "Type", "Discount", "TaxId", "VAT20",
                    "TaxAmount", Json.money(-discount * VAT), "AmountType", c != null && c.percent > 0 ? "Percentage" : "Fixed"));
        }
        if (extras > 0) {
            ext.add(Json.o("Expense", "Airport pick-up charge", "Note", "Airport drop-off and parking", "Amount", Json.money(extras),
                    "DriverAmount", Json.money(extras), "TaxAmount", Json.money(extras * VAT), "DriverTaxAmount", "0.00"));
        }
        double net = fare + waiting + extras - discount, tax = net * VAT;
        return Json.o("Id", t.id(), "LocalId", Json.s(t.b, "LocalId"), "EstimatedDistance", Json.s(t.b, "EstimatedDistance"),
                "ActualCost", Json.money(fare), "ActualTax", Json.money(fare * VAT), "WaitingTime", waitMin,
                "WaitingCost", Json.money(waiting), "WaitingTax", Json.money(waiting * VAT),
                "AdjustmentsTotal", Json.money(0.0 - discount), "AdjustmentsTax", Json.money(0.0 - discount * VAT), "Adjustments", adj,
                "ExtrasTotal", Json.money(extras), "ExtrasTax", Json.money(extras * VAT), "Extras", ext,
                "InvoiceCost", Json.money(net + tax), "InvoiceTax", Json.money(tax));
    }

    // ---- reports ----

    private static Object reports(Req r) {
        User u = auth(r);
        LocalDate from, to;
        try {
            from = LocalDate.parse(String.valueOf(r.q("From")).substring(0, 10));
            to = LocalDate.parse(String.valueOf(r.q("To")).substring(0, 10));
        } catch (RuntimeException e) {
            throw fail(400, "From and To must be dates (yyyy-MM-dd).");
        }
        if (to.isBefore(from)) {
            LocalDate x = from;
            from = to;
            to = x;
        }
        String ids = String.valueOf(r.q("PassengerIds")).replace("'", "");
        if (r.q("PassengerIds") != null && !ids.toLowerCase().contains(u.id)) throw fail(403, "You can only see your own reports.");
        boolean monthly = "mm".equalsIgnoreCase(r.q("PeriodLength"));
        Map<String, double[]> groups = new LinkedHashMap<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) groups.putIfAbsent(period(d, monthly), new double[9]);
        double[] tot = new double[9];
        for (Trip t : trips(u)) {
            LocalDate d = t.due.toLocalDate();
            if (d.isBefore(from) || d.isAfter(to)) continue;
            double[] g = groups.get(period(d, monthly));
            double invoice = Json.d(t.b, "InvoiceCost", 0), actual = Json.d(t.b, "ActualCost", 0);
            String pm = Json.s(t.b, "PaymentMethod");
            boolean cancelled = "Cancelled".equals(t.status()) || "COA".equals(t.status());
            double[] add = {1, invoice, actual, cancelled ? 1 : 0, cancelled ? invoice : 0, "OnAccount".equals(pm) ? 1 : 0,
                    "OnAccount".equals(pm) ? invoice : 0, "Cash".equals(pm) ? 1 : 0, "Cash".equals(pm) ? invoice : 0};
            for (int i = 0; i < 9; i++) {
                g[i] += add[i];
                tot[i] += add[i];
            }
        }
        List<JsonObject> grouped = new ArrayList<>();
        for (Map.Entry<String, double[]> e : groups.entrySet()) {
            double[] g = e.getValue();
            grouped.add(Json.o("Period", e.getKey(), "Bookings", (int) g[0], "InvoiceCost", Json.round2(g[1]), "ActualCost", Json.round2(g[2]),
                    "CancelBookingsCount", (int) g[3], "CancelBookingsCost", Json.round2(g[4]), "AccountBookingsCount", (int) g[5],
                    "AccountBookingsCost", Json.round2(g[6]), "CashBookingsCount", (int) g[7], "CashBookingsCost", Json.round2(g[8])));
        }
        JsonObject totals = Json.o("TotalBookings", (int) tot[0], "TotalInvoiceCost", Json.round2(tot[1]), "TotalActualCost", Json.round2(tot[2]),
                "TotalCancelledBookings", (int) tot[3], "TotalCancelledBookingsCost", Json.round2(tot[4]), "TotalAccountBookings", (int) tot[5],
                "TotalAccountBookingsCost", Json.round2(tot[6]), "TotalCashBookings", (int) tot[7], "TotalCashBookingsCost", Json.round2(tot[8]));
        return Json.o("Totals", totals, "Company", company(), "Grouped_2", grouped);
    }

    private static String period(LocalDate d, boolean monthly) {
        return monthly ? d.toString().substring(0, 7) : d.toString();
    }

    static Matcher match(String regex, String s) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(s == null ? "" : s);
        return m.find() ? m : null;
    }
}
