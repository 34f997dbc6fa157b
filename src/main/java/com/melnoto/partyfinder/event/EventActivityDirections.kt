/*
 * Exposes the shared toEvent action for this screen by passing the URL and optional event
 * unchanged to NavGraphDirections.
 */
package com.melnoto.partyfinder.event

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class EventActivityDirections private constructor() {
  companion object {
    fun toEvent(eventUrl: String, event: Event? = null): NavDirections = NavGraphDirections.toEvent(eventUrl,
        event)
  }
}
