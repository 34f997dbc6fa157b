/*
 * Callback through which the card adapter reports the card the user tapped.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist

import com.paymentez.android.model.Card

interface CreditCardListener {
    fun onCardSelected(card: Card)
}
