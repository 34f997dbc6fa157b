/*
 * Shared base for payment screens. It takes the purchase intent from a view model scoped to the
 * purchase navigation graph, attaches that graph's event to it, and fills in subtotal, discount,
 * extra fee and total. Payment goes through a PaymentViewModel owned by the parent fragment, and
 * errors replace the parent's payment container.
 */
package com.melnoto.partyfinder.event.models

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.google.gson.JsonObject
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.viewmodels.PaymentViewModel
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.pojos.PurchaseIntent

/**
 * Base fragment for the payment processes required in different fragments
 */
abstract class BasePaymentFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {
    /**
     * Left uninitialized when the shared intent value is null, so the first access in
     * onViewCreated would then throw.
     */
    protected lateinit var intent: PurchaseIntent
    protected lateinit var viewModel: PaymentViewModel
    /**
     * Scoped to the purchase navigation graph, so every fragment in that graph sees the same
     * intent and event.
     */
    private val purchaseViewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This sets the event on the shared intent object itself, not on a copy, so other holders
        // of that object see it too.
        purchaseViewModel.intent.value?.let { intent ->
            intent.event = purchaseViewModel.event
            this.intent = intent
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The payment view model is shared with the parent fragment
        viewModel = ViewModelProvider(requireParentFragment()).get(PaymentViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prices use the app module's dollar_price string, and the discount uses this module's
        // negative_dollar_price.
        requireView().findViewById<TextView>(R.id.subtotalTxt).text = getString(com.melnoto.partyfinder.R.string.dollar_price, intent.subtotal)

        // Set discount view based on whether a discount was used
        if (intent.discount > 0) {
            requireView().findViewById<TextView>(R.id.discountTxt).text = getString(R.string.negative_dollar_price, intent.discount)
        } else {
            // With no discount, the amount and its title are both hidden rather than showing zero.
            requireView().findViewById<TextView>(R.id.discountTxt).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.discountTitleTxt).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.extraFeeTxt).text = getString(com.melnoto.partyfinder.R.string.dollar_price, intent.extra)
        requireView().findViewById<TextView>(R.id.totalTxt).text = getString(com.melnoto.partyfinder.R.string.dollar_price, intent.total)
    }

    /**
     * Starts the payment of the current intent, with optional extra parameters
     */
    protected fun pay(params: JsonObject? = null) {
        // The viewModel is set only in onActivityCreated, which runs after onViewCreated, so this
        // must not be called before then.
        viewModel.pay(intent, params)
    }

    protected fun showError(message: String?) {
        // Replaces whatever the parent's payment container holds, without adding a back stack
        // entry.
        parentFragmentManager.beginTransaction().replace(R.id.paymentContainerView, ErrorFragment.newInstance(message)).commit()
    }
}
