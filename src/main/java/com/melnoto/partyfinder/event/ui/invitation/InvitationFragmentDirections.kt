/*
 * Builds the navigation actions used from the invitation screen. toPayment is a plain action by id
 * with no arguments, while the other two hand their arguments to the global actions of the
 * purchase navigation graph.
 */
package com.melnoto.partyfinder.event.ui.invitation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent

class InvitationFragmentDirections private constructor() {
    companion object {
        fun toPayment(): NavDirections = ActionOnlyNavDirections(R.id.toPayment)

        fun globalToConfirmTransfer(intent: PurchaseIntent) =
            PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

        fun toGallery(images: Array<String>) = PurchaseNavGraphDirections.toGallery(images)
    }
}
