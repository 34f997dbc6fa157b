/*
 * Shows a pay button labelled with the intent's total and, on a tap, calls the inherited pay with
 * no token. Errors from the shared view model are shown through showError.
 */
package com.melnoto.partyfinder.event.ui.payment.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.models.BasePaymentFragment

/**
 * The test method: its message and a button that pays the intent without a token.
 */
class TestPaymentFragment : BasePaymentFragment(R.layout.fragment_test_payment) {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with viewLifecycleOwner, so the observer is removed together with the view.
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showError(it.message) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The intent's total fills the format argument of the pay string.
        requireView().findViewById<Button>(R.id.buyBtn).text = getString(R.string.pay, intent.total)
        requireView().findViewById<Button>(R.id.buyBtn).setOnClickListener { pay() }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TestPaymentFragment()
    }
}
