/*
 * Gives this screen a toEvent action that forwards the event URL and an optional event, defaulting
 * to null, to NavGraphDirections.toEvent.
 */
package com.melnoto.partyfinder.ui.map

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class MapFragmentDirections private constructor() {
    companion object {
        fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
            NavGraphDirections.toEvent(eventUrl, event)
    }
}
