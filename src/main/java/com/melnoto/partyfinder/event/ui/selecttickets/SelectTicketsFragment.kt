/*
 * Shows the event's tickets in a list with dividers and sticky headers, and passes each add,
 * subtract or donation change from that list to the purchase view model. The adapter is built once
 * the view exists, from the event's tickets held by the view model. It then gets each new
 * donations value from the view model for as long as the view lives.
 */
package com.melnoto.partyfinder.event.ui.selecttickets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel

class SelectTicketsFragment : Fragment(R.layout.fragment_select_tickets),
    TicketSelectedListener {

    /**
     * Scoped to purchase_nav_graph, so every screen in that graph shares this one view model
     * instance and the selections it holds.
     */
    private val viewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)
    /**
     * Assigned in onViewCreated before the donations observer that writes to it is registered.
     */
    private lateinit var viewAdapter: SelectTicketsAdapter

    companion object {
        @JvmStatic
        fun newInstance() =
            SelectTicketsFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.selectTicketsRecycler).setHasFixedSize(true)

        requireView().findViewById<RecyclerView>(R.id.selectTicketsRecycler).layoutManager =
            LinearLayoutManager(requireContext())

        // A null ticket list gives an empty list instead of failing.
        viewAdapter = SelectTicketsAdapter(requireContext(), this, viewModel.event.tickets?: emptyList())
        requireView().findViewById<RecyclerView>(R.id.selectTicketsRecycler).adapter =
            viewAdapter

        val divider = DividerDecoration.Builder(requireContext())
            .setHeight(1.0f)
            .setLeftPadding(com.melnoto.partyfinder.R.dimen.screen_margin)
            .setRightPadding(com.melnoto.partyfinder.R.dimen.screen_margin)
            .setColorResource(com.melnoto.partyfinder.R.color.colorDivider)
            .build()

        // Also inserted at index 0, so it moves to index 1 when the header decoration below is
        // inserted.
        requireView().findViewById<RecyclerView>(R.id.selectTicketsRecycler).addItemDecoration(divider, 0)

        // Inserted at index 0 so the sticky headers are drawn before the dividers
        val headerDecor = StickyHeaderDecoration(viewAdapter)
        requireView().findViewById<RecyclerView>(R.id.selectTicketsRecycler).addItemDecoration(headerDecor, 0)

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is not
        // doubled when the view is recreated.
        viewModel.donations.observe(viewLifecycleOwner) {
            viewAdapter.donations = it
        }
    }

    /**
     * Called by the adapter through TicketSelectedListener; the counts live in the view model, not
     * in this fragment.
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
