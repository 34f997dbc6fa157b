/*
 * Builds the navigation actions that leave the vaccination proof screen. Two of them are plain
 * action ids, and two hand off to the purchase graph's global directions so they can carry a
 * purchase intent or an image list.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent

class VaccinationProofFragmentDirections private constructor() {
    companion object {
        fun toPayment(): NavDirections = ActionOnlyNavDirections(R.id.toPayment)
        fun toInvitation(): NavDirections = ActionOnlyNavDirections(R.id.toInvitation)
        fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
                PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

        fun toGallery(images: Array<String>): NavDirections = PurchaseNavGraphDirections.toGallery(images)
    }
}
