/*
 * Two extension functions send a transaction id and a one-time code to a verify endpoint and
 * return the card from the reply. Each builds the same JSON body with JsonBuilder and posts it
 * through request. A DefaultHandler parses the reply into VerifyResponse, and the wrapper callback
 * then unwraps its card for the caller.
 */
package com.melnoto.partyfinder.event.networking

import com.android.volley.Request
import com.paymentez.android.model.Card
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.networking.BPCustomApi
import com.melnoto.partyfinder.networking.DefaultHandler
import com.melnoto.partyfinder.utils.JsonBuilder

fun BPCustomApi.paymentezVerify(transactionId: String, otp: String, callback: ApiCallback<Card>) {
    val json = JsonBuilder()
        .add("transactionId", transactionId)
        .add("value", otp)
        .json
    request(Request.Method.POST, "/paymentez/verify", json,
        DefaultHandler(VerifyResponse::class.java, SimpleApiCallback<VerifyResponse> { e, response ->
            if (response != null) callback.onSuccessfulRequest(response.card)
            // Response and error are checked separately, so a handler that passed both would make
            // the caller see a success followed by a failure.
            if (e != null) callback.onFailedRequest(e)
        }))
}

fun BPCustomApi.paymentezIntVerify(transactionId: String, otp: String, callback: ApiCallback<Card>) {
    val json = JsonBuilder()
        .add("transactionId", transactionId)
        .add("value", otp)
        .json
    // The body matches paymentezVerify, so only the path selects which verification the server
    // runs.
    request(Request.Method.POST, "/paymentez/verify-int", json,
        DefaultHandler(VerifyResponse::class.java, SimpleApiCallback<VerifyResponse> { e, response ->
            if (response != null) callback.onSuccessfulRequest(response.card)
            if (e != null) callback.onFailedRequest(e)
        }))
}
