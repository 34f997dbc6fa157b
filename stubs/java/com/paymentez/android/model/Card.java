// Stand-in for the Paymentez SDK's Card: a card as the app's server and the SDK describe it, with
// Gson names, a JSON form (toJson) and a parser (fromString) that round-trip each other.
package com.paymentez.android.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Card {
    private static final Gson GSON = new Gson();

    @SerializedName("holder_name") private String holderName;
    @SerializedName("number") private String number;
    @SerializedName("expiry_month") private Integer expiryMonth;
    @SerializedName("expiry_year") private Integer expiryYear;
    @SerializedName("type") private String type;
    @SerializedName("bin") private String bin;
    @SerializedName("token") private String token;
    @SerializedName("status") private String status;
    @SerializedName("transaction_reference") private String transactionReference;
    @SerializedName("message") private String message;

    public Card() {}

    /** A card typed in by the user; its bin and type are taken from the number. */
    public Card(String holderName, String number, Integer expiryMonth, Integer expiryYear) {
        this.holderName = holderName;
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.bin = number != null && number.length() >= 6 ? number.substring(0, 6) : null;
        this.type = typeOf(number);
    }

    /** Brand code of a number: vi, mc, ax, di, or null when unknown. */
    private static String typeOf(String number) {
        if (number == null) return null;
        if (number.startsWith("4")) return "vi";
        if (number.matches("(5[1-5]|2[2-7]).*")) return "mc";
        if (number.matches("3[47].*")) return "ax";
        if (number.matches("(30[0-5]|36|38).*")) return "di";
        return null;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public String getType() {
        return type;
    }

    public String getBin() {
        return bin;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getMessage() {
        return message;
    }

    /** The card under its Gson names; unset fields are left out. */
    public JSONObject toJson() {
        try {
            return new JSONObject(GSON.toJson(this));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses the JSON made by toJson (or sent by the server); null for null or malformed input. */
    public static Card fromString(String json) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, Card.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
