/*
 * A listener notified with the tapped ticket and its list position.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.pojos.Ticket

interface TicketSelectedListener {
    fun onTicketSelected(ticket: Ticket, index: Int)
}
