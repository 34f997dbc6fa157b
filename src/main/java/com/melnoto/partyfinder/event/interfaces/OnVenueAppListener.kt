/*
 * Callbacks from a venue view for a selected seat and for finished initialization.
 */
package com.melnoto.partyfinder.event.interfaces

import com.melnoto.partyfinder.pojos.Seat

interface OnVenueAppListener {
    fun onSeatSelected(seat: Seat)
    fun onVenueInit()
}
