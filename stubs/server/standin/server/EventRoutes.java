// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/** Event lists and details: /home, /events (filter, search, by url, by id), updates, attend. */
final class EventRoutes {
    private static final int HOME_SECTION_SIZE = 10;
    private static final Comparator<JsonObject> BY_START = Comparator.comparing(e -> Json.instant(e, "startDate"));

    private final Store store;

    private EventRoutes(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        EventRoutes ev = new EventRoutes(store);
        r.get("/home", ev::home);
        r.get("/events", ev::find);
        r.get("/events/search", ev::search);
        r.get("/events/url/{url}", ev::findByUrl);
        r.get("/events/{id}/updates", ev::updates);
        r.post("/events/{id}/attend", req -> ev.attend(req, true));
        r.post("/events/{id}/unattend", req -> ev.attend(req, false));
    }

    private Object find(Req req) {
        Filter filter = Filter.parse(req.query("filter"));
        List<JsonObject> all = new ArrayList<>(store.events.values());
        all.sort(BY_START);
        return Views.events(store, filter.apply(all), store.currentUser(req), req.base());
    }

    /** Case- and accent-insensitive search; every word must appear in the event's texts. */
    private Object search(Req req) {
        String query = req.query("query");
        List<JsonObject> found = new ArrayList<>();
        String[] words = normalize(query == null ? "" : query).split("\\s+");
        for (JsonObject e : store.events.values()) {
            JsonObject host = store.hosts.get(Json.str(e, "hostId"));
            String text = normalize(String.join(" ", String.valueOf(Json.str(e, "title")),
                    String.valueOf(Json.str(e, "description")), String.valueOf(Json.path(e, "place.name")),
                    host == null ? "" : Json.str(host, "name")));
            boolean all = words.length > 0 && !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(e);
            }
        }
        found.sort(BY_START);
        return Views.events(store, found, store.currentUser(req), req.base());
    }

    static String normalize(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private Object findByUrl(Req req) {
        for (JsonObject e : store.events.values()) {
            if (req.param("url").equals(Json.str(e, "url"))) {
                return Views.event(store, e, store.currentUser(req), req.base());
            }
        }
        throw ApiException.notFound("No existe el evento " + req.param("url") + ".");
    }

    private Object updates(Req req) {
        JsonObject event = store.requireEvent(req.param("id"));
        Filter filter = Filter.parse(req.query("filter"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.updates) {
            if (Json.str(event, "id").equals(Json.str(u, "eventId"))) {
                JsonObject out = u.deepCopy();
                JsonArray images = new JsonArray();
                Json.strings(Json.arr(u, "images")).forEach(ref -> images.add(Views.url(ref, req.base())));
                out.add("images", images);
                JsonObject host = store.hosts.get(Json.str(u, "hostId"));
                if (filter.includes("host") && host != null) {
                    out.add("host", Views.host(host, req.base()));
                }
                list.add(out);
            }
        }
        list.sort(Comparator.comparing((JsonObject u) -> Json.instant(u, "createdAt")).reversed());
        JsonArray out = new JsonArray();
        filter.apply(list).forEach(out::add);
        return out;
    }

    /** Attending an event saves it for the user (GET /users/me/savedEvents). */
    private Object attend(Req req, boolean attend) {
        JsonObject user = store.requireUser(req);
        String id = Json.str(store.requireEvent(req.param("id")), "id");
        JsonArray saved = Json.arr(user, "savedEvents");
        Set<String> ids = new LinkedHashSet<>(Json.strings(saved));
        if (attend) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        user.add("savedEvents", Json.value(ids));
        return Json.of("eventId", id, "attending", attend);
    }

    /* ---- home ---- */

    private Object home(Req req) {
        JsonObject viewer = store.currentUser(req);
        Instant now = Instant.now();
        List<JsonObject> upcoming = new ArrayList<>();
        for (JsonObject e : store.events.values()) {
            if (Store.endOf(e).isAfter(now)) {
                upcoming.add(e);
            }
        }
        upcoming.sort(BY_START);
        JsonArray home = new JsonArray();
        Instant weekEnd = now.plus(Duration.ofDays(7));
        section(home, viewer, req, "Esta semana", 103, upcoming, e -> Json.instant(e, "startDate").isBefore(weekEnd));
        List<JsonObject> recommended = new ArrayList<>(upcoming);
        recommended.sort(Comparator.comparingDouble((JsonObject e) -> -Json.num(e, "priority", 0))
                .thenComparing(BY_START));
        section(home, viewer, req, "Recomendados", 101, recommended, e -> Json.num(e, "priority", 0) >= 3);
        Set<Integer> categories = new TreeSet<>();
        upcoming.forEach(e -> categories.add((int) Json.num(e, "category", 0)));
        for (int category : categories) {
            // HomeItem icons 1-9 are the category icons; the others get the explore icon.
            section(home, viewer, req, store.categoryName(category), category >= 1 && category <= 9 ? category : 104,
                    upcoming, e -> Json.num(e, "category", 0) == category);
        }
        return home;
    }

    private void section(JsonArray home, JsonObject viewer, Req req, String name, int icon,
                         List<JsonObject> events, Predicate<JsonObject> test) {
        List<JsonObject> chosen = events.stream().filter(test).limit(HOME_SECTION_SIZE).toList();
        if (!chosen.isEmpty()) {
            home.add(Json.of("name", name, "icon", icon, "events", Views.events(store, chosen, viewer, req.base())));
        }
    }
}
