/*
 * Builds the NavDirections the success screen navigates with. toMyTickets is an action with no
 * arguments, while globalToConfirmTransfer and toGallery hand their PurchaseIntent or image array
 * straight to PurchaseNavGraphDirections.
 */
package com.melnoto.partyfinder.event.ui.success

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent

public class SuccessFragmentDirections private constructor() {
  public companion object {
    public fun toMyTickets(): NavDirections = ActionOnlyNavDirections(R.id.toMyTickets)

    public fun globalToConfirmTransfer(intent: PurchaseIntent):
        NavDirections = PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

    public fun toGallery(images: Array<String>): NavDirections =
        PurchaseNavGraphDirections.toGallery(images)
  }
}
