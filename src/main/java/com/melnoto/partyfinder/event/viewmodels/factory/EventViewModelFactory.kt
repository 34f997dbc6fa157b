package com.melnoto.partyfinder.event.viewmodels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.melnoto.partyfinder.pojos.Event

/**
 * Creates view models whose constructor takes an event URL and an optional event.
 *
 * Pass the event URL to use and the event if already available.
 */
class EventViewModelFactory(
    private val eventUrl: String,
    private val event: Event? = null
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The view model class needs a public constructor taking exactly (String, Event); any
        // other signature makes getConstructor throw NoSuchMethodException. A null event is passed
        // on as null.
        return modelClass.getConstructor(String::class.java, Event::class.java)
            .newInstance(eventUrl, event)
    }
}
