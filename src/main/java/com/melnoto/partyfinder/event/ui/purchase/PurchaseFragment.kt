/*
 * Drives the purchase screen. It picks a child fragment for seat or ticket selection, mirrors the
 * purchase view model's tickets and seats into summary views, and routes Continue to the next
 * step. The view model is scoped to the purchase navigation graph, so fragments in that graph
 * share one instance built from the event argument. Views are wired in onViewCreated, which the
 * lifecycle runs before onActivityCreated registers the observers.
 */
package com.melnoto.partyfinder.event.ui.purchase

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.event.ui.purchase.adapter.SummaryAdapter
import com.melnoto.partyfinder.event.ui.selecttickets.SelectTicketsFragment
import com.melnoto.partyfinder.event.ui.venue.VenueFragment
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.event.viewmodels.factory.PurchaseViewModelFactory

/**
 * Purchase event's general view
 * if the event has a venue a Venue Fragment is shown,
 * otherwise a Select Tickets Fragment is shown together with a summary list
 */
class PurchaseFragment : Fragment(R.layout.fragment_purchase), TicketSelectedListener {
  /**
   * Stays null when the event has a venue, because the summary list is then hidden; the observer's
   * safe call covers that case.
   */
  private var summaryAdapter: SummaryAdapter? = null
  private val args: PurchaseFragmentArgs by navArgs()

  /**
   * The factory runs only when the graph-scoped instance does not exist yet, so later fragments
   * reuse the one built from this event.
   */
  private val viewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph) {
    PurchaseViewModelFactory(
      args.event
    )
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // An empty selection hides the summary heading and disables Continue; the subtotal comes from
    // the view model rather than from the emitted list.
    viewModel.selectedTickets.observe(viewLifecycleOwner) {
      if (it.isEmpty()) {
        requireView().findViewById<TextView>(R.id.purchaseSummaryTxt).visibility = View.GONE
        requireView().findViewById<Button>(R.id.continueBtn).isEnabled = false
      } else {
        requireView().findViewById<TextView>(R.id.purchaseSummaryTxt).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.continueBtn).isEnabled = true
      }
      requireView().findViewById<TextView>(R.id.subtotalTxt).text =
        getString(com.melnoto.partyfinder.R.string.dollar_price, viewModel.subtotal)
      summaryAdapter?.selectedTickets = it
    }
    // Seats named A1 and A2 show as "A1, A2"; with no seats, the prompt to choose seats is shown
    // instead.
    viewModel.seats.observe(viewLifecycleOwner) {
      requireView().findViewById<TextView>(R.id.seatSummaryTxt).text =
        if (it.isNotEmpty()) it.joinToString(", ") { seat -> seat.name } else getString(R.string.select_seats_msg)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val navController = findNavController()
    // No drawer is attached, and the fallback returning false leaves Up unhandled when the
    // controller cannot navigate up.
    val appBarConfiguration =
      AppBarConfiguration.Builder(navController.graph).setOpenableLayout(null)
        .setFallbackOnNavigateUpListener {
          false
        }.build()
    val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
    toolbar.setupWithNavController(navController, appBarConfiguration)
    // Set after setupWithNavController so that the event title replaces the destination label it
    // applies.
    requireView().findViewById<Toolbar>(R.id.toolbar).title = viewModel.event.title

    // A venue means seat selection, so the ticket summary list is swapped for the seat summary
    // text.
    if (viewModel.event.venueId != null) {
      childFragmentManager.beginTransaction()
        .replace(R.id.purchaseContainerView, VenueFragment.newInstance()).commit()
      requireView().findViewById<RecyclerView>(R.id.summaryRecycler).visibility = View.GONE
      requireView().findViewById<TextView>(R.id.seatSummaryTxt).visibility = View.VISIBLE
      requireView().findViewById<TextView>(R.id.purchaseSummaryTxt)
        .setText(R.string.selected_seats)
    } else {
      childFragmentManager.beginTransaction()
        .replace(R.id.purchaseContainerView, SelectTicketsFragment.newInstance()).commit()
      // This fragment acts as the adapter's listener; an event with null tickets gets an empty
      // list.
      summaryAdapter = SummaryAdapter(requireContext(), this, args.event.tickets ?: emptyList())
      requireView().findViewById<RecyclerView>(R.id.summaryRecycler).layoutManager =
        LinearLayoutManager(this.context)
      requireView().findViewById<RecyclerView>(R.id.summaryRecycler).adapter = summaryAdapter
    }

    requireView().findViewById<Button>(R.id.continueBtn).setOnClickListener {
      // Branch order sets precedence: an event needing both an inscription form and vaccination
      // proof goes to the inscription step first.
      findNavController().navigate(
        when {
          args.event.inscriptionForm != null -> PurchaseFragmentDirections.toInscription()
          args.event.proofOfVaccination -> PurchaseFragmentDirections.toVaccinationProof()
          viewModel.requiresInvitation -> PurchaseFragmentDirections.toInvitation()
          else -> PurchaseFragmentDirections.toPayment()
        }
      )
    }
  }

  /**
   * Add, subtract and donation callbacks from the summary adapter just forward to the graph-scoped
   * view model.
   */
  override fun onAddTicket(ticketId: String) {
    viewModel.addTicket(ticketId)
  }

  override fun onSubtractTicket(ticketId: String) {
    viewModel.subtractTicket(ticketId)
  }

  override fun onDonationChange(ticketId: String, value: Double) {
    viewModel.changeDonationValue(ticketId, value)
  }
}
