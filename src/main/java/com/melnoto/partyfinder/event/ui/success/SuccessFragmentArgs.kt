/*
 * Converts the success screen's two required arguments, a Ticket array and an Event, to and from a
 * Bundle. toBundle stores the tickets under "tickets" and the event under "event", choosing
 * Parcelable or Serializable storage by checking Event's class at runtime. fromBundle reads the
 * same keys back and throws IllegalArgumentException when either one is missing or null.
 */
package com.melnoto.partyfinder.event.ui.success

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.Ticket
import java.io.Serializable

public data class SuccessFragmentArgs(
  public val tickets: Array<Ticket>,
  public val event: Event
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelableArray("tickets", this.tickets)
    // The Parcelable check runs first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
      result.putParcelable("event", this.event as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
      result.putSerializable("event", this.event as Serializable)
    } else {
      throw UnsupportedOperationException(Event::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SuccessFragmentArgs {
      // Setting the class loader lets the bundle unparcel the app's own Ticket and Event classes.
      bundle.classLoader = SuccessFragmentArgs::class.java.classLoader
      val __tickets : Array<Ticket>?
      if (bundle.containsKey("tickets")) {
        val __ticketsArray = bundle.getParcelableArray("tickets")
        // Each element is cast to Ticket, so an array holding any other Parcelable type throws
        // ClassCastException.
        __tickets = __ticketsArray?.map {
            it as Ticket
        }?.toTypedArray()
        if (__tickets == null) {
          throw IllegalArgumentException("Argument \"tickets\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tickets\" is missing and does not have an android:defaultValue")
      }
      val __event : Event?
      if (bundle.containsKey("event")) {
        if (Parcelable::class.java.isAssignableFrom(Event::class.java) ||
            Serializable::class.java.isAssignableFrom(Event::class.java)) {
          // bundle.get reads the value back whichever way toBundle stored it, Parcelable or
          // Serializable.
          __event = bundle.get("event") as Event?
        } else {
          throw UnsupportedOperationException(Event::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__event == null) {
          throw IllegalArgumentException("Argument \"event\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"event\" is missing and does not have an android:defaultValue")
      }
      return SuccessFragmentArgs(__tickets, __event)
    }
  }
}
