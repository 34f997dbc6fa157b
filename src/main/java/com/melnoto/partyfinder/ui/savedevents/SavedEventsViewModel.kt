/*
 * Requests saved events from BPApi.users, passing this view model itself, after beginRequest marks
 * the request as started.
 */
package com.melnoto.partyfinder.ui.savedevents

import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.viewmodels.EventListViewModel

class SavedEventsViewModel : EventListViewModel() {

    fun requestEvents() {
        beginRequest()
        BPApi.users.getSavedEvents(this)
    }

    override fun onSuccessfulRequest(response: List<Event>) {
        // Sorts by Event's natural order before the base class handles the list.
        super.onSuccessfulRequest(response.sorted())
    }
}
