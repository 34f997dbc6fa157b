/*
 * Builds the navigation action from the card pager to the OTP screen. It packs transactionId and
 * otpMode into a Bundle under the same keys that OTPFragmentArgs.fromBundle reads.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.pager

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.R

/**
 * The private constructor leaves the companion factory as the only way to get the action.
 */
class PaymentezPagerFragmentDirections private constructor() {
    private data class ToOTP(
        val transactionId: String,
        val otpMode: String
    ) : NavDirections {
        /**
         * The navigation graph's toOTP action decides which destination opens.
         */
        override fun getActionId(): Int = R.id.toOTP

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("transactionId", this.transactionId)
            result.putString("otpMode", this.otpMode)
            return result
        }
    }

    companion object {
        fun toOTP(
            transactionId: String,
            otpMode: String
        ): NavDirections = ToOTP(transactionId, otpMode)
    }
}
