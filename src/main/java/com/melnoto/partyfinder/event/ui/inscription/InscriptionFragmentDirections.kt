/*
 * Builds the navigation actions that leave the inscription screen. Three are argument-free actions
 * to payment, invitation and vaccination proof. Two more delegate to the purchase graph's global
 * directions, passing along a purchase intent or an array of image strings.
 */
package com.melnoto.partyfinder.event.ui.inscription

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent

class InscriptionFragmentDirections private constructor() {
  companion object {
    fun toPayment(): NavDirections = ActionOnlyNavDirections(R.id.toPayment)

    fun toInvitation(): NavDirections = ActionOnlyNavDirections(R.id.toInvitation)

    fun toVaccinationProof(): NavDirections =
        ActionOnlyNavDirections(R.id.toVaccinationProof)

    fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
        PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

    fun toGallery(images: Array<String>): NavDirections =
        PurchaseNavGraphDirections.toGallery(images)
  }
}
