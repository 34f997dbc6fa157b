package com.melnoto.partyfinder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Event

/**
 * Holds a list of events found with a filter. The list stays null until the first answer, so
 * screens can tell "not loaded" from "empty".
 */
open class EventListViewModel : RequestViewModel<List<Event>>() {
    private val _eventList = MutableLiveData<List<Event>>()
    val eventList: LiveData<List<Event>>
        get() = _eventList

    // Set by requestMoreEvents: the answer is merged into the list instead of replacing it.
    private var appending = false

    open fun requestEvents(query: String) {
        appending = false
        beginRequest()
        BPApi.events.find(query, this)
    }

    /**
     * Loads another window of events and adds it to the list, by id and in start date order.
     */
    fun requestMoreEvents(query: String) {
        appending = true
        beginRequest()
        BPApi.events.find(query, this)
    }

    override fun onSuccessfulRequest(response: List<Event>) {
        super.onSuccessfulRequest(response)
        _eventList.postValue(if (appending) {
            (_eventList.value.orEmpty() + response).associateBy { it.id }.values.sortedBy { it.startDate }
        } else {
            response
        })
    }
}
