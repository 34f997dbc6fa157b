/*
 * Supplies the purchase screen's navigation directions. The step actions carry only an action id
 * and no arguments. The confirm-transfer and gallery directions delegate to the purchase graph's
 * directions, which carry the purchase intent or the images.
 */
package com.melnoto.partyfinder.event.ui.purchase

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent

class PurchaseFragmentDirections private constructor() {
  companion object {
    /**
     * These argument-free actions are chosen by the Continue click handler in PurchaseFragment.
     */
    fun toPayment(): NavDirections = ActionOnlyNavDirections(R.id.toPayment)

    fun toInscription(): NavDirections = ActionOnlyNavDirections(R.id.toInscription)

    fun toInvitation(): NavDirections = ActionOnlyNavDirections(R.id.toInvitation)

    fun toVaccinationProof(): NavDirections = ActionOnlyNavDirections(R.id.toVaccinationProof)

    fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
        PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

    fun toGallery(images: Array<String>): NavDirections =
        PurchaseNavGraphDirections.toGallery(images)
  }
}
