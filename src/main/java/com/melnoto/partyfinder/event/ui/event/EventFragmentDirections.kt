/*
 * Builds the navigation actions that leave the event screen. Each companion factory wraps its
 * arguments in a private NavDirections, which pairs a destination action id with a Bundle built
 * only when getArguments is called. Custom types go in as Parcelable when their class implements
 * it, otherwise as Serializable. Any other type throws UnsupportedOperationException when the
 * Bundle is requested, not when the direction is created. The gallery action is handed to the
 * graph-wide directions instead.
 */
package com.melnoto.partyfinder.event.ui.event

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.EventNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.GeoPoint
import com.melnoto.partyfinder.pojos.Place
import java.io.Serializable

/**
 * Private constructor: callers use only the companion factories, which return the NavDirections
 * interface and keep the concrete classes hidden.
 */
class EventFragmentDirections private constructor() {
  private data class ToDescription(
    val eventTitle: String,
    val eventDescription: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toDescription

    /**
     * Keys are the property names, so these arguments are looked up as "eventTitle" and
     * "eventDescription".
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("eventTitle", this.eventTitle)
      result.putString("eventDescription", this.eventDescription)
      return result
    }
  }

  private data class ToPlace(
    val eventTitle: String,
    val place: Place,
    val location: GeoPoint
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPlace

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("eventTitle", this.eventTitle)
      // The check is on the declared class, so each type always takes the same branch, and
      // Parcelable wins when a class implements both.
      if (Parcelable::class.java.isAssignableFrom(Place::class.java)) {
        result.putParcelable("place", this.place as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Place::class.java)) {
        result.putSerializable("place", this.place as Serializable)
      } else {
        throw UnsupportedOperationException(Place::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(GeoPoint::class.java)) {
        result.putParcelable("location", this.location as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(GeoPoint::class.java)) {
        result.putSerializable("location", this.location as Serializable)
      } else {
        throw UnsupportedOperationException(GeoPoint::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ToPurchase(
    val event: Event
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPurchase

    override fun getArguments(): Bundle {
      val result = Bundle()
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
  }

  companion object {
    fun toDescription(eventTitle: String, eventDescription: String): NavDirections =
        ToDescription(eventTitle, eventDescription)

    fun toPlace(
      eventTitle: String,
      place: Place,
      location: GeoPoint
    ): NavDirections = ToPlace(eventTitle, place, location)

    fun toPurchase(event: Event): NavDirections = ToPurchase(event)

    /**
     * This is not a local action: the id and arguments come from EventNavGraphDirections.
     */
    fun toGallery(images: Array<String>): NavDirections =
        EventNavGraphDirections.toGallery(images)
  }
}
