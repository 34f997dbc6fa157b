/*
 * Shows the saved-card and add-card tabs in a ViewPager2 and drives the OTP step of the Paymentez
 * payment. It gets shared view models from ancestor fragments. When the payment view model reports
 * error code BP_OTP_REQ, it opens the OTP screen. When that screen returns a result, the code goes
 * either to card verification or to a repeated payment call. The order in onActivityCreated
 * matters: the pager adapter is set before the tab mediator attaches.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezViewModel
import com.melnoto.partyfinder.event.ui.payment.paymentez.addcard.AddCardViewModel
import com.melnoto.partyfinder.event.viewmodels.PaymentViewModel
import com.melnoto.partyfinder.utils.JsonBuilder
import com.melnoto.partyfinder.utils.clearNavigationResult
import com.melnoto.partyfinder.utils.getNavigationResult

class PaymentezPagerFragment : Fragment(R.layout.fragment_paymentez_pager) {

    private lateinit var paymentezViewModel: PaymentezViewModel

    private lateinit var viewModel: PaymentViewModel

    private lateinit var addCardViewModel: AddCardViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The scope is the grandparent fragment, so other fragments under that same ancestor share
        // this instance. requireParentFragment throws if no such ancestor exists.
        paymentezViewModel = ViewModelProvider(requireParentFragment().requireParentFragment()).get(PaymentezViewModel::class.java)
        // Picking a card jumps back to the card-list tab with an animation. A null card, or
        // already being on tab 0, leaves the pager where it is.
        paymentezViewModel.selectedCard.observe(viewLifecycleOwner) {card ->
            if(card != null) {
                val pager = requireView().findViewById<ViewPager2>(R.id.paymentezViewPager)
                if(pager.currentItem != 0) {
                    pager.setCurrentItem(0, true)
                }
            }
        }
        // TabLayoutMediator.attach below needs this adapter to be set already.
        requireView().findViewById<ViewPager2>(R.id.paymentezViewPager).adapter = PaymentezTabsAdapter(this, paymentezViewModel.intent)
        // This view model is scoped one level higher than the others, at the great-grandparent
        // fragment.
        viewModel = ViewModelProvider(requireParentFragment().requireParentFragment().requireParentFragment()).get(PaymentViewModel::class.java)
        viewModel.error.observe(viewLifecycleOwner) {error ->
            if(error != null && error.code == "BP_OTP_REQ" && error.details != null) {
                // If the error carries a discountId, the matching discount from the intent is
                // recorded for purchaseWithOTP. An id with no match records null.
                val discountId = error.details?.get("discountId") as? String
                if(discountId != null) {
                    paymentezViewModel.cardDiscount.value = paymentezViewModel.intent.cardDiscounts?.find {
                        it.id == discountId
                    }
                }
                // "OTP_VERIFY_PAYMENT" is the key the OTP screen uses for its result. That result
                // comes back to the observer registered further down in this method.
                findNavController().navigate(PaymentezPagerFragmentDirections.toOTP(error.details?.get("transactionId") as String, "OTP_VERIFY_PAYMENT"))
                // Taken: Back from the OTP screen shows this page again, which must not reopen it.
                viewModel.clearError()
            }
        }
        // This uses the same grandparent scope as paymentezViewModel.
        addCardViewModel = ViewModelProvider(requireParentFragment().requireParentFragment()).get(AddCardViewModel::class.java)
        // The labels follow the adapter's order: position 0 is the card list and position 1 is the
        // add-card form.
        TabLayoutMediator(requireView().findViewById(R.id.tabLayout), requireView().findViewById(R.id.paymentezViewPager)) {tab, position ->
            when(position) {
                0 -> {
                    tab.setIcon(R.drawable.ic_credit_cards)
                    tab.text = "TUS TARJETAS"
                }
                1 -> {
                    tab.setIcon(R.drawable.ic_add_credit_card)
                    tab.text ="AGREGAR TARJETA"
                }
            }
        }.attach()
        // Missing keys fall back to empty strings. clearNavigationResult runs after each result is
        // handled, for both keys.
        getNavigationResult<Bundle>("OTP_ADD_CARD")?.observe(viewLifecycleOwner) { result ->
            val transactionId = result.getString("transactionId", "")
            val otp = result.getString("otp", "")
            addCardViewModel.verifyOTP(transactionId, otp)
            clearNavigationResult<Bundle>("OTP_ADD_CARD")
        }
        getNavigationResult<Bundle>("OTP_VERIFY_PAYMENT")?.observe(viewLifecycleOwner) { result ->
            val transactionId = result.getString("transactionId", "")
            val otp = result.getString("otp", "")
            purchaseWithOTP(transactionId, otp)
            clearNavigationResult<Bundle>("OTP_VERIFY_PAYMENT")
        }
    }

    /**
     * Builds the payment payload from transactionId and otp. discountId is added only if a
     * discount was recorded from the BP_OTP_REQ error. For example, with discount "d1" the JSON
     * has three fields; with no discount it has two.
     */
    private fun purchaseWithOTP(transactionId: String, otp: String) {
        val jBuilder = JsonBuilder()
        jBuilder.add("transactionId", transactionId)
        jBuilder.add("otp", otp)
        val cardDiscount = paymentezViewModel.cardDiscount.value
        if(cardDiscount != null) {
            jBuilder.add("discountId", cardDiscount.id)
        }
        viewModel.pay(paymentezViewModel.intent, jBuilder.json)
    }
}
