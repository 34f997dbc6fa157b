/*
 * Feeds a RecyclerView with event cards from a mutable list that the adapter either creates or
 * receives. Setting items clears and refills that same list and then redraws everything, so a list
 * passed in by the caller is changed in place. Binding sets the image URI (empty when the event
 * has no image), the title and the attend toggle. Taps on the card and the toggle go to the
 * listener with the event and the position captured at bind time.
 */
package com.melnoto.partyfinder.models

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.pojos.Event

open class EventListAdapter(
    context: Context?,
    private val listener: EventSelectedListener,
    private val eventList: MutableList<Event> = ArrayList()
) : RecyclerView.Adapter<EventViewHolder>() {

    protected val mInflater: LayoutInflater = LayoutInflater.from(context)

    var items: List<Event>
        get() = eventList
        set(value) {
            eventList.clear()
            eventList.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * The item id is the event's start time in milliseconds, so two events starting at the same
     * instant get the same id.
     */
    override fun getItemId(position: Int): Long {
        return eventList[position].startDate.time
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = mInflater.inflate(R.layout.card_event, parent, false)
        return EventViewHolder(view)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    override fun onBindViewHolder(eventHolder: EventViewHolder, position: Int) {
        val event = eventList[position]
        eventHolder.eventImg.setImageURI(event.image?.url ?: "")
        eventHolder.titleTxt.text = event.title
        eventHolder.cardView.setOnClickListener {
            listener.onEventSelected(event, position)
        }
        eventHolder.attendBtn.isChecked = event.attending
        eventHolder.attendBtn.setOnClickListener {
            listener.onAttendingPressed(event, position)
        }
    }
}
