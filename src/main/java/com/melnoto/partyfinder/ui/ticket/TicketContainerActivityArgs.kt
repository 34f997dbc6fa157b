/*
 * Carries a ticket array and a start position as navigation arguments, under the bundle keys
 * "tickets" and "position". toBundle writes both keys. fromBundle needs both keys and a non-null
 * array, and throws IllegalArgumentException otherwise.
 */
package com.melnoto.partyfinder.ui.ticket

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Ticket

data class TicketContainerActivityArgs(
    val tickets: Array<Ticket>,
    val position: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    @SuppressLint("SafeParcelable")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The tickets are stored as a Parcelable array, so they come back untyped and must be cast
        // per element on reading.
        result.putParcelableArray("tickets", this.tickets as Array<out Parcelable?>)
        result.putInt("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TicketContainerActivityArgs {
            // Sets the class loader so Ticket parcelables can be unmarshalled from the bundle.
            bundle.classLoader = TicketContainerActivityArgs::class.java.classLoader
            val tickets : Array<Ticket>?
            if (bundle.containsKey("tickets")) {
                // Each element is cast back to Ticket; an element of another type would throw
                // ClassCastException here.
                tickets = bundle.getParcelableArray("tickets")?.map { it as Ticket }?.toTypedArray()
                if (tickets == null) {
                    throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue")
            }
            val position : Int
            if (bundle.containsKey("position")) {
                // Position is taken as given, with no check against the number of tickets.
                position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return TicketContainerActivityArgs(tickets, position)
        }
    }
}
