/*
 * Gives the confirm screen one action, toEvent, which delegates to the graph-wide action with an
 * optional event.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.pojos.Event

public class ConfirmTransferFragmentDirections private constructor() {
  public companion object {
    public fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
        NavGraphDirections.toEvent(eventUrl, event)
  }
}
