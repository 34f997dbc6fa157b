// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The server's whole state, in memory, seeded from the data file. Entities are Gson trees;
 * dates are stored as ISO text. Callers hold the store's lock (see StandInServer).
 */
final class Store {
    /** A file uploaded by the app (transfer voucher, vaccination proof), served back by URL. */
    record Upload(String name, String contentType, byte[] data) {
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final ZoneId zone;
    final JsonObject categories;
    final JsonObject fees;
    final String transferMessage;
    final JsonObject imageColors;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> hosts = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final Map<String, JsonObject> venues = new LinkedHashMap<>();
    final List<JsonObject> providerAccounts;
    final List<JsonObject> updates;
    final List<JsonObject> discountCodes;
    final List<JsonObject> invitations;
    final List<JsonObject> cardDiscounts;
    final List<JsonObject> cardVerifications;
    final List<JsonObject> intents;
    final List<JsonObject> transfers;
    final List<JsonObject> tickets;
    final List<JsonObject> notifications;

    /** Session token → session {id, userId, device, created}. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** Provider access tokens issued for Apple log-ins → provider account. */
    final Map<String, JsonObject> appleTokens = new HashMap<>();
    /** Paymentez payments waiting for an OTP, by transaction id. */
    final Map<String, JsonObject> otpTransactions = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, byte[]> imageCache = new HashMap<>();

    volatile Gateway gateway = new Gateway.Declining();

    private Store(JsonObject data) {
        zone = ZoneId.of(orDefault(Json.str(data, "timeZone"), "UTC"));
        resolveDates(data, LocalDate.now(zone));
        categories = orEmpty(Json.obj(data, "categories"));
        fees = orEmpty(Json.obj(data, "fees"));
        transferMessage = Json.str(data, "transferMessage");
        imageColors = orEmpty(Json.obj(data, "images"));
        index(data, "users", users);
        index(data, "hosts", hosts);
        index(data, "events", events);
        index(data, "venues", venues);
        providerAccounts = Json.objects(Json.arr(data, "providerAccounts"));
        updates = Json.objects(Json.arr(data, "updates"));
        discountCodes = Json.objects(Json.arr(data, "discountCodes"));
        invitations = Json.objects(Json.arr(data, "invitations"));
        cardDiscounts = Json.objects(Json.arr(data, "cardDiscounts"));
        cardVerifications = Json.objects(Json.arr(data, "cardVerifications"));
        intents = Json.objects(Json.arr(data, "purchaseIntents"));
        transfers = Json.objects(Json.arr(data, "transfers"));
        tickets = Json.objects(Json.arr(data, "tickets"));
        notifications = Json.objects(Json.arr(data, "notifications"));
        Instant monthAgo = Instant.now().minusSeconds(30L * 24 * 3600);
        Stream.concat(events.values().stream(), hosts.values().stream()).forEach(o -> {
            defaultDate(o, "createdAt", monthAgo);
            defaultDate(o, "updatedAt", Json.instant(o, "createdAt"));
        });
        venues.values().forEach(Store::buildSeats);
    }

