/*
 * Callbacks for ticket quantity changes; implementers may skip donation changes, which default to
 * doing nothing.
 */
package com.melnoto.partyfinder.event.interfaces

interface TicketSelectedListener {
    fun onSubtractTicket(ticketId: String)
    fun onAddTicket(ticketId: String)
    fun onDonationChange(ticketId: String, value: Double) {}
}
