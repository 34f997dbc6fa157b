/*
 * Offers toEvent for this screen by delegating to NavGraphDirections.toEvent, with the event
 * defaulting to null.
 */
package com.melnoto.partyfinder.ui.category

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class CategoryFragmentDirections private constructor() {
    companion object {
        fun toEvent(eventUrl: String, event: Event? = null): NavDirections = NavGraphDirections.toEvent(eventUrl, event)
    }
}
