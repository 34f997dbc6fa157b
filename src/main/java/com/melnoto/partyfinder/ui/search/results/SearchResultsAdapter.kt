/*
 * Splits events into upcoming and past by start date and shows them through one ConcatAdapter, in
 * the order upcoming events, a heading row that exists only when past events exist, then past
 * events. Setting events does the split and passes both lists to their adapters. Reading events
 * returns only the upcoming ones.
 */
package com.melnoto.partyfinder.ui.search.results

import android.content.Context

import androidx.recyclerview.widget.ConcatAdapter

import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.EventListAdapter
import com.melnoto.partyfinder.pojos.Event

import java.util.Calendar
import java.util.GregorianCalendar

class SearchResultsAdapter(context: Context?, listener: EventSelectedListener) {
    private val upcomingEventsAdapter = EventListAdapter(context, listener)
    private val pastTitleAdapter = PastEventsAdapter(context)
    private val pastEventsAdapter = EventListAdapter(context, listener)
    private val upcomingEvents = mutableListOf<Event>()
    private val pastEvents = mutableListOf<Event>()

    /**
     * Because it is lazy, the combined adapter is created on first use and the same instance is
     * returned after that.
     */
    val adapter by lazy { ConcatAdapter(upcomingEventsAdapter, pastTitleAdapter, pastEventsAdapter) }

    var events: List<Event>
        get() = upcomingEvents
        set(value) {
            val now = Calendar.getInstance()
            // The cut-off is six hours ago: at 20:00 the cut-off is 14:00, so an event that
            // started at 15:00 still counts as upcoming.
            now.add(Calendar.HOUR, -6)
            upcomingEvents.clear()
            pastEvents.clear()
            for (event in value) {
                val date = GregorianCalendar()
                date.time = event.startDate
                // An event that starts exactly at the cut-off is not before it, so it counts as
                // upcoming.
                if (date.before(now))
                    pastEvents.add(event)
                else
                    upcomingEvents.add(event)
            }
            upcomingEventsAdapter.items = upcomingEvents
            pastEventsAdapter.items = pastEvents
            pastTitleAdapter.show = pastEvents.isNotEmpty()
        }
}
