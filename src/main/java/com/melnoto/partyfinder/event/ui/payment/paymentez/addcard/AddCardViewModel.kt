package com.melnoto.partyfinder.event.ui.payment.paymentez.addcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.paymentezIntVerify
import com.melnoto.partyfinder.event.networking.paymentezVerify
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.paymentez.android.model.Card

/**
 * Verifies the OTP of a card being added and posts the verified card through [card].
 */
class AddCardViewModel : RequestViewModel<Card>() {
    /**
     * Cards of the international processor are verified at its own path.
     */
    var international = false

    private val _card = MutableLiveData<Card>()
    val card: LiveData<Card>
        get() = _card

    fun verifyOTP(transactionId: String, otp: String) {
        beginRequest()
        if (international) BPApi.custom.paymentezIntVerify(transactionId, otp, this)
        else BPApi.custom.paymentezVerify(transactionId, otp, this)
    }

    override fun onSuccessfulRequest(response: Card) {
        super.onSuccessfulRequest(response)
        _card.postValue(response)
    }
}
