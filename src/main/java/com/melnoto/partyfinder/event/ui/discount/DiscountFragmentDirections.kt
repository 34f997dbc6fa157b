/*
 * Offers the navigation actions of the discount screen by forwarding to the purchase graph's
 * global actions. The private constructor leaves only the companion functions usable.
 */
package com.melnoto.partyfinder.event.ui.discount

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.pojos.PurchaseIntent

class DiscountFragmentDirections private constructor() {
    companion object {
        fun toGallery(images: Array<String>): NavDirections =
            PurchaseNavGraphDirections.toGallery(
                images
            )
        fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
            PurchaseNavGraphDirections.globalToConfirmTransfer(intent)
    }
}
