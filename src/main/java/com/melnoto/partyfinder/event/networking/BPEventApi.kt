/*
 * Extension functions on BPEventApi map event actions to relative paths and pass each reply to a
 * DefaultHandler. That handler is given either a class, or a Gson TypeToken type when the reply is
 * a list. The event id and other arguments are placed straight into the path. getVenue instead
 * takes the raw body and parses the Venue itself with Gson.
 */
package com.melnoto.partyfinder.event.networking

import android.net.Uri
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.melnoto.partyfinder.event.pojos.Update
import com.melnoto.partyfinder.event.pojos.Venue
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.networking.BPEventApi
import com.melnoto.partyfinder.networking.DefaultHandler
import com.melnoto.partyfinder.pojos.CodeDiscount
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.InviteCode
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Ticket
import com.melnoto.partyfinder.utils.JsonBuilder

fun BPEventApi.findByUrl(url: String, callback: ApiCallback<Event>) {
    request(Request.Method.GET, "/url/$url",
        DefaultHandler(Event::class.java, callback))
}

fun BPEventApi.preparePurchase(eventId: String, data: JsonObject, callback: ApiCallback<PurchaseIntent>) {
    request(Request.Method.POST, "/$eventId/prepare-purchase", data, DefaultHandler(PurchaseIntent::class.java, callback))
}

fun BPEventApi.purchaseTickets(id: String, paymentMethod: String, data: JsonObject, callback: ApiCallback<List<Ticket>>) {
    // The payment method is the last path segment, so id "abc" with method "card" posts to
    // "/abc/purchase/card".
    request(Request.Method.POST, "/$id/purchase/$paymentMethod", data,
        DefaultHandler(object : TypeToken<List<Ticket>>() {}.type, callback))
}

fun BPEventApi.checkCode(id: String, code: String, callback: ApiCallback<CodeDiscount>) {
    val json = JsonBuilder()
        .add("code", code)
        .json
    // The body carries only the code, while the event is named by the path.
    request(Request.Method.POST, "/$id/check-code/", json, DefaultHandler(CodeDiscount::class.java, callback))
}

fun BPEventApi.checkInvitation(id: String, code: String, callback: ApiCallback<InviteCode>) {
    val json = JsonBuilder()
        .add("code", code)
        .json
    request(Request.Method.POST, "/$id/invitation/", json, DefaultHandler(InviteCode::class.java, callback))
}

fun BPEventApi.getVenue(id: String, callback: ApiCallback<Venue>) {
    request(Request.Method.GET, "/$id/venue", SimpleApiCallback { e, body ->
        if (body != null) {
            // This request overload hands back the unparsed body, so the Venue is built here.
            val venue = Gson().fromJson(body, Venue::class.java)
            callback.onSuccessfulRequest(venue)
        }
        // As in the other callbacks, body and error are checked independently.
        if (e != null) callback.onFailedRequest(e)
    })
}

fun BPEventApi.getUpdates(id: String, callback: ApiCallback<List<Update>>) {
    // The builder's string form is percent-escaped by Uri.encode, which lets braces and quotes
    // travel safely inside the filter query parameter.
    val include = JsonBuilder().add("include", "host").toString()
    request(Request.Method.GET, "/$id/updates?filter=${Uri.encode(include)}",
        DefaultHandler(object : TypeToken<List<Update>>() {}.type, callback))
}
