// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Small helpers over Gson's tree model, which is how the server keeps its state. */
final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private Json() {
    }

    /** The value at a key, or null when it is absent or JSON null. */
    static JsonElement get(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    /** Follows a dotted path such as "place.name". */
    static JsonElement path(JsonObject o, String dotted) {
        JsonElement current = o;
        for (String part : dotted.split("\\.")) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = get(current.getAsJsonObject(), part);
        }
        return current;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static double num(JsonObject o, String key, double fallback) {
        JsonElement e = get(o, key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsDouble() : fallback;
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean()
                ? e.getAsBoolean() : "true".equalsIgnoreCase(e.getAsString()));
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array at a key; an empty (detached) array when there is none. */
    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = get(o, key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The array's objects, as a new (mutable) list. */
    static List<JsonObject> objects(JsonArray array) {
        return array.asList().stream().filter(JsonElement::isJsonObject).map(JsonElement::getAsJsonObject)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    static List<String> strings(JsonArray array) {
        return array.asList().stream().filter(JsonElement::isJsonPrimitive).map(JsonElement::getAsString).toList();
    }

    /** Builds an object from key/value pairs; values are converted with {@link #value}. */
    static JsonObject of(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], value(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement e) {
            return e;
        } else if (v instanceof String s) {
            return new JsonPrimitive(s);
        } else if (v instanceof Number n) {
            return new JsonPrimitive(n);
        } else if (v instanceof Boolean b) {
            return new JsonPrimitive(b);
        } else if (v instanceof Instant t) {
            return new JsonPrimitive(iso(t));
        } else if (v instanceof Iterable<?> items) {
            JsonArray a = new JsonArray();
            items.forEach(item -> a.add(value(item)));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String iso(Instant t) {
        return ISO.format(t);
    }

    /** Reads a stored date (always ISO text written by {@link #iso}). */
    static Instant instant(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? null : Instant.parse(s);
    }

    /** Money rounded to cents. */
    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
