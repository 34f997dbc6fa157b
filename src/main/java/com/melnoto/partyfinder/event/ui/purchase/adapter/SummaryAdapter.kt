/*
 * Shows one row per selected ticket, with its quantity and name and with add and subtract buttons
 * that report the ticket id through the listener. The selection is kept as a list of map entries
 * so that adapter positions index it directly. Assigning selectedTickets replaces that list and
 * redraws every row, and reading it builds a new map. Names come from a search of the full tickets
 * list by id.
 */
package com.melnoto.partyfinder.event.ui.purchase.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.pojos.EventTicket

internal class SummaryAdapter(
    context: Context,
    private val listener: TicketSelectedListener,
    private val tickets: List<EventTicket>
) : RecyclerView.Adapter<SummaryTicketHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Rows follow the iteration order of the map given to the setter; selectedTickets must be
     * assigned before the RecyclerView asks for the item count, because this property is lateinit.
     */
    private lateinit var _selectedTickets: List<Map.Entry<String, Int>>

    /**
     * The getter returns a new map, so editing the result does not change the rows.
     */
    var selectedTickets: Map<String, Int>
        get() {
            val map = mutableMapOf<String, Int>()
            _selectedTickets.forEach { map[it.key] = it.value }
            return map
        }
        set(value) {
            _selectedTickets = value.entries.toList()
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryTicketHolder {
        val view = mInflater.inflate(R.layout.card_summary_ticket, parent, false)
        return SummaryTicketHolder(view)
    }

    override fun getItemCount(): Int {
        return _selectedTickets.size
    }

    override fun onBindViewHolder(holder: SummaryTicketHolder, position: Int) {
        val entry = _selectedTickets[position]
        val ticketId = entry.key
        val qty = entry.value

        // A linear search by id; an id missing from tickets gets the fallback name below.
        val ticket = tickets.find { it.id == ticketId }

        holder.selectedTicketTxt.text = holder.itemView.context
            .getString(
                R.string.selected_tickets_count,
                qty,
                ticket?.name ?: "Localidad desconocida"
            )

        // Variable-price tickets can't be added again from the summary
        holder.addBtn.isEnabled = ticket?.variablePrice == null
        // Clicks only notify the listener; rows change only when selectedTickets is assigned
        // again.
        holder.addBtn.setOnClickListener { listener.onAddTicket(ticketId) }
        holder.subtractBtn.setOnClickListener { listener.onSubtractTicket(ticketId) }
    }

}
