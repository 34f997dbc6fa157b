/*
 * Builds the NavDirections for the toTicketContainer action, carrying the ticket array and a
 * position. The constructor is private, so callers use only the companion factory.
 */
package com.melnoto.partyfinder.ui.mytickets.event

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Ticket

class TicketsEventFragmentDirections private constructor() {
  private data class ToTicketContainer(
    val tickets: Array<Ticket>,
    val position: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toTicketContainer

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelableArray("tickets", this.tickets as Array<out Parcelable>)
      result.putInt("position", this.position)
      return result
    }
  }

  companion object {
    /**
     * The position is not checked against the array's size.
     */
    fun toTicketContainer(tickets: Array<Ticket>, position: Int): NavDirections =
        ToTicketContainer(tickets, position)
  }
}
