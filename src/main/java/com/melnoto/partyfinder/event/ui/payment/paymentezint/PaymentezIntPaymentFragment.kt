package com.melnoto.partyfinder.event.ui.payment.paymentezint

import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezPaymentFragment

class PaymentezIntPaymentFragment : PaymentezPaymentFragment() {

    /**
     * Only override here; everything else is inherited from PaymentezPaymentFragment.
     */
    override val international = true

    companion object {
        @JvmStatic
        fun newInstance() = PaymentezIntPaymentFragment()
    }
}
