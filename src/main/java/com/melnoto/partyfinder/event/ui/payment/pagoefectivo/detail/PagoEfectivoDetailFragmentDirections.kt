/*
 * Exposes the purchase graph's global actions from the detail screen by delegating each one to
 * PurchaseNavGraphDirections. The private constructor leaves only the companion functions usable.
 */
package com.melnoto.partyfinder.event.ui.payment.pagoefectivo.detail

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.pojos.PurchaseIntent

class PagoEfectivoDetailFragmentDirections private constructor() {
  companion object {
    fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
        PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

    fun toGallery(images: Array<String>): NavDirections = PurchaseNavGraphDirections.toGallery(images)
  }
}
