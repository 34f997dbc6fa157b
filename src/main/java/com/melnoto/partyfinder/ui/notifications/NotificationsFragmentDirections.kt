/*
 * Gives this screen a route to the event destination by forwarding to the graph-wide toEvent
 * action, with the event object optional.
 */
package com.melnoto.partyfinder.ui.notifications

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class NotificationsFragmentDirections private constructor() {
    companion object {
        fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
            NavGraphDirections.toEvent(eventUrl, event)
    }
}
