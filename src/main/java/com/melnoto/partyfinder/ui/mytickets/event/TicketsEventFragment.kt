/*
 * Shows one event's tickets in a vertical list and navigates to the ticket container when a ticket
 * is picked. The navigation arguments supply both the toolbar title and the ticket array. The
 * fragment passes itself to the adapter as the selection listener, so a tap comes back through
 * onTicketSelected.
 */
package com.melnoto.partyfinder.ui.mytickets.event

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.models.TicketListAdapter
import com.melnoto.partyfinder.pojos.Ticket

class TicketsEventFragment : Fragment(R.layout.fragment_tickets_event),
        TicketSelectedListener{

    private val args: TicketsEventFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        // Setup comes first so the title set below replaces any title the setup applied.
        requireView().findViewById<Toolbar>(R.id.toolbar).setupWithNavController(
                navController,
                appBarConfiguration)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = args.eventTitle

        requireView().findViewById<RecyclerView>(R.id.ticketsRecycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.ticketsRecycler).layoutManager = LinearLayoutManager(context)

        // The adapter gets the same array that onTicketSelected later forwards, so an index it
        // reports lines up with that array's positions.
        requireView().findViewById<RecyclerView>(R.id.ticketsRecycler).adapter =
                TicketListAdapter(context, this, args.tickets)

    }


    /**
     * Only the index is used; it becomes the position argument beside the full ticket array, so
     * the next screen gets every ticket, not just the chosen one.
     */
    override fun onTicketSelected(ticket: Ticket, index: Int) {
        val action = TicketsEventFragmentDirections.toTicketContainer(args.tickets, index)
        findNavController().navigate(action)
    }

}
