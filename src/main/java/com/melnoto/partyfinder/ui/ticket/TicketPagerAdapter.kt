/*
 * Builds one pager page per ticket in the given array. It picks RoomAccessFragment when the
 * ticket's event is online and TicketFragment otherwise, and gives each page the ticket, its
 * position and the array size.
 */
package com.melnoto.partyfinder.ui.ticket

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melnoto.partyfinder.pojos.Ticket

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
class TicketPagerAdapter(
    fm: FragmentManager,
    private val tickets: Array<Ticket>
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {

        // A null event and a null online flag both count as not online.
        return if (tickets[position].event?.online == true) {
            RoomAccessFragment.newInstance(
                tickets[position],
                position,
                tickets.size
            )
        } else {
            TicketFragment.newInstance(
                tickets[position],
                position,
                tickets.size
            )
        }

    }

    override fun getCount(): Int {
        return tickets.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Falls back to a fixed label when the event or its title is null.
        return "Entrada para ${
            tickets[position].event?.title ?: "Evento desconocido"
        }"
    }
}
