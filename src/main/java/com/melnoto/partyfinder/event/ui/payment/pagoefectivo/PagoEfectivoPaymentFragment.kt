/*
 * Starts the PagoEfectivo payment step. Errors from the view model are shown as messages, and
 * after one second the screen navigates to the detail destination with the purchase intent. Error
 * observation is registered in onActivityCreated, and the navigation is started in onViewCreated.
 */
package com.melnoto.partyfinder.event.ui.payment.pagoefectivo

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.models.BasePaymentFragment
import com.melnoto.partyfinder.event.ui.payment.PaymentFragmentDirections
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PagoEfectivoPaymentFragment : BasePaymentFragment(R.layout.fragment_pago_efectivo_payment) {

    companion object {
        @JvmStatic
        fun newInstance() = PagoEfectivoPaymentFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, so it is removed when
        // the view is destroyed. Null error values are ignored.
        viewModel.error.observe(viewLifecycleOwner, { error ->
            error?.let { showError(it.message) }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Open the detail screen after a short delay, unless this view is gone by then
        viewLifecycleOwner.lifecycleScope.launch {
            // The delay is given in milliseconds, so 1000 is one second.
            delay(1000)
            // intent fills the required argument of the detail destination, which reads it back
            // through PagoEfectivoDetailFragmentArgs.
            findNavController().navigate(PaymentFragmentDirections.toPagoEfectivoDetail(intent))
        }
    }
}
