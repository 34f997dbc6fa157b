/*
 * Holds this screen's two required navigation arguments, the event title and the ticket array.
 * toBundle writes them under the keys "eventTitle" and "tickets", and fromBundle reads the same
 * keys back. fromBundle throws IllegalArgumentException when a key is missing or holds null.
 */
package com.melnoto.partyfinder.ui.mytickets.event

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Ticket

data class TicketsEventFragmentArgs(
  val eventTitle: String,
  val tickets: Array<Ticket>
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("eventTitle", this.eventTitle)
    result.putParcelableArray("tickets", this.tickets as Array<out Parcelable>)
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun fromBundle(bundle: Bundle): TicketsEventFragmentArgs {
      // The app's class loader must be set before any parcelable array is read from the bundle.
      bundle.classLoader = TicketsEventFragmentArgs::class.java.classLoader
      val __eventTitle : String?
      if (bundle.containsKey("eventTitle")) {
        __eventTitle = bundle.getString("eventTitle")
        if (__eventTitle == null) {
          throw IllegalArgumentException("Argument \"eventTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"eventTitle\" is missing and does not have an android:defaultValue")
      }
      val __tickets : Array<Ticket>?
      if (bundle.containsKey("tickets")) {
        val __array = bundle.getParcelableArray("tickets")
        if (__array != null) {
          // Each element is cast to Ticket, so any other element type throws ClassCastException;
          // an empty array is accepted.
          __tickets = Array<Ticket>(__array.size) {__array[it] as Ticket}
        } else {
          __tickets = null
        }
        if (__tickets == null) {
          throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue")
      }
      return TicketsEventFragmentArgs(__eventTitle, __tickets)
    }
  }
}
