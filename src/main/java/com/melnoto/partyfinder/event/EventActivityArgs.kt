/*
 * Carries the event screen's arguments, a required event URL and an optional Event, and converts
 * them to and from a Bundle. toBundle and fromBundle use the same keys, so a bundle written by one
 * reads back through the other. Event is stored as Parcelable or Serializable, depending on which
 * interface its class implements.
 */
package com.melnoto.partyfinder.event

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Event
import java.io.Serializable

data class EventActivityArgs(
  val eventUrl: String,
  val event: Event? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("eventUrl", this.eventUrl)
    // The check is made on Event's class, not the value, so a null event is still written under
    // the key as null.
    if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
      result.putParcelable("event", this.event as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
      result.putSerializable("event", this.event as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EventActivityArgs {
      // Uses this class's own class loader so the bundle can resolve the app's Event class when it
      // unparcels values.
      bundle.classLoader = EventActivityArgs::class.java.classLoader
      val __eventUrl : String?
      if (bundle.containsKey("eventUrl")) {
        __eventUrl = bundle.getString("eventUrl")
        // A present key holding null is rejected just as a missing key is.
        if (__eventUrl == null) {
          throw IllegalArgumentException("Argument \"eventUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"eventUrl\" is missing and does not have an android:defaultValue")
      }
      val __event : Event?
      if (bundle.containsKey("event")) {
        if (Parcelable::class.java.isAssignableFrom(Event::class.java) ||
            Serializable::class.java.isAssignableFrom(Event::class.java)) {
          __event = bundle.get("event") as Event?
        } else {
          throw UnsupportedOperationException(Event::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // A missing event key falls back to null, matching the constructor default.
        __event = null
      }
      return EventActivityArgs(__eventUrl, __event)
    }
  }
}
