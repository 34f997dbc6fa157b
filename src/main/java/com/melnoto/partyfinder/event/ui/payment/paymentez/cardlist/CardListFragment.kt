/*
 * Payment screen step where the user chooses a saved card and pays. The card list, the selected
 * card and its discount are kept in a PaymentezViewModel scoped to the third ancestor fragment.
 * Payment runs through the PaymentViewModel of the fourth ancestor. Tapping a card posts the
 * selection and its BIN discount. Those observers enable the Pay button and update its price. The
 * button sends the card token and any discount id to `pay`.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.paymentez.android.model.Card
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezViewModel
import com.melnoto.partyfinder.event.utils.checkDiscountFromBin
import com.melnoto.partyfinder.event.viewmodels.PaymentViewModel
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.utils.JsonBuilder
import kotlinx.android.synthetic.main.fragment_card_list.*

private const val ARG_INTENT = "ARG_INTENT"

class CardListFragment : Fragment(R.layout.fragment_card_list), CreditCardListener {

    private lateinit var cardAdapter: CardListAdapter

    /**
     * Requires this fragment to sit exactly three fragment levels deep; `requireParentFragment`
     * throws if any ancestor is missing.
     */
    private val paymentezViewModel by lazy { ViewModelProvider(requireParentFragment().requireParentFragment().requireParentFragment()).get(PaymentezViewModel::class.java) }
    private val viewModel by lazy { ViewModelProvider(requireParentFragment().requireParentFragment().requireParentFragment().requireParentFragment()).get(PaymentViewModel::class.java) }

    private var intent : PurchaseIntent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Filled by `newInstance`; it stays null if no arguments were set.
            intent = it.getParcelable(ARG_INTENT)
        }
    }

    /**
     * This runs after `onViewCreated`, so `cardAdapter` is already initialised when the list
     * observer fires.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        paymentezViewModel.cardList.observe(viewLifecycleOwner) { cardList ->
            cardAdapter.cards = cardList
        }

        paymentezViewModel.cardDiscount.observe(viewLifecycleOwner) {
            // With a discount, show the discounted total; when the discount is null, fall back to
            // the full total.
            buyBtn.text = getString(R.string.pay, it?.let { intent?.totalWithDiscount(it) } ?: intent?.total)
        }

        paymentezViewModel.selectedCard.observe(viewLifecycleOwner) {
            // Pay stays disabled until a card has been selected.
            buyBtn.isEnabled = it != null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardRecycler.layoutManager = LinearLayoutManager(context)
        cardAdapter = CardListAdapter(mListener = this)
        cardRecycler.adapter = cardAdapter

        // Initial label showing the undiscounted total, before any card is chosen.
        buyBtn.text = getString(R.string.pay, intent?.total)

        buyBtn.setOnClickListener {
            payButtonPressed()
        }
    }

    override fun onCardSelected(card: Card) {
        // `postValue` delivers the values to observers later, on the main thread.
        paymentezViewModel.selectedCard.postValue(card)
        paymentezViewModel.cardDiscount.postValue(checkDiscountFromBin(card.bin, intent?.cardDiscounts, activity))
    }

    private fun payButtonPressed() {

        val json = JsonBuilder().apply {
            add("token", paymentezViewModel.selectedCard.value?.token)
            paymentezViewModel.cardDiscount.value?.let {
                // The discount id is only added when a discount applies.
                add("discountId", it.id)
            }
        }.json

        // Pays with the ViewModel's own intent, not with this fragment's argument.
        viewModel.pay(paymentezViewModel.intent, json)
    }

    companion object {
        @JvmStatic
        fun newInstance(intent: PurchaseIntent) =
            CardListFragment().apply {
                // Read back in `onCreate`.
                arguments = bundleOf(ARG_INTENT to intent)
            }
    }
}
