/*
 * Builds the navigation action from the tickets screen to the ticket-event screen, putting the
 * event title and its tickets into the argument Bundle.
 */
package com.melnoto.partyfinder.ui.mytickets

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Ticket

class MyTicketsFragmentDirections private constructor() {
    private data class ToTicketsEvent(val eventTitle: String, val tickets: Array<Ticket>) :
        NavDirections {
        override fun getActionId() = R.id.toTicketsEvent
        /**
         * The destination reads these values under the keys "eventTitle" and "tickets", and
         * putParcelableArray requires Ticket to be Parcelable.
         */
        override fun getArguments(): Bundle = Bundle().apply {
                putString("eventTitle", eventTitle)
                putParcelableArray("tickets", tickets)
            }
    }

    companion object {
        fun toTicketsEvent(eventTitle: String, tickets: Array<Ticket>): NavDirections =
            ToTicketsEvent(eventTitle, tickets)
    }
}
