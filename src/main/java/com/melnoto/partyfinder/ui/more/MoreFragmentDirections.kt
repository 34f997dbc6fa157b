/*
 * Gives the "more" screen typed NavDirections. Four action-only directions wrap navigation action
 * ids with no arguments. toEvent delegates to the graph-wide NavGraphDirections, passing the event
 * URL and an optional event that defaults to null.
 */
package com.melnoto.partyfinder.ui.more

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Event

class MoreFragmentDirections private constructor() {

    companion object {

        fun toSavedEvents(): NavDirections = ActionOnlyNavDirections(R.id.toSavedEvents)

        fun toMyTickets(): NavDirections = ActionOnlyNavDirections(R.id.toMyTickets)

        fun toTransfers(): NavDirections = ActionOnlyNavDirections(R.id.toTransfers)

        fun toStickers(): NavDirections = ActionOnlyNavDirections(R.id.toStickers)

        fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
            NavGraphDirections.toEvent(eventUrl, event)
    }
}
