/*
 * Fetches one event's venue through BPApi and exposes it as LiveData. requestSeatMap starts the
 * request in RequestViewModel, and a successful response runs the base handler before the venue is
 * published.
 */
package com.melnoto.partyfinder.event.ui.venue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.getVenue
import com.melnoto.partyfinder.event.pojos.Venue
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi

class VenueViewModel : RequestViewModel<Venue>() {

    private val _venue = MutableLiveData<Venue>()
    val venue: LiveData<Venue> get() = _venue

    fun requestSeatMap(eventId: String) {
        beginRequest()

        BPApi.events.getVenue(eventId, this)
    }

    override fun onSuccessfulRequest(response: Venue) {
        super.onSuccessfulRequest(response)

        // postValue lets this run off the main thread; observers receive the value on the main
        // thread.
        _venue.postValue(response)
    }

}
