// Part of the stand-in for the app's backend (the real backend is not part of this project).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The part of LoopBack's query filter that the app sends: where (equality, gt, gte, lt, lte,
 * between, inq, neq, and location {near, maxDistance, unit}), order, limit and include.
 * Fields whose name ends in "Date" or "At" compare as dates.
 */
final class Filter {
    private final JsonObject where;
    private final List<String> order = new ArrayList<>();
    private final Set<String> include = new HashSet<>();
    private final int limit;

    private Filter(JsonObject f) {
        where = Json.obj(f, "where") != null ? Json.obj(f, "where") : new JsonObject();
        // LoopBack's filter also takes skip (or offset) and fields, but this stub reads only
        // where, order, limit and include, so those other keys have no effect here.
        limit = (int) Json.num(f, "limit", -1);
        JsonElement o = Json.get(f, "order");
        if (o != null && o.isJsonArray()) {
            order.addAll(Json.strings(o.getAsJsonArray()));
        } else if (o != null && o.isJsonPrimitive()) {
            order.addAll(List.of(o.getAsString().split(",")));
        }
        addIncludes(Json.get(f, "include"));
    }

    /** Parses the text of a ?filter= parameter; null or blank is the empty filter. */
    static Filter parse(String text) {
        if (text == null || text.isBlank()) {
            return new Filter(new JsonObject());
        }
        try {
            return new Filter(JsonParser.parseString(text).getAsJsonObject());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            throw ApiException.badRequest("Filtro inválido: " + text);
        }
    }

    /** include: "event", ["event", "eventTicket"] or [{"relation": "event"}]. */
    private void addIncludes(JsonElement e) {
        if (e != null && e.isJsonPrimitive()) {
            include.add(e.getAsString());
        } else if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::addIncludes);
        } else if (e != null && e.isJsonObject()) {
            addIncludes(Json.get(e.getAsJsonObject(), "relation"));
        }
    }

    boolean includes(String relation) {
        return include.contains(relation);
    }

    boolean hasOrder() {
        return !order.isEmpty();
    }

    List<JsonObject> apply(List<JsonObject> items) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (matches(item)) {
                result.add(item);
            }
        }
        for (int i = order.size() - 1; i >= 0; i--) {
            String[] words = order.get(i).trim().split("\\s+");
            Comparator<JsonObject> by = (a, b) -> compareForOrder(a, b, words[0]);
            result.sort(words.length > 1 && words[1].equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        return limit > 0 && result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }

    /** Missing values sort last (in ascending order). */
    private static int compareForOrder(JsonObject a, JsonObject b, String key) {
        JsonElement x = Json.path(a, key);
        JsonElement y = Json.path(b, key);
        if (x == null || y == null) {
            return x == y ? 0 : x == null ? 1 : -1;
        }
        Integer c = compare(x, y, isDateKey(key));
        return c == null ? 0 : c;
    }

    private boolean matches(JsonObject item) {
        // LoopBack reads "and" and "or" keys in where as lists of nested conditions, but this stub
        // takes them as field names, so such a clause matches only items that carry an equal field
        // of that name.
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            String key = condition.getKey();
            JsonElement cond = condition.getValue();
            JsonElement value = Json.path(item, key);
            if (!cond.isJsonObject()) {
                if (!equal(value, cond, isDateKey(key))) {
                    return false;
                }
            } else if (cond.getAsJsonObject().has("near")) {
                if (!withinDistance(value, cond.getAsJsonObject())) {
                    return false;
                }
            } else {
                for (Map.Entry<String, JsonElement> op : cond.getAsJsonObject().entrySet()) {
                    if (!test(op.getKey(), value, op.getValue(), isDateKey(key))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static boolean test(String op, JsonElement value, JsonElement arg, boolean date) {
        switch (op) {
            case "gt", "gte", "lt", "lte" -> {
                Integer c = compare(value, arg, date);
                return c != null && switch (op) {
                    case "gt" -> c > 0;
                    case "gte" -> c >= 0;
                    case "lt" -> c < 0;
                    default -> c <= 0;
                };
            }
            case "between" -> {
                ApiException.failIf(!arg.isJsonArray() || arg.getAsJsonArray().size() != 2,
                        400, "BAD_REQUEST", "between necesita dos valores.");
                return test("gte", value, arg.getAsJsonArray().get(0), date)
                        && test("lte", value, arg.getAsJsonArray().get(1), date);
            }
            case "inq" -> {
                for (JsonElement candidate : arg.isJsonArray() ? arg.getAsJsonArray() : List.of(arg)) {
                    if (equal(value, candidate, date)) {
                        return true;
                    }
                }
                return false;
            }
            case "neq" -> {
                return !equal(value, arg, date);
            }
            // LoopBack also accepts nin, like, nlike, ilike, nilike and regexp, but this stub
            // answers any operator other than gt, gte, lt, lte, between, inq and neq (near is
            // handled in matches) with a bad-request error.
            default -> throw ApiException.badRequest("Operador de filtro no soportado: " + op);
        }
    }

    private static boolean equal(JsonElement a, JsonElement b, boolean date) {
        if (a == null || b == null || b.isJsonNull()) {
            return a == null && (b == null || b.isJsonNull());
        }
        Integer c = compare(a, b, date);
        return c != null ? c == 0 : a.equals(b);
    }

    /** Compares two values (dates, numbers, booleans or text); null when they cannot be. */
    static Integer compare(JsonElement a, JsonElement b, boolean date) {
        if (a == null || b == null || !a.isJsonPrimitive() || !b.isJsonPrimitive()) {
            return null;
        }
        if (date) {
            Instant x = DateText.parse(a);
            Instant y = DateText.parse(b);
            ApiException.failIf(y == null, 400, "BAD_REQUEST", "Fecha inválida en el filtro: " + b);
            return x == null ? null : x.compareTo(y);
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (isNumber(x) && isNumber(y)) {
            return Double.compare(x.getAsDouble(), y.getAsDouble());
        }
        return x.getAsString().compareTo(y.getAsString());
    }

    private static boolean isNumber(JsonPrimitive p) {
        return p.isNumber() || p.isString() && p.getAsString().matches("-?\\d+(\\.\\d+)?");
    }

    static boolean isDateKey(String key) {
        return key.endsWith("Date") || key.endsWith("At");
    }

    /** {"near": {lat,lng} or "lat,lng", "maxDistance": n, "unit": kilometers (default), meters or miles}. */
    private static boolean withinDistance(JsonElement location, JsonObject cond) {
        double[] from = point(Json.get(cond, "near"));
        ApiException.failIf(from == null, 400, "BAD_REQUEST", "near necesita lat y lng.");
        double[] to = point(location);
        double max = Json.num(cond, "maxDistance", Double.MAX_VALUE);
        String unit = String.valueOf(Json.str(cond, "unit"));
        double km = unit.equals("meters") ? max / 1000 : unit.equals("miles") ? max * 1.609344 : max;
        return to != null && haversineKm(from, to) <= km;
    }

    private static double[] point(JsonElement e) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("lat") && e.getAsJsonObject().has("lng")) {
            return new double[] {Json.num(e.getAsJsonObject(), "lat", 0), Json.num(e.getAsJsonObject(), "lng", 0)};
        }
        String[] parts = e != null && e.isJsonPrimitive() ? e.getAsString().split(",") : new String[0];
        try {
            return parts.length != 2 ? null
                    : new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    static double haversineKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
