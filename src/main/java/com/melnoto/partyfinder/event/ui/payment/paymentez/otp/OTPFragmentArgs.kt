/*
 * Carries the OTP screen's two required string arguments: the transaction id and the result key.
 * toBundle writes both under fixed keys. fromBundle reads them back and throws
 * IllegalArgumentException if either one is missing or null.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.otp

import android.os.Bundle
import androidx.navigation.NavArgs

data class OTPFragmentArgs(
    val transactionId : String,
    val otpMode : String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("transactionId", this.transactionId)
        result.putString("otpMode", this.otpMode)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): OTPFragmentArgs {
            // The class loader is set before any value is read from the Bundle.
            bundle.setClassLoader(OTPFragmentArgs::class.java.classLoader)
            // Two cases fail with different messages: the key being absent, and the key being
            // present but mapped to null.
            val __transactionId : String?
            if (bundle.containsKey("transactionId")) {
                __transactionId = bundle.getString("transactionId")
                if (__transactionId == null) {
                    throw IllegalArgumentException("Argument \"transactionId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"transactionId\" is missing and does not have an android:defaultValue")
            }
            val __otpMode : String?
            if (bundle.containsKey("otpMode")) {
                __otpMode = bundle.getString("otpMode")
                if (__otpMode == null) {
                    throw IllegalArgumentException("Argument \"otpMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"otpMode\" is missing and does not have an android:defaultValue")
            }
            // This is only reached when both values are non-null strings, so the non-null
            // constructor parameters hold.
            return OTPFragmentArgs(__transactionId, __otpMode)
        }
    }
}
