/*
 * Shows a fixed array of tickets as cards, numbered from one. Each card shows the ticket name,
 * holder name, purchase date and a QR icon that changes once the ticket is used. The holder name
 * comes from the ticket, or from SessionManager's current user when the ticket has none. Taps go
 * to the listener with the ticket and its position.
 */
package com.melnoto.partyfinder.models

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.pojos.Ticket

import java.text.SimpleDateFormat
import java.util.Locale

class TicketListAdapter(
    context: Context?,
    private val listener: TicketSelectedListener,
    private val ticketList: Array<Ticket>
) : RecyclerView.Adapter<TicketViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return ticketList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TicketViewHolder {
        val view = mInflater.inflate(R.layout.card_ticket, viewGroup, false)
        return TicketViewHolder(view)
    }

    override fun onBindViewHolder(ticketHolder: TicketViewHolder, position: Int) {
        val ticket = ticketList[position]
        // Position 0 is shown through number_dot as 1, position 1 as 2, and so on.
        ticketHolder.indexTxt.text = mInflater.context.getString(R.string.number_dot, position + 1)
        ticketHolder.ticketNameTxt.text = ticket.ticketName
        // The fallback applies only when displayName is null; an empty name is shown as it is.
        ticketHolder.userNameTxt.text = ticket.displayName
            ?: mInflater.context.getString(
                R.string.name_and_lastname,
                SessionManager.currentUser?.name,
                SessionManager.currentUser?.lastname
            )
        // Locale.ROOT keeps the day/month/year format the same whatever the device locale.
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
        ticketHolder.dateTxt.text = mInflater.context.getString(R.string.ticket_purchase_date, format.format(ticket.createdAt))
        // Used tickets get the checked QR icon; all others get the plain one.
        val resource = if (ticket.isUsed) R.drawable.ic_qrcheck else R.drawable.ic_qr
        ticketHolder.qrIconImg.setImageResource(resource)
        ticketHolder.itemView.setOnClickListener {
            listener.onTicketSelected(ticket, position)
        }
    }
}
