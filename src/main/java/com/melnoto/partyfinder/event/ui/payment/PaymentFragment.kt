/*
 * Runs the payment step of a purchase: it lists the payment methods allowed for the event, shows
 * the chosen method's form in a child container, and moves to the success screen once a purchase
 * exists. Two view models drive it. PurchaseViewModel is shared across the purchase navigation
 * graph and holds the method, intent, discount, loading and error. PaymentViewModel belongs to
 * this fragment and holds the payment's own loading, error and result. A tap flows through
 * onPaymentSelected into setPaymentMethod, and from there into the adapter's selection. Each state
 * change swaps the loading, error or form fragment in paymentContainerView. onViewCreated runs
 * before onActivityCreated, so the adapter exists before the observers that use it are registered.
 */
package com.melnoto.partyfinder.event.ui.payment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.ui.payment.free.FreePaymentFragment
import com.melnoto.partyfinder.event.ui.payment.kushki.KushkiPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.kushkiint.KushkiIntPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.loading.LoadingFragment
import com.melnoto.partyfinder.event.ui.payment.pagoefectivo.PagoEfectivoPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.paymentezint.PaymentezIntPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.paypal.PayPalPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.test.TestPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.transfer.TransferPaymentFragment
import com.melnoto.partyfinder.event.viewmodels.PaymentViewModel
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.pojos.CodeDiscount
import com.melnoto.partyfinder.pojos.InviteCode
import com.melnoto.partyfinder.event.pojos.SelectablePayment

/**
 * Keys equal each entry's id, and the same ids are the cases in showPayment. A key added here
 * without a case there throws as soon as it is chosen.
 */
private val PAYMENT_MAP = mapOf(
    "transfer" to SelectablePayment(
        "transfer",
        "Transferencia",
        "Transferencias o depósitos. Aceptamos transferencias desde todos los bancos.",
        null
    ),
    "kushki" to SelectablePayment(
        "kushki",
        "Tarjeta de Crédito / Débito Ecuador",
        "Tarjetas de crédito y débito Visa y Mastercard. Procesador: Kushki.",
        R.drawable.ic_kushki_logos
    ),
    "kushki-int" to SelectablePayment(
        "kushki-int",
        "Tarjeta de Crédito / Débito Internacional",
        "Tarjetas de crédito y débito Visa y Mastercard. Procesador: Kushki.",
        R.drawable.ic_kushki_logos
    ),
    "paymentez" to SelectablePayment(
        "paymentez",
        "Tarjeta de Crédito / Débito Ecuador",
        "Tarjetas de crédito y débito Diners, Visa y Mastercard. Procesador: Paymentez.",
        R.drawable.ic_paymentez_logos
    ),
    "pmz-int" to SelectablePayment(
        "pmz-int",
        "Tarjeta de Crédito / Débito Internacional",
        "Tarjetas de crédito y débito Diners, Visa y Mastercard de todo el mundo. Procesador: Paymentez.",
        R.drawable.ic_paymentez_logos
    ),
    "free" to SelectablePayment(
        "free",
        "Gratis",
        "Selecciona este método para completar tu compra gratis.",
        null
    ),
    "pg-ef" to SelectablePayment(
        "pg-ef",
        "PagoEfectivo",
        "Paga en efectivo en Western Union Red Activa, Facilito, Almacenes TIA y Ponle+ a nivel nacional",
        R.drawable.ic_pago_efectivo_logos

    ),
    "paypal" to SelectablePayment(
        "paypal",
        "PayPal",
        "Paga utilizando tu saldo de PayPal o tu tarjeta de crédito / débito mediante PayPal.",
        null
    ),
    "test" to SelectablePayment(
        "test",
        "Prueba",
        "Esto no debería aparecer normalmente. Por favor avísanos si ves esta opción.",
        null
    )
)

class PaymentFragment : Fragment(R.layout.fragment_payment), PaymentSelectedListener {

