/*
 * Builds a Gson JsonObject through chainable add calls that each set one property and return the
 * same builder. Maps and string arrays become nested objects and arrays. Other builders and
 * JsonConvertible values can be nested the same way, and toString renders the finished object.
 */
package com.melnoto.partyfinder.utils;

import com.google.gson.JsonObject;
import com.melnoto.partyfinder.interfaces.JsonConvertible;

import java.util.Date;
import java.util.Map;

public class JsonBuilder {
    public final JsonObject json;

    public JsonBuilder() {
        json = new JsonObject();
    }

    /**
     * Wraps the given object without copying it, so later adds change that object itself.
     */
    private JsonBuilder(JsonObject jsonObject) {
        this.json = jsonObject;
    }

    public static JsonBuilder from(JsonObject json) {
        // A null object gives a fresh empty builder instead of one wrapping null.
        return json != null ? new JsonBuilder(json) : new JsonBuilder();
    }

    public String toString() {
        return json.toString();
    }

    public JsonBuilder add(String property, String value) {
        json.addProperty(property, value);
        return this;
    }

    /**
     * Produces a nested object: for example, property "seats" with map {a=2} adds "seats": {"a":
     * 2}. Each value is unboxed to int, so a null value throws.
     */
    public JsonBuilder add(String property, Map<String, Integer> map) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            jsonBuilder.add(entry.getKey(), entry.getValue());
        }

        return this.add(property, jsonBuilder);
    }

    /**
     * An add overload here would clash with the Integer-map one, since both erase to add(String,
     * Map).
     */
    public JsonBuilder addDoubleMap(String property, Map<String, Double> map) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            jsonBuilder.add(entry.getKey(), entry.getValue());
        }

        return this.add(property, jsonBuilder);
    }

    public JsonBuilder add(String property, int value) {
        json.addProperty(property, value);
        return this;
    }

    public JsonBuilder add(String property, double value) {
        json.addProperty(property, value);
        return this;
    }

    public JsonBuilder add(String property, boolean value) {
        json.addProperty(property, value);
        return this;
    }

    public JsonBuilder add(String property, Date date) {
        json.addProperty(property, date.toString());
        return this;
    }

    public JsonBuilder add(String property, JsonBuilder jsonBuilder) {
        json.add(property, jsonBuilder.json);
        return this;
    }

    public JsonBuilder add(String property, String[] items) {
        JsonArrayBuilder jsonArrayBuilder = new JsonArrayBuilder();
        for (String item: items) {
            jsonArrayBuilder.add(item);
        }

        return this.add(property, jsonArrayBuilder);
    }

    public JsonBuilder add(String property, JsonArrayBuilder jsonArrayBuilder) {
        json.add(property, jsonArrayBuilder.jsonArray);
        return this;
    }

    public JsonBuilder add(String property, JsonConvertible jsonConvertible) {
        json.add(property, jsonConvertible.toJson());
        return this;
    }
}
