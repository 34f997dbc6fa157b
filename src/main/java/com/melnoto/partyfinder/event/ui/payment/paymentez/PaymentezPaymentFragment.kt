package com.melnoto.partyfinder.event.ui.payment.paymentez

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.models.BasePaymentFragment
import com.melnoto.partyfinder.event.ui.payment.paymentez.addcard.AddCardViewModel

/**
 * Pays with a card saved at Paymentez: hosts paymentez_nav_graph (the saved cards and add-card
 * tabs, then the OTP screen) and holds the view models its pages share.
 */
open class PaymentezPaymentFragment : BasePaymentFragment(R.layout.fragment_paymentez_payment) {

    private lateinit var paymentezViewModel: PaymentezViewModel
    private lateinit var addCardViewModel: AddCardViewModel

    /**
     * Whether added cards are verified with the international processor.
     */
    protected open val international = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the pages are created: the pager reads the intent and the cards.
        paymentezViewModel = ViewModelProvider(this).get(PaymentezViewModel::class.java)
        paymentezViewModel.intent = intent
        if (paymentezViewModel.cardList.value.isNullOrEmpty())
            paymentezViewModel.setCards(intent.storedCards.orEmpty())
        addCardViewModel = ViewModelProvider(this).get(AddCardViewModel::class.java)
        addCardViewModel.international = international
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // An OTP request is handled by the pager, which opens the OTP screen.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null && error.code != "BP_OTP_REQ")
                showError(error.message)
        }
        // Observed here, as the add-card page is gone while the OTP screen shows.
        addCardViewModel.card.observe(viewLifecycleOwner) { card ->
            if (card != null) paymentezViewModel.addCard(card)
        }
        addCardViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PaymentezPaymentFragment()
    }
}
