/*
 * Feeds the explore list with day-grouped sticky headers on top of the event rows from
 * EventListAdapter. Each header id is the event's start date after resetDay, so neighbouring
 * events on the same day share one header. That header is labelled with the today string or with a
 * formatted weekday, day, month and year.
 */
package com.melnoto.partyfinder.ui.explore

import android.content.Context
import android.view.ViewGroup
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.EventListAdapter
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.utils.resetDay
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

open class ExploreAdapter(
    private val context: Context?,
    listener: EventSelectedListener,
    eventList: MutableList<Event> = ArrayList()
) : EventListAdapter(context, listener, eventList), StickyHeaderAdapter<HeaderHolder> {
    /**
     * Computed once on first use, so an adapter kept past midnight still treats the earlier day as
     * today.
     */
    private val today by lazy { Date().resetDay() }
    private val days: Array<String> by lazy { context?.resources?.getStringArray(R.array.days) ?: arrayOf() }
    private val months: Array<String> by lazy { context?.resources?.getStringArray(R.array.months) ?: arrayOf() }
    private var eventList = eventList

    override fun getHeaderId(position: Int): Long = eventList[position].startDate.resetDay().time

    override fun onCreateHeaderViewHolder(parent: ViewGroup) =
        HeaderHolder(mInflater.inflate(R.layout.layout_explore_header, parent, false))

    override fun onBindHeaderViewHolder(viewholder: HeaderHolder?, position: Int) {
        val event = eventList[position]
        val resources = viewholder?.title?.resources
        val date = event.startDate.resetDay()
        if (date.time == today.time) {
            viewholder?.title?.setText(R.string.today)
        } else {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 and MONTH is zero-based, so a Tuesday in March
            // reads days[2] and months[2].
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)

            viewholder?.title?.text = resources?.getString(
                R.string.date_format,
                days[dayOfWeek - 1], dayOfMonth, months[month], year
            )
        }
    }

    fun containsDate(date: Long): Boolean {
        if (eventList.isEmpty()) return false
        // Only the last event is checked, which relies on the list being sorted by ascending start
        // date. A date at or before that event's start counts as loaded.
        return eventList.last().startDate.time >= date
    }
}
