/*
 * Registers a card typed into the card widget with Paymentez under the signed-in user's id and
 * email. The status in the answer decides what happens next. A valid card goes into the shared
 * PaymentezViewModel list and becomes the selected card. A pending or review card sends the pager
 * to the OTP screen with its transaction reference and the OTP_ADD_CARD tag. Any other status
 * shows a toast.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.addcard

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezViewModel
import com.melnoto.partyfinder.event.ui.payment.paymentez.pager.PaymentezPagerFragmentDirections
import com.melnoto.partyfinder.models.SessionManager
import com.paymentez.android.Paymentez
import com.paymentez.android.model.Card
import com.paymentez.android.rest.TokenCallback
import com.paymentez.android.rest.model.PaymentezError
import com.paymentez.android.view.CardMultilineWidget

/**
 * Adds a card at Paymentez for the user. A card the bank wants to check opens the OTP screen,
 * whose code the pager sends to [AddCardViewModel].
 */
class AddCardFragment : Fragment(R.layout.fragment_add_card) {

    /**
     * Scoped to PaymentezPaymentFragment, three levels up, like the card list.
     */
    private val paymentezViewModel by lazy { ViewModelProvider(requireParentFragment().requireParentFragment().requireParentFragment()).get(PaymentezViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.addCardBtn).setOnClickListener { button ->
            val card = requireView().findViewById<CardMultilineWidget>(R.id.paymentezCardWidget).card
            val user = SessionManager.currentUser
            // A null card means the widget's input did not form a card, and a null user means no
            // one is signed in; either stops here before the button is disabled or anything is
            // sent.
            if (card == null || user == null) {
                Toast.makeText(context, "Revisa los datos de la tarjeta.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // Disabled until the answer, so the card is not sent twice.
            button.isEnabled = false
            // The card is registered under the user's id and email, so it belongs to that account
            // at Paymentez.
            Paymentez.addCard(requireContext(), user.id, user.email, card, object : TokenCallback {
                override fun onSuccess(card: Card) {
                    // The answer can come after the fragment is removed; returning early keeps
                    // findNavController and the toast from running without a host.
                    if (!isAdded) return
                    button.isEnabled = true
                    // The status string chooses the branch, e.g. "review" opens the OTP screen and
                    // "rejected" falls to the toast with the card's own message or a default one.
                    when (card.status) {
                        "valid" -> paymentezViewModel.addCard(card)
                        "pending", "review" -> findNavController().navigate(
                            PaymentezPagerFragmentDirections.toOTP(card.transactionReference, "OTP_ADD_CARD")
                        )
                        else -> Toast.makeText(context, card.message ?: "La tarjeta no fue aceptada.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(error: PaymentezError) {
                    if (!isAdded) return
                    button.isEnabled = true
                    Toast.makeText(context, error.description, Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = AddCardFragment()
    }
}
