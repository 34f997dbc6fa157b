/*
 * Loads the user's tickets through BPApi and groups them by event. The fragment observes eventList
 * and looks up each event's tickets with getTickets.
 */
package com.melnoto.partyfinder.ui.mytickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.Ticket
import com.melnoto.partyfinder.utils.JsonArrayBuilder
import com.melnoto.partyfinder.utils.JsonBuilder

class MyTicketsViewModel: RequestViewModel<List<Ticket>>() {

    private val _eventList = MutableLiveData<List<Event>>()
    val eventList: LiveData<List<Event>> get() = _eventList
    /**
     * Maps each event id to its tickets in response order and is rebuilt on every successful
     * request.
     */
    private val _eventTickets = mutableMapOf<String, MutableList<Ticket>>()
    fun getTickets(eventId: String): List<Ticket>? {
        return _eventTickets[eventId]
    }

    fun requestTickets() {
        beginRequest()

        // Asks for the newest tickets first, at most 1000 of them, with the related event and
        // eventTicket included in each ticket.
        val params = JsonBuilder()
            .add("order", "createdAt DESC")
            .add("limit", 1000)
            .add("include", JsonArrayBuilder()
                .add("event")
                .add("eventTicket"))
            .toString()

        BPApi.users.getTickets(params, this)
    }

    override fun onSuccessfulRequest(response: List<Ticket>) {
        super.onSuccessfulRequest(response)
        // Clearing the map first means a repeated request replaces the old groups instead of
        // adding duplicates to them.
        _eventTickets.clear()

        // Group tickets by event; each event is listed once, in first-seen order
        val events = ArrayList<Event>()
        // Example: tickets t1 (event A), t2 (B), t3 (A) give the map A to [t1, t3] and B to [t2],
        // with events [A, B].
        for (ticket in response) {
            val tickets = _eventTickets[ticket.eventId]
            if (tickets != null) {
                tickets.add(ticket)
            } else {
                mutableListOf(ticket).let {
                    _eventTickets[ticket.eventId] = it
                    events.add(ticket.event!!)
                }
            }
        }
        // postValue can be called from a background thread, and the new list reaches observers on
        // the main thread.
        _eventList.postValue(events)
    }
}
