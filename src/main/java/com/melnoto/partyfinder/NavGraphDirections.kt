/*
 * Builds the toEvent navigation action. The event URL always goes into the arguments, and the
 * optional Event goes in too when its class is Parcelable or Serializable. Callers can get the
 * action only through the companion's factory.
 */
package com.melnoto.partyfinder

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.pojos.Event

import java.io.Serializable

class NavGraphDirections private constructor() {
    private data class ToEvent(val eventUrl: String, val event: Event? = null) : NavDirections {
        override fun getArguments() : Bundle {
            val result = Bundle()
            result.putString("eventUrl", eventUrl)
            // The type check runs at run time; Parcelable wins if both apply, and if neither
            // applies the event is left out. A null event is stored as a null value under the key.
            if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
                result.putParcelable("event", event as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
                result.putSerializable("event", event as Serializable?)
            }
            return result
        }
        override fun getActionId() = com.melnoto.partyfinder.R.id.toEvent
    }

    companion object {
        fun toEvent(eventUrl: String, event: Event? = null): NavDirections {
            return ToEvent(eventUrl, event)
        }
    }
}
