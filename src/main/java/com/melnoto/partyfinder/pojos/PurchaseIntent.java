/*
 * Holds a purchase intent's ticket counts, seats, payment details, amounts, user, event, stored
 * cards, card discounts and metadata. It is passed between Android components as a Parcelable and
 * printed as JSON. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, so a new field has to go in at the same position on both sides. Cards cross the
 * Parcel as JSON strings: they are written with toJson and rebuilt with Card.fromString.
 */
package com.melnoto.partyfinder.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.paymentez.android.model.Card;

import java.util.ArrayList;
import java.util.HashMap;

public class PurchaseIntent implements Parcelable {
    private String id;
    /**
     * Starts as an empty map, and seats as an empty list, so a default-constructed instance has
     * non-null tickets and seats. The full constructor can still set them to null.
     */
    private HashMap<String, Integer> tickets = new HashMap<>();
    private ArrayList<String> seats = new ArrayList<>();
    private String client;
    private String paymentMethod;
    private String invoiceId;
    private double subtotal;
    private double discount;
    private double extra;
    private double total;
    private User user;
    private Event event;
    private String eventId;
    private String message;
    private ArrayList<Card> storedCards;
    private ArrayList<CardDiscount> cardDiscounts;
    private HashMap<String, Object> metadata;

    public PurchaseIntent() {
    }

    public PurchaseIntent(String id, HashMap<String, Integer> tickets, ArrayList<String> seats, String client,
                          String paymentMethod, String invoiceId, double subtotal, double discount, double extra,
                          double total, User user, Event event, String eventId, String message,
                          ArrayList<Card> storedCards, ArrayList<CardDiscount> cardDiscounts,
                          HashMap<String, Object> metadata) {
        this.id = id;
        this.tickets = tickets;
        this.seats = seats;
        this.client = client;
        this.paymentMethod = paymentMethod;
        this.invoiceId = invoiceId;
        this.subtotal = subtotal;
        this.discount = discount;
        this.extra = extra;
        this.total = total;
        this.user = user;
        this.event = event;
        this.eventId = eventId;
        this.message = message;
        this.storedCards = storedCards;
        this.cardDiscounts = cardDiscounts;
        this.metadata = metadata;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored map itself, so a caller's changes alter this intent.
     */
    public HashMap<String, Integer> getTickets() {
        return tickets;
    }

    public ArrayList<String> getSeats() {
        return seats;
    }

    public String getClient() {
        return client;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public double getDiscount() {
        return discount;
    }

    public double getExtra() {
        return extra;
    }

    public double getTotal() {
        return total;
    }

    public User getUser() {
        return user;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public String getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Card> getStoredCards() {
        return storedCards;
    }

    public ArrayList<CardDiscount> getCardDiscounts() {
        return cardDiscounts;
    }

    public HashMap<String, Object> getMetadata() {
        return metadata;
    }

    /**
     * Applies a further discount on top of the stored one. The new discount is computed on
     * subtotal minus the existing discount and then taken off total. With total 100, subtotal 90
     * and discount 10, calcDiscount receives 80, and if it returns 8 the result is 92. A null
     * discount returns total unchanged.
     */
    public double totalWithDiscount(Discount discount) {
        return discount == null ? this.total : this.total - discount.calcDiscount(this.subtotal - this.discount);
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is what the Parcel constructor reads back. Reordering one side
        // makes every later field read the wrong bytes.
        dest.writeString(id);
        dest.writeMap(tickets);
        dest.writeStringList(seats);
        dest.writeString(client);
        dest.writeString(paymentMethod);
        dest.writeString(invoiceId);
        dest.writeDouble(subtotal);
        dest.writeDouble(discount);
        dest.writeDouble(extra);
        dest.writeDouble(total);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(event, flags);
        dest.writeString(eventId);
        dest.writeString(message);
        // A null card list is written as a null string list, so the reader can tell it apart from
        // an empty list.
        if (storedCards != null) {
            ArrayList<String> list = new ArrayList<>(storedCards.size());
            for (Card card : storedCards) {
                list.add(card.toJson().toString());
            }
            dest.writeStringList(list);
        } else {
            dest.writeStringList(null);
        }
        dest.writeTypedList(cardDiscounts);
        dest.writeMap(metadata);
    }

    protected PurchaseIntent(Parcel in) {
        id = in.readString();
        // A map written as null comes back as null here, so tickets can be null after
        // unparcelling.
        tickets = in.readHashMap(HashMap.class.getClassLoader());
        seats = in.createStringArrayList();
        client = in.readString();
        paymentMethod = in.readString();
        invoiceId = in.readString();
        subtotal = in.readDouble();
        discount = in.readDouble();
        extra = in.readDouble();
        total = in.readDouble();
        user = in.readParcelable(User.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
        eventId = in.readString();
        message = in.readString();
        // createStringArrayList returns null for a list written as null, matching the null branch
        // in writeToParcel.
        ArrayList<String> list = in.createStringArrayList();
        if (list != null) {
            storedCards = new ArrayList<>(list.size());
            for (String json : list) {
                storedCards.add(Card.fromString(json));
            }
        } else {
            storedCards = null;
        }
        // This typed read relies on CardDiscount being Parcelable with a CREATOR, and it pairs
        // with writeTypedList on the writing side.
        cardDiscounts = in.createTypedArrayList(CardDiscount.CREATOR);
        metadata = in.readHashMap(HashMap.class.getClassLoader());
    }

    public static final Creator<PurchaseIntent> CREATOR = new Creator<PurchaseIntent>() {
        @Override
        public PurchaseIntent createFromParcel(Parcel in) {
            return new PurchaseIntent(in);
        }

        @Override
        public PurchaseIntent[] newArray(int size) {
            return new PurchaseIntent[size];
        }
    };
}
