/*
 * Converts between the purchase screen's argument and a Bundle. The way the event is stored
 * depends on the Event class alone, so every instance takes the same branch. Both directions throw
 * when the class supports neither Parcelable nor Serializable.
 */
package com.melnoto.partyfinder.event.ui.purchase

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.Event
import java.io.Serializable

/**
 * Holds the purchase screen's single required argument, the event, and converts it to and from a
 * Bundle under the key that EventFragmentDirections.toPurchase writes.
 */
data class PurchaseFragmentArgs(
  val event: Event
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable wins when Event implements both interfaces.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PurchaseFragmentArgs {
      // Sets the class loader so a Parcelable Event can be rebuilt from the bundle.
      bundle.classLoader = PurchaseFragmentArgs::class.java.classLoader
      val __event : Event?
      if (bundle.containsKey("event")) {
        if (Parcelable::class.java.isAssignableFrom(Event::class.java) ||
            Serializable::class.java.isAssignableFrom(Event::class.java)) {
          // bundle.get returns whatever was stored under the key; the cast fails if a value of
          // another type sits there.
          __event = bundle.get("event") as Event?
        } else {
          throw UnsupportedOperationException(Event::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is rejected just like a missing key.
        if (__event == null) {
          throw IllegalArgumentException("Argument \"event\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"event\" is missing and does not have an android:defaultValue")
      }
      return PurchaseFragmentArgs(__event)
    }
  }
}
