/*
 * Builds navigation actions from the explore screen: a plain action to the map, and event
 * navigation handed to the shared graph-level toEvent.
 */
package com.melnoto.partyfinder.ui.explore

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Event

class ExploreFragmentDirections private constructor() {
  companion object {
    fun toMap(): NavDirections = ActionOnlyNavDirections(R.id.toMap)

    fun toEvent(eventUrl: String, event: Event? = null) =
        NavGraphDirections.toEvent(eventUrl, event)
  }
}
