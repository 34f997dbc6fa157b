/*
 * Shows one ticket as a single page. newInstance packs the ticket, its index and the ticket count
 * into the arguments. onCreate reads them back into fields, and onViewCreated fills the layout
 * from those fields. The fields must be set in onCreate before onViewCreated reads ticket, or the
 * lateinit access throws.
 */
package com.melnoto.partyfinder.ui.ticket

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Ticket
import net.glxn.qrgen.android.QRCode

class TicketFragment : Fragment(R.layout.fragment_ticket) {

    companion object {
        private const val ARG_TICKET = "ARG_TICKET"
        private const val ARG_INDEX = "ARG_INDEX"
        private const val ARG_TOTAL = "ARG_TOTAL"

        /**
         * index is zero-based, as the pager passes it; onCreate turns it into a one-based page
         * number for the counter.
         */
        fun newInstance(ticket: Ticket, index: Int, total: Int): TicketFragment {
            return TicketFragment().apply {
                arguments = bundleOf(
                    ARG_TICKET to ticket,
                    ARG_INDEX to index,
                    ARG_TOTAL to total
                )
            }
        }
    }

    private lateinit var ticket: Ticket
    private var position: Int = 0
    private var total: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance across configuration changes, so the fields read from the arguments
        // stay with it.
        retainInstance = true

        arguments?.apply {
            ticket = getParcelable(ARG_TICKET) ?: return
            // Stored one-based for display, so index 0 of 3 tickets reaches the counter as 1 and
            // 3.
            position = getInt(ARG_INDEX) + 1
            total = getInt(ARG_TOTAL)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a non-null, non-blank token draws a 256 by 256 QR code, encoded as UTF-8, and hides
        // the disabled label. Otherwise both views stay as the layout sets them.
        ticket.token?.let {
            if (it.isBlank()) return@let

            val qrCode = QRCode.from(it)
                .withSize(256, 256)
                .withCharset("UTF-8")
                .bitmap()

            requireView().findViewById<ImageView>(R.id.qrImg)
                .setImageBitmap(qrCode)
            requireView().findViewById<TextView>(
                R.id.disabledTxt
            ).visibility = View.INVISIBLE
        }

        // A null event sets the title text to null.
        ticket.event.let {
            requireView().findViewById<TextView>(R.id.eventTitleTxt).text =
                it?.title
        }

        requireView().findViewById<TextView>(R.id.ticketNameTxt).text = ticket.ticketName

        // The check mark is shown only for a used ticket.
        requireView().findViewById<ImageView>(R.id.checkImg).visibility =
            if (ticket.isUsed) View.VISIBLE else View.INVISIBLE

        // The seat label is filled and made visible only when the ticket has a seat.
        ticket.seat?.let {
            requireView().findViewById<TextView>(R.id.seatTxt).text =
                    getString(
                        R.string.ticket_seat,
                        it.name
                    )
            requireView().findViewById<TextView>(R.id.seatTxt)
                .visibility = View.VISIBLE
        }

        ticket.seat?.let {

            // The section label needs both a seat and that seat's blueprint label; a seat without
            // one leaves sectionTxt untouched.
            it.blueprintLabel?.let { blueprint ->

                requireView().findViewById<TextView>(R.id.sectionTxt).text =
                    blueprint

                requireView().findViewById<TextView>(R.id.sectionTxt)
                    .visibility = View.VISIBLE

            }
        }

        // The counter uses the one-based position from onCreate, for example 2 and 5 for the
        // second of five tickets.
        requireView().findViewById<TextView>(R.id.ticketCountTxt).text =
            getString(
                R.string.indicator_count,
                position, total
            )
    }
}