    static Store load(Path file) {
        try {
            return new Store(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the stand-in data file " + file.toAbsolutePath(), e);
        }
    }

    /* ---- loading ---- */

    /** Replaces every {"day": n, "time": "HH:mm"} object with the ISO date it names. */
    private void resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> resolveDates(item, today));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (v.isJsonObject() && isRelativeDate(v.getAsJsonObject())) {
                    LocalTime time = LocalTime.parse(orDefault(Json.str(v.getAsJsonObject(), "time"), "00:00"));
                    LocalDate day = today.plusDays((long) Json.num(v.getAsJsonObject(), "day", 0));
                    entry.setValue(Json.value(day.atTime(time).atZone(zone).toInstant()));
                } else {
                    resolveDates(v, today);
                }
            }
        }
    }

    private static boolean isRelativeDate(JsonObject o) {
        return o.has("day") && o.keySet().stream().allMatch(k -> k.equals("day") || k.equals("time"));
    }

    /** Expands a venue's seat rows into its seat map: id → {id, name, available, eTicketId, ...}. */
    private static void buildSeats(JsonObject venue) {
        List<String> sold = Json.strings(Json.arr(venue, "soldSeats"));
        JsonObject seats = new JsonObject();
        for (JsonObject group : Json.objects(Json.arr(venue, "seatRows"))) {
            for (String row : Json.strings(Json.arr(group, "rows"))) {
                for (int n = 1; n <= (int) Json.num(group, "perRow", 0); n++) {
                    String id = Json.str(group, "locationId") + "-" + row + n;
                    seats.add(id, Json.of("id", id, "name", row + n, "available", !sold.contains(id),
                            "eTicketId", Json.str(group, "eTicketId"), "locationId", Json.str(group, "locationId"),
                            "blueprintLabel", Json.str(group, "label")));
                }
            }
        }
        venue.add("seats", seats);
    }

    private static void index(JsonObject data, String key, Map<String, JsonObject> into) {
        for (JsonObject o : Json.objects(Json.arr(data, key))) {
            into.put(Json.str(o, "id"), o);
        }
    }

    private static void defaultDate(JsonObject o, String key, Instant value) {
        if (Json.get(o, key) == null) {
            o.add(key, Json.value(value));
        }
    }

    private static JsonObject orEmpty(JsonObject o) {
        return o == null ? new JsonObject() : o;
    }

    private static String orDefault(String s, String fallback) {
        return s == null ? fallback : s;
    }

    /* ---- ids and tokens ---- */

    static String newId(String prefix) {
        return prefix + "-" + random("0123456789abcdef", 12);
    }

    /** Upper-case letters and digits, for ticket tokens and transaction codes. */
    static String randomCode(int length) {
        return random("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", length);
    }

    static String randomDigits(int length) {
        return random("0123456789", length);
    }

    private static String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String randomToken(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /* ---- users and sessions ---- */

    JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (email.trim().equalsIgnoreCase(Json.str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject createSession(JsonObject user, String device) {
        String token = randomToken(32);
        JsonObject session = Json.of("id", token, "ttl", 1209600, "created", Instant.now(),
                "userId", Json.str(user, "id"), "device", device == null ? "Android" : device);
        sessions.put(token, session);
        return session;
    }

    /** The user of the request's session, or null when there is no valid session. */
    JsonObject currentUser(Req req) {
        String token = req.token();
        JsonObject session = token == null ? null : sessions.get(token);
        return session == null ? null : users.get(Json.str(session, "userId"));
    }

    /** The user of the request's session; 401 without one. */
    JsonObject requireUser(Req req) {
        JsonObject user = currentUser(req);
        ApiException.failIf(user == null, 401, "AUTHORIZATION_REQUIRED", "Se requiere iniciar sesión.");
        return user;
    }

    static String fullName(JsonObject user) {
        return (orDefault(Json.str(user, "name"), "") + " " + orDefault(Json.str(user, "lastname"), "")).trim();
    }

    /* ---- events ---- */

    JsonObject requireEvent(String id) {
        JsonObject event = events.get(id);
        ApiException.failIf(event == null, 404, "NOT_FOUND", "No existe el evento " + id + ".");
        return event;
    }

    /** When the event ends (its start when it has no end date). */
    static Instant endOf(JsonObject event) {
        Instant end = Json.instant(event, "endDate");
        return end != null ? end : Json.instant(event, "startDate");
    }

    static JsonObject eventTicket(JsonObject event, String ticketId) {
        for (JsonObject t : Json.objects(Json.arr(event, "tickets"))) {
            if (ticketId.equals(Json.str(t, "id"))) {
                return t;
            }
        }
        return null;
    }

    JsonObject venueOf(JsonObject event) {
        String venueId = Json.str(event, "venueId");
        return venueId == null ? null : venues.get(venueId);
    }

    /** The event's seat with that id, or null. */
    JsonObject seat(JsonObject event, String seatId) {
        JsonObject venue = venueOf(event);
        return venue == null || seatId == null ? null : Json.obj(Json.obj(venue, "seats"), seatId);
    }

    static boolean isSaved(JsonObject user, String eventId) {
        return user != null && Json.strings(Json.arr(user, "savedEvents")).contains(eventId);
    }

    String categoryName(int category) {
        return orDefault(Json.str(categories, String.valueOf(category)), "Otros");
    }

    /* ---- purchases ---- */

    JsonObject intent(String id) {
        return intents.stream().filter(i -> id != null && id.equals(Json.str(i, "id"))).findFirst().orElse(null);
    }

    /** The payment method's fee in percent of the discounted subtotal. */
    double feePercent(String method) {
        return Json.num(fees, method, 0);
    }

    /** A stored card of the user, looked up by token. */
    static JsonObject card(JsonObject user, String token) {
        for (JsonObject card : Json.objects(Json.arr(user, "cards"))) {
            if (token != null && token.equals(Json.str(card, "token"))) {
                return card;
            }
        }
        return null;
    }

    /** Discount math shared with the app: percentage plus amount, capped by max and subtotal. */
    static double discountFor(JsonObject discount, double subtotal) {
        if (discount == null) {
            return 0;
        }
        double value = 0;
        if (Json.num(discount, "percentage", 0) > 0) {
            value += subtotal * Json.num(discount, "percentage", 0) / 100;
        }
        if (Json.num(discount, "amount", 0) > 0) {
            value += Json.num(discount, "amount", 0);
        }
        double max = Json.num(discount, "maxDiscount", 0);
        if (max > 0 && value > max) {
            value = max;
        }
        return Json.money(Math.min(value, subtotal));
    }

    /* ---- notifications ---- */

    /** An unread notification about an event, shown with its default text. */
    void addNotification(String userId, int action, String eventId, String defaultText) {
        notifications.add(Json.of("id", newId("n"), "userId", userId, "action", action, "eventId", eventId,
                "metadata", new JsonObject(), "defaultText", defaultText, "read", false, "createdAt", Instant.now()));
    }

    /* ---- files ---- */

    Upload saveUpload(String prefix, String contentType, byte[] data) {
        String type = contentType == null ? "application/octet-stream" : contentType.toLowerCase(Locale.ROOT);
        String extension = type.contains("pdf") ? ".pdf" : type.contains("png") ? ".png" : ".jpg";
        Upload upload = new Upload(newId(prefix) + extension, type, data);
        uploads.put(upload.name(), upload);
        return upload;
    }
}
