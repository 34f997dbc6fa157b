/*
 * Wraps a Gson JsonArray with chainable add methods, each appending one value and returning the
 * same builder, and toJson renders the array as a JSON string.
 */
package com.melnoto.partyfinder.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;

public class JsonArrayBuilder {
    public final JsonArray jsonArray;

    public JsonArrayBuilder() {
        jsonArray = new JsonArray();
    }

    public String toJson() {
        return jsonArray.toString();
    }

    public JsonArrayBuilder add(String item) {
        jsonArray.add(item);
        return this;
    }

    public JsonArrayBuilder add(int item) {
        jsonArray.add(item);
        return this;
    }

    public JsonArrayBuilder add(Date item) {
        // Dates are stored as the text of Date.toString rather than as a number, and a null date
        // throws here.
        jsonArray.add(item.toString());
        return this;
    }

    public JsonArrayBuilder add(JsonBuilder jsonBuilder) {
        jsonArray.add(jsonBuilder.json);
        return this;
    }

    public JsonArrayBuilder add(JsonObject jsonObject) {
        jsonArray.add(jsonObject);
        return this;
    }
}
