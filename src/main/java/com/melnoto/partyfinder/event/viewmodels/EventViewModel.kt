/*
 * Holds one event for a screen. It starts with any event the caller already has and fetches a
 * fresh copy by URL as soon as the model is constructed.
 */
package com.melnoto.partyfinder.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.findByUrl
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Event

class EventViewModel(eventUrl: String, initialEvent: Event? = null) : RequestViewModel<Event>() {

    private val _event = MutableLiveData(initialEvent)
    val event: LiveData<Event?> = _event

    private val _requested = MutableLiveData(false)
    val requested: LiveData<Boolean> = _requested

    init {
        // Request state is started before the call, which reports back through this model's
        // callbacks.
        beginRequest()
        BPApi.events.findByUrl(eventUrl, this)
    }

    override fun onSuccessfulRequest(response: Event) {
        super.onSuccessfulRequest(response)
        _event.postValue(response)
        // This becomes true only after a successful fetch, which tells observers that the event
        // came from the server and not from the seed.
        _requested.postValue(true)
    }
}
