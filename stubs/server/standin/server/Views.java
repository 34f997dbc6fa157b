// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Collection;

/**
 * Turns stored entities into the JSON the app reads (its pojos' field names). URLs are built
 * from the request's API base, so images always come from this server.
 */
final class Views {
    private Views() {
    }

    /** "rock" → base/images/rock.png; "/uploads/x.jpg" → base/uploads/x.jpg; full URLs as they are. */
    static String url(String ref, String base) {
        if (ref == null) {
            return null;
        } else if (ref.startsWith("http://") || ref.startsWith("https://")) {
            return ref;
        } else if (ref.startsWith("/")) {
            return base + ref;
        }
        return base + "/images/" + ref + ".png";
    }

    static JsonElement image(String ref, String base) {
        if (ref == null) {
            return JsonNull.INSTANCE;
        }
        String id = ref.substring(ref.lastIndexOf('/') + 1).replaceAll("\\.\\w+$", "");
        return Json.of("id", id, "url", url(ref, base));
    }

    static JsonObject user(JsonObject u, String base) {
        return Json.of("id", Json.str(u, "id"), "name", Json.str(u, "name"), "lastname", Json.str(u, "lastname"),
                "email", Json.str(u, "email"), "emailVerified", Json.bool(u, "emailVerified"),
                "image", image(Json.str(u, "image"), base));
    }

    static JsonObject session(JsonObject session, JsonObject user, String base) {
        JsonObject out = session.deepCopy();
        out.add("user", user(user, base));
        return out;
    }

    static JsonObject host(JsonObject h, String base) {
        JsonObject out = h.deepCopy();
        out.add("image", image(Json.str(h, "image"), base));
        return out;
    }

    /** An event as the app's Event pojo, with its host and the viewer's attending flag. */
    static JsonObject event(Store store, JsonObject e, JsonObject viewer, String base) {
        JsonObject out = e.deepCopy();
        out.add("image", image(Json.str(e, "image"), base));
        JsonArray payments = new JsonArray();
        Json.strings(Json.arr(e, "payments")).forEach(name -> payments.add(Json.of("name", name)));
        out.add("payments", payments);
        JsonObject host = store.hosts.get(Json.str(e, "hostId"));
        out.add("host", host == null ? JsonNull.INSTANCE : host(host, base));
        out.addProperty("attending", Store.isSaved(viewer, Json.str(e, "id")));
        for (String flag : new String[] {"online", "sellActive", "proofOfVaccination"}) {
            out.addProperty(flag, Json.bool(e, flag));
        }
        return out;
    }

    static JsonArray events(Store store, Collection<JsonObject> list, JsonObject viewer, String base) {
        JsonArray out = new JsonArray();
        list.forEach(e -> out.add(event(store, e, viewer, base)));
        return out;
    }

    static JsonObject seat(JsonObject seat) {
        return Json.of("id", Json.str(seat, "id"), "name", Json.str(seat, "name"),
                "blueprintLabel", Json.str(seat, "blueprintLabel"), "available", Json.bool(seat, "available"),
                "eTicketId", Json.str(seat, "eTicketId"));
    }

    static JsonObject ticket(Store store, JsonObject t, Filter filter, JsonObject viewer, String base) {
        JsonObject event = store.events.get(Json.str(t, "eventId"));
        JsonObject eventTicket = event == null ? null : Store.eventTicket(event, Json.str(t, "eventTicketId"));
        JsonObject seat = event == null ? null : store.seat(event, Json.str(t, "seatId"));
        JsonObject out = Json.of("id", Json.str(t, "id"), "eventId", Json.str(t, "eventId"),
                "eventTicketId", Json.str(t, "eventTicketId"),
                "ticketName", eventTicket == null ? "Entrada" : Json.str(eventTicket, "name"),
                "displayName", Json.str(t, "displayName"), "createdAt", Json.str(t, "createdAt"),
                "isUsed", Json.bool(t, "isUsed"), "token", Json.str(t, "token"),
                "seat", seat == null ? null : seat(seat), "userId", Json.str(t, "userId"));
        if ((filter == null || filter.includes("event")) && event != null) {
            out.add("event", event(store, event, viewer, base));
        }
        if (filter != null && filter.includes("eventTicket") && eventTicket != null) {
            out.add("eventTicket", eventTicket.deepCopy());
        }
        return out;
    }

    /** A saved vaccination proof; its file URL made absolute. */
    static JsonObject vaccinationProof(JsonObject p, String base) {
        JsonObject out = p.deepCopy();
        JsonObject file = Json.obj(out, "file");
        if (file != null) {
            file.addProperty("url", url(Json.str(file, "url"), base));
        }
        return out;
    }

    /** A Paymentez card as the SDK's Card JSON; the seeded OTP stays on the server. */
    static JsonObject card(JsonObject card) {
        JsonObject out = card.deepCopy();
        out.remove("otp");
        return out;
    }

    static JsonObject intent(Store store, JsonObject i, boolean withEvent, JsonObject viewer, String base) {
        JsonObject out = new JsonObject();
        i.entrySet().stream().filter(e -> !e.getKey().startsWith("_"))
                .forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
        if (Json.get(i, "storedCards") != null) {
            JsonArray cards = new JsonArray();
            Json.objects(Json.arr(i, "storedCards")).forEach(c -> cards.add(card(c)));
            out.add("storedCards", cards);
        }
        JsonObject event = store.events.get(Json.str(i, "eventId"));
        if (withEvent && event != null) {
            out.add("event", event(store, event, viewer, base));
        }
        return out;
    }

    static JsonObject transfer(Store store, JsonObject t, String base) {
        JsonObject user = store.users.get(Json.str(t, "userId"));
        JsonObject intent = store.intent(Json.str(t, "intentId"));
        return Json.of("id", Json.str(t, "id"), "message", Json.str(t, "message"),
                "reviewed", Json.bool(t, "reviewed"), "approved", Json.bool(t, "approved"),
                "reviewMsg", Json.str(t, "reviewMsg"), "createdAt", Json.str(t, "createdAt"),
                "userId", Json.str(t, "userId"), "user", user == null ? null : user(user, base),
                "image", image(Json.str(t, "image"), base), "intentId", Json.str(t, "intentId"),
                "intent", intent == null ? null : intent(store, intent, true, user, base));
    }

    /** A notification; its actor is the gift's sender for action 7, else the event. */
    static JsonObject notification(Store store, JsonObject n, JsonObject viewer, String base) {
        JsonElement actor = JsonNull.INSTANCE;
        if (Json.str(n, "actorUserId") != null && store.users.containsKey(Json.str(n, "actorUserId"))) {
            actor = user(store.users.get(Json.str(n, "actorUserId")), base);
        } else if (Json.str(n, "eventId") != null && store.events.containsKey(Json.str(n, "eventId"))) {
            actor = event(store, store.events.get(Json.str(n, "eventId")), viewer, base);
        }
        JsonObject metadata = Json.obj(n, "metadata") == null ? new JsonObject() : Json.obj(n, "metadata").deepCopy();
        return Json.of("id", Json.str(n, "id"), "action", (int) Json.num(n, "action", 0), "actor", actor,
                "metadata", metadata, "defaultText", Json.str(n, "defaultText"),
                "createdAt", Json.str(n, "createdAt"), "read", Json.bool(n, "read"));
    }
}
