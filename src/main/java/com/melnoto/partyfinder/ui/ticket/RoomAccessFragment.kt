/*
 * Shows one ticket's room-access page: the event title, the ticket name, a "position of total"
 * indicator, and a button that opens a room link in a browser. newInstance packs the ticket, its
 * zero-based index and the total into arguments. onCreate reads these back into fields, and
 * onViewCreated uses them.
 */
package com.melnoto.partyfinder.ui.ticket

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Ticket
import kotlinx.android.synthetic.main.fragment_room_access.*

class RoomAccessFragment : Fragment(R.layout.fragment_room_access) {

    private lateinit var ticket: Ticket
    private var position = 0
    private var total = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the fields read from arguments stay
        // in place.
        retainInstance = true

        val bundle = arguments

        if (bundle != null) {
            ticket = bundle.getParcelable(ARG_TICKET) ?: return
            // Converts the zero-based index to one-based for display, so index 0 of 3 shows as
            // position 1.
            position = bundle.getInt(ARG_INDEX) + 1
            total = bundle.getInt(ARG_TOTAL)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null token also skips the listener, so the button then does nothing when tapped.
        ticket.token?.let { token ->
            // A blank token attaches no listener either
            if (token.isBlank()) return@let
            roomAccessBtn.setOnClickListener {
                // An event with no url puts an empty path segment into the link, followed by the
                // token as a query parameter.
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.eventhost.example/room/${ticket.event?.url ?: ""}?token=$token")
                ).also {
                    startActivity(it)
                }
            }
        }

        eventTitleTxt.text = ticket.event?.title
        ticketNameTxt.text = ticket.ticketName

        // For index 1 and total 4, the indicator is formatted with 2 and 4.
        ticketCountTxt.text = getString(R.string.indicator_count, position, total)
    }

    companion object {

        private const val ARG_TICKET = "ARG_TICKET"
        private const val ARG_INDEX = "ARG_INDEX"
        private const val ARG_TOTAL = "ARG_TOTAL"

        fun newInstance(ticket: Ticket, index: Int, total: Int) = RoomAccessFragment().apply {
            arguments = bundleOf(ARG_TICKET to ticket, ARG_INDEX to index, ARG_TOTAL to total)
        }
    }
}
