package com.melnoto.partyfinder.ui.savedevents

import android.content.Context
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.ui.explore.ExploreAdapter

/**
 * Adapter for displaying saved events
 */
class SavedEventsAdapter(
    context: Context?,
    listener: EventSelectedListener,
    eventList: MutableList<Event> = ArrayList()
) : ExploreAdapter(context, listener, eventList)
