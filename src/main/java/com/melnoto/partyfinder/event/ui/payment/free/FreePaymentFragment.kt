/*
 * Starts a payment when the screen is created and shows an error screen on failure. onCreate takes
 * the purchase intent from the graph-shared PurchaseViewModel and attaches its event.
 * onActivityCreated gets the parent fragment's PaymentViewModel, calls pay, and replaces the
 * content of paymentContainerView with an ErrorFragment on each non-null error.
 */
package com.melnoto.partyfinder.event.ui.payment.free

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.viewmodels.PaymentViewModel
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.pojos.PurchaseIntent

class FreePaymentFragment : Fragment(R.layout.fragment_free_payment) {

    companion object {
        @JvmStatic
        fun newInstance() = FreePaymentFragment()
    }

    // Shared with the other screens of the purchase navigation graph
    private val purchaseViewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)

    private lateinit var viewModel: PaymentViewModel

    /**
     * purchaseViewModel.intent must hold a value by onCreate, since this is assigned only there
     * and read in onActivityCreated.
     */
    private lateinit var intent: PurchaseIntent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        purchaseViewModel.intent.value?.let {
            it.event = purchaseViewModel.event
            intent = it
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val parent = requireParentFragment()

        // Scoped to the parent fragment, so every fragment that asks the parent gets this same
        // instance.
        viewModel = ViewModelProvider(parent).get(PaymentViewModel::class.java)
        viewModel.pay(intent)

        viewModel.error.observe(viewLifecycleOwner, {
            it?.let {
                showError(it.message)
            }
        })
    }

    private fun showError(message: String?) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.paymentContainerView, ErrorFragment.newInstance(message))
            .commit()
    }
}
