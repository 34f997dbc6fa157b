package com.melnoto.partyfinder.event.ui.payment.paymentez

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnoto.partyfinder.pojos.CardDiscount
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.paymentez.android.model.Card

/**
 * The cards a Paymentez payment can use, the one chosen and the card discount that applies to it,
 * shared by the pages of [PaymentezPaymentFragment].
 */
class PaymentezViewModel : ViewModel() {
    lateinit var intent: PurchaseIntent

    private val _cardList = MutableLiveData<List<Card>>(emptyList())
    val cardList: LiveData<List<Card>>
        get() = _cardList

    val selectedCard = MutableLiveData<Card?>()

    val cardDiscount = MutableLiveData<CardDiscount?>()

    fun setCards(cards: List<Card>) {
        _cardList.value = cards
    }

    /**
     * A newly added card joins the list and is chosen at once.
     */
    fun addCard(card: Card) {
        _cardList.value = cardList.value.orEmpty() + card
        selectedCard.value = card
    }
}
