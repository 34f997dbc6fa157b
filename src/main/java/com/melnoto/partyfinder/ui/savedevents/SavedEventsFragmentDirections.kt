/*
 * Builds the navigation action to the event screen by passing the URL and optional event on to
 * NavGraphDirections.toEvent.
 */
package com.melnoto.partyfinder.ui.savedevents

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class SavedEventsFragmentDirections private constructor() {
  companion object {
    public fun toEvent(eventUrl: String, `event`: Event? = null): NavDirections =
        NavGraphDirections.toEvent(eventUrl, event)
  }
}
