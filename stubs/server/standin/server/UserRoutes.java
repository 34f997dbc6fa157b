// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The signed-in user's data under /users/me. */
final class UserRoutes {
    private static final Comparator<JsonObject> NEWEST_FIRST =
            Comparator.comparing((JsonObject o) -> Json.instant(o, "createdAt")).reversed();

    private final Store store;

    private UserRoutes(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        UserRoutes u = new UserRoutes(store);
        r.get("/users/me/tickets", u::tickets);
        r.get("/users/me/savedEvents", u::savedEvents);
        r.get("/users/me/purchase-intents", u::purchaseIntents);
        r.get("/users/me/transfers", u::transfers);
        r.get("/users/me/notifications", u::notifications);
        r.get("/users/me/notifications/count", req -> u.notificationCount(req, false));
        r.delete("/users/me/notifications/count", req -> u.notificationCount(req, true));
        r.get("/users/me/vaccinationProofs", u::vaccinationProofs);
    }

    private List<JsonObject> ownedBy(List<JsonObject> items, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items) {
            if (Json.str(user, "id").equals(Json.str(item, "userId"))) {
                list.add(item);
            }
        }
        return list;
    }

    /** Tickets with the filter's where/order/limit; include "event" and "eventTicket" embed those. */
    private Object tickets(Req req) {
        JsonObject user = store.requireUser(req);
        Filter filter = Filter.parse(req.query("filter"));
        List<JsonObject> mine = ownedBy(store.tickets, user);
        if (!filter.hasOrder()) {
            mine.sort(NEWEST_FIRST);
        }
        JsonArray out = new JsonArray();
        filter.apply(mine).forEach(t -> out.add(Views.ticket(store, t, filter, user, req.base())));
        return out;
    }

    private Object savedEvents(Req req) {
        JsonObject user = store.requireUser(req);
        List<JsonObject> saved = new ArrayList<>();
        for (String id : Json.strings(Json.arr(user, "savedEvents"))) {
            if (store.events.containsKey(id)) {
                saved.add(store.events.get(id));
            }
        }
        saved.sort(Comparator.comparing(e -> Json.instant(e, "startDate")));
        return Views.events(store, saved, user, req.base());
    }

    /**
     * Pending transfer intents still waiting for a voucher: the ones a transfer can be uploaded
     * for (none under review or approved).
     */
    private Object purchaseIntents(Req req) {
        JsonObject user = store.requireUser(req);
        JsonArray out = new JsonArray();
        List<JsonObject> mine = ownedBy(store.intents, user);
        mine.sort(NEWEST_FIRST);
        for (JsonObject intent : mine) {
            boolean covered = store.transfers.stream()
                    .filter(t -> Json.str(intent, "id").equals(Json.str(t, "intentId")))
                    .anyMatch(t -> !Json.bool(t, "reviewed") || Json.bool(t, "approved"));
            boolean awaitsTransfer = "pending".equals(Json.str(intent, "status"))
                    && "transfer".equals(Json.str(intent, "paymentMethod"));
            if (awaitsTransfer && !covered) {
                out.add(Views.intent(store, intent, true, user, req.base()));
            }
        }
        return out;
    }

    private Object transfers(Req req) {
        JsonObject user = store.requireUser(req);
        List<JsonObject> mine = ownedBy(store.transfers, user);
        mine.sort(NEWEST_FIRST);
        JsonArray out = new JsonArray();
        mine.forEach(t -> out.add(Views.transfer(store, t, req.base())));
        return out;
    }

    private Object notifications(Req req) {
        JsonObject user = store.requireUser(req);
        List<JsonObject> mine = ownedBy(store.notifications, user);
        mine.sort(NEWEST_FIRST);
        JsonArray out = new JsonArray();
        mine.forEach(n -> out.add(Views.notification(store, n, user, req.base())));
        return out;
    }

    private Object vaccinationProofs(Req req) {
        JsonArray out = new JsonArray();
        Json.objects(Json.arr(store.requireUser(req), "vaccinationProofs"))
                .forEach(p -> out.add(Views.vaccinationProof(p, req.base())));
        return out;
    }

    /** The unread count; DELETE marks every notification read. */
    private Object notificationCount(Req req, boolean clear) {
        JsonObject user = store.requireUser(req);
        int unread = 0;
        for (JsonObject n : ownedBy(store.notifications, user)) {
            if (clear) {
                n.addProperty("read", true);
            } else if (!Json.bool(n, "read")) {
                unread++;
            }
        }
        return Json.of("count", unread);
    }
}
