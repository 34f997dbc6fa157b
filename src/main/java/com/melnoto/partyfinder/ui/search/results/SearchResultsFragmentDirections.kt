/*
 * Gives this screen its own way to reach the event screen by forwarding the URL and an optional
 * event to the graph-wide toEvent action.
 */
package com.melnoto.partyfinder.ui.search.results

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

class SearchResultsFragmentDirections private constructor() {
    companion object {
        fun toEvent(eventUrl: String, event: Event? = null): NavDirections = NavGraphDirections.toEvent(eventUrl, event)
    }
}