    // Scoped to purchase_nav_graph, so the discount screen and this one read and write the same
    // purchase state while that graph is on the back stack.
    private val purchaseViewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)

    private lateinit var paymentViewModel: PaymentViewModel
    private lateinit var viewAdapter: PaymentAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment alone, unlike purchaseViewModel.
        paymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)

        paymentViewModel.loading.observe(viewLifecycleOwner) {
            // Only true acts; the loading view stays until an error, a purchase or a new intent
            // replaces it.
            if (it) {
                showLoading(getString(R.string.purchase_loading))
            }
        }

        paymentViewModel.error.observe(viewLifecycleOwner) {
            // On a payment error the selected method's form is put back in place of the loading
            // view. If no method is selected, the loading view stays.
            if (it != null) {
                purchaseViewModel.paymentMethod.value?.let { paymentMethod ->
                    showPayment(paymentMethod)
                }
            }
        }

        paymentViewModel.purchase.observe(viewLifecycleOwner) {
            // A non-null purchase becomes the ticket array for the success screen, together with
            // the event already held by the purchase.
            if (it != null) {
                val event = purchaseViewModel.event
                val action = PaymentFragmentDirections.toSuccess(tickets = it.toTypedArray(), event = event)
                findNavController().navigate(action)
            }
        }

        purchaseViewModel.discount.observe(viewLifecycleOwner) {
            // A null discount changes nothing, so earlier discount text stays. Subtypes other than
            // the two below keep whatever title text the layout had.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.discountTitleTxt).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.discountDescriptionTxt).text = it.description
                requireView().findViewById<TextView>(R.id.discountEditTxt).text = getString(R.string.change)

                when (it) {
                    is CodeDiscount -> {
                        requireView().findViewById<TextView>(R.id.discountTitleTxt).text = it.code
                    }
                    is InviteCode -> {
                        requireView().findViewById<TextView>(R.id.discountTitleTxt).text = it.code
                    }
                }
            }
        }

        purchaseViewModel.paymentMethod.observe(viewLifecycleOwner) {
            // Selection reaches the list only through here, after setPaymentMethod in
            // onPaymentSelected.
            viewAdapter.selectedPayment = it
        }

        purchaseViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                showLoading(getString(R.string.intent_loading))

                // Fragment commits run asynchronously, so the scroll waits 200 ms for the loading
                // view to be in place before scrolling to the bottom, where the container shows
                // it; by then the screen may be gone (a free purchase moves on at once).
                Handler().postDelayed({
                    view?.findViewById<NestedScrollView>(R.id.paymentScrollView)?.fullScroll(View.FOCUS_DOWN)
                }, 200)
            }
        }

        purchaseViewModel.intent.observe(viewLifecycleOwner) {
            // A null intent clears the container completely, including any loading or error view.
            // All removals go into one transaction with a single commit.
            if (it == null) {
                val transaction = childFragmentManager.beginTransaction()
                childFragmentManager.fragments.forEach { fragment ->
                    transaction.remove(fragment)
                }
                transaction.commit()

                return@observe
            }

            // A new intent starts clean: its form must not take an earlier payment's error as its own.
            paymentViewModel.clearError()
            // Opens the form for the method carried by the intent, not the row currently selected
            // in the list.
            showPayment(it.paymentMethod)
        }

        purchaseViewModel.error.observe(viewLifecycleOwner) {
            // Purchase-level errors get the error screen, while payment-level errors above bring
            // the form back.
            if (it != null) {
                showError(it.message)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        // The fallback listener returns false, so when the controller cannot go up nothing further
        // is tried.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        requireView().findViewById<Toolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)

        requireView().findViewById<TextView>(R.id.summaryTxt).text = formatSummary()

        requireView().findViewById<MaterialCardView>(R.id.discountCard).setOnClickListener {
            // With an invite code the card removes it and leaves this screen. Any other case,
            // including no discount, opens the discount screen.
            if (purchaseViewModel.discount.value is InviteCode) {
                purchaseViewModel.removeDiscount()
                navController.navigateUp()
            } else {
                navController.navigate(PaymentFragmentDirections.toDiscount())
            }

        }

        /* Init recycler */
        requireView().findViewById<RecyclerView>(R.id.paymentRecycler).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.paymentRecycler).layoutManager = LinearLayoutManager(context)

        // A positive subtotal lists the event's methods that have an entry in PAYMENT_MAP,
        // skipping unknown names, and falls back to empty when the event has none. Otherwise only
        // "free" is offered. For example, a subtotal of 0 shows just the free option, whatever
        // methods the event lists.
        val payments = if (purchaseViewModel.subtotal > 0) {
            purchaseViewModel.event.payments?.mapNotNull {
                PAYMENT_MAP[it.name]
            } ?: emptyList()
        } else listOf(PAYMENT_MAP.getValue("free"))

        viewAdapter = PaymentAdapter(requireContext(), this, payments)

        requireView().findViewById<RecyclerView>(R.id.paymentRecycler).adapter = viewAdapter
    }

    // One line per selected-ticket entry, from ticket id to count, joined by newlines. Example:
    // two of one ticket and one of another give two lines. An id missing from the event uses the
    // fallback name, and no selection gives null text.
    private fun formatSummary() : String? {
        return purchaseViewModel.selectedTickets.value?.map { (ticketId, tickets) ->
            val ticket = purchaseViewModel.event.tickets?.firstOrNull { it.id == ticketId }
            getString(R.string.selected_tickets_count, tickets, ticket?.name ?: "Localidad desconocida")
        }?.joinToString("\n")
    }

    override fun onPaymentSelected(paymentMethod: String) {
        // While a payment is loading, taps are ignored so the method cannot change mid-payment.
        if (paymentViewModel.loading.value == true) {
            return
        }

        purchaseViewModel.setPaymentMethod(paymentMethod)
    }

    /* Fragments */
    private fun showLoading(message: String) {
        // Every container swap uses replace, so the container holds one child at a time.
        childFragmentManager.beginTransaction()
                .replace(R.id.paymentContainerView, LoadingFragment.newInstance(message))
                .commit()
    }

    private fun showError(message: String?) {
        childFragmentManager.beginTransaction()
                .replace(R.id.paymentContainerView, ErrorFragment.newInstance(message))
                .commit()
    }

    // Any id without a case here throws a RuntimeException, which ends the app unless it is
    // caught.
    private fun showPayment(paymentMethod: String) {
        val fragment = when(paymentMethod) {
            "free" -> FreePaymentFragment.newInstance()
            "kushki" -> KushkiPaymentFragment.newInstance()
            "kushki-int" -> KushkiIntPaymentFragment.newInstance()
            "paymentez" -> PaymentezPaymentFragment.newInstance()
            "pg-ef" -> PagoEfectivoPaymentFragment.newInstance()
            "pmz-int" -> PaymentezIntPaymentFragment.newInstance()
            "transfer" -> TransferPaymentFragment.newInstance()
            "paypal" -> PayPalPaymentFragment.newInstance()
            "test" -> TestPaymentFragment.newInstance()
            else -> throw RuntimeException("Payment method not implemented.")
        }

        // Primary, so that system Back reaches a nav host inside the form (Paymentez's OTP screen).
        childFragmentManager.beginTransaction()
                .replace(R.id.paymentContainerView, fragment)
                .setPrimaryNavigationFragment(fragment)
                .commit()
    }

}
