package com.melnoto.partyfinder.event.ui.success

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.event.R

/**
 * Confirmation screen that reads the purchased tickets and their event from navigation arguments.
 */
class SuccessFragment : Fragment(R.layout.fragment_success) {
    private val args: SuccessFragmentArgs by navArgs()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using NavigationUI to handle Toolbar & Up-Button in fragment itself

        //AppBarConfiguration.Builder is used to configure which destinations are considered to be top-level destinations.
        //Builder(NavController.graph) - Uses the start destination of a graph as the top level destination
        val navController = findNavController()
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { // Handle back-button if there is no entry in backstack
                // Returning false tells NavigationUI the up event was not handled.
                false
            }
            .build()

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        requireView().findViewById<TextView>(R.id.thanksMessageTxt).apply {
            // The event title fills the format argument of thanks_message.
            text = getString(R.string.thanks_message, args.event.title)
        }

        requireView().findViewById<SimpleDraweeView>(R.id.eventImg).apply {
            setImageURI(args.event.image?.url)
        }

        requireView().findViewById<TextView>(R.id.purchaseSummaryTxt).apply {
            text = formatSummary()
        }
        requireView().findViewById<Button>(R.id.myTicketsBtn).apply {
            setOnClickListener {
                navController.navigate(
                    SuccessFragmentDirections.toMyTickets()
                )
            }
        }
    }

    /**
     * Count the selected tickets per ticket name into a <String, Int> Map
     * that has a structure of ["TicketName": Quantity, "TicketName": Quantity, "TicketName": Quantity...]
     * Then format each entry with the selected_tickets_count string (quantity, ticket name)
     * Final: Join those lines into a String, separated by Newline character and return
     */
    private fun formatSummary(): String {
        // Example: tickets named VIP, VIP, General give {VIP=2, General=1}, so two lines in
        // first-seen order; no tickets give an empty string.
        return args.tickets.groupingBy {
            it.ticketName
        }.eachCount()
            .map { entry ->
                getString(R.string.selected_tickets_count, entry.value, entry.key)
            }.joinToString("\n")
    }

}
