/*
 * Exposes the home screen's event navigation, forwarding the event URL and optional event to the
 * shared graph-level toEvent action.
 */
package com.melnoto.partyfinder.ui.home

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class HomeFragmentDirections private constructor() {
  companion object {
    fun toEvent(eventUrl: String, event: Event? = null) =
        NavGraphDirections.toEvent(eventUrl, event)

  }
}
