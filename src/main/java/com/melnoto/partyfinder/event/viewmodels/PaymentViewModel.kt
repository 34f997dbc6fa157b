/*
 * Submits a ticket purchase for a purchase intent and publishes the list of tickets the server
 * returns.
 */
package com.melnoto.partyfinder.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.melnoto.partyfinder.event.networking.purchaseTickets
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Ticket
import com.melnoto.partyfinder.utils.JsonBuilder

class PaymentViewModel : RequestViewModel<List<Ticket>>() {

    private val _purchase = MutableLiveData<List<Ticket>>()
    val purchase: LiveData<List<Ticket>> = _purchase

    fun pay(intent: PurchaseIntent, params: JsonObject? = null) {
        beginRequest()
        // The body starts from the caller's optional params, then the client marker and the intent
        // id are added.
        val json = JsonBuilder
            .from(params)
            .add("client", "android")
            .add("intentId", intent.id)
            .json
        // The intent supplies the event id and payment method for the request, and the result
        // comes back through this model's callbacks.
        BPApi.events.purchaseTickets(intent.eventId, intent.paymentMethod, json, this)
    }

    override fun onSuccessfulRequest(response: List<Ticket>) {
        super.onSuccessfulRequest(response)
        // Only a successful purchase is published. Failures go through the base request handling.
        _purchase.postValue(response)
    }
}
