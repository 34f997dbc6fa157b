/*
 * Collects a one-time code, enables Continue only for a valid code, then returns the code and the
 * transaction id to the previous screen and closes itself. The fragment is its own TextWatcher on
 * the code field, so each edit re-checks the button state. The result is stored under the key
 * passed in as otpMode, so whichever caller chose that key receives it.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.otp

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.utils.setNavigationResult

class OTPFragment : Fragment(R.layout.fragment_otp), TextWatcher{

    private val args : OTPFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering this fragment as the watcher makes onTextChanged run on every keystroke in
        // the field.
        requireView().findViewById<TextInputLayout>(R.id.otpField).editText?.addTextChangedListener(this)
        requireView().findViewById<TextInputLayout>(R.id.otpField).requestFocus()
        requireView().findViewById<Button>(R.id.continueBtn).setOnClickListener {
            val otpEditText = requireView().findViewById<TextInputLayout>(R.id.otpField).editText
            // The key is args.otpMode: PaymentezPagerFragment observes "OTP_ADD_CARD" and
            // "OTP_VERIFY_PAYMENT". The result is set before navigateUp, so it is in place when
            // the caller is shown again.
            setNavigationResult(bundleOf(
                "otp" to otpEditText?.text.toString(),
                "transactionId" to args.transactionId
            ),args.otpMode)
            findNavController().navigateUp()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Continue is only enabled for a six-digit code
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The pattern is anchored at both ends: "123456" matches, but "12345" and "1234567" do
        // not. Null input is treated as empty, which disables the button.
        val otpRegex = Regex("^\\d{6}\$")
        requireView().findViewById<Button>(R.id.continueBtn).isEnabled = otpRegex.matches(s ?: "")
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
