/*
 * Shows the transfer instructions and a confirm button that opens the confirm-transfer screen with
 * the same intent. Unlike the other payment fragments here, it calls no pay and observes no
 * errors.
 */
package com.melnoto.partyfinder.event.ui.payment.transfer

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.models.BasePaymentFragment

/**
 * Payment by bank transfer: shows where to transfer, then opens Confirm transfer, where the
 * voucher for this intent is uploaded.
 */
class TransferPaymentFragment : BasePaymentFragment(R.layout.fragment_transfer_payment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intent's own message is used when present; the generic string is used only when it
        // is null.
        requireView().findViewById<TextView>(R.id.transferMessageTxt).text =
            intent.message ?: getString(R.string.transfer_payment_message)
        requireView().findViewById<Button>(R.id.confirmBtn).setOnClickListener {
            // A global action of the purchase graph, so it can be taken from whichever destination
            // of that graph shows this fragment.
            findNavController().navigate(PurchaseNavGraphDirections.globalToConfirmTransfer(intent))
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TransferPaymentFragment()
    }
}
