/*
 * Lets the adapter hand the id of a tapped payment row to its owner.
 */
package com.melnoto.partyfinder.event.ui.payment

interface PaymentSelectedListener {
    fun onPaymentSelected(paymentMethod: String)
}
