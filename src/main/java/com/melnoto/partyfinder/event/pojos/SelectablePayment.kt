/*
 * Defines string keys for payment methods and a value that describes one payment option offered
 * for selection.
 */
package com.melnoto.partyfinder.event.pojos

import androidx.annotation.DrawableRes

const val PAYMENT_TEST = "test"
const val PAYMENT_FREE = "free"
const val PAYMENT_PAYMENTEZ = "paymentez"
const val PAYMENT_PAYPAL = "paypal"
const val PAYMENT_PAYMENTEZ_INTERNATIONAL = "pmz-int"
const val PAYMENT_KUSHKI = "kushki"
const val PAYMENT_KUSHKI_INT = "kushki-int"
const val PAYMENT_TRANSFER = "transfer"
const val PAYMENT_PAGO_EFECTIVO = "pg-ef"

/**
 * imageRes is nullable, so an option may have no drawable.
 */
data class SelectablePayment(
    val id: String, val name: String, val description: String, @DrawableRes val imageRes: Int?
)
