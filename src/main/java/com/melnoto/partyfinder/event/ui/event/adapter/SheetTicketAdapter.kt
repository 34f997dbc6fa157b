/*
 * Lists an event's tickets using one of two layouts, chosen by view type. A lone ticket priced
 * zero or less gets the free layout, which is left unbound. Every other ticket gets the default
 * layout, which shows its name and price.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.EventTicket

/**
 * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
 */
private const val TICKET_DEFAULT = 2000
private const val TICKET_FREE = 1000

class SheetTicketAdapter(context: Context,
                         private val items: List<EventTicket>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TICKET_DEFAULT -> DefaultTicketViewHolder(mInflater.inflate(R.layout.card_sheet_ticket, viewGroup, false))
            TICKET_FREE -> FreeTicketViewHolder(mInflater.inflate(R.layout.card_sheet_ticket_free, viewGroup, false))
            else -> throw IllegalArgumentException("Unrecognized ticket type")
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    // Only a single free ticket uses the free layout
    override fun getItemViewType(position: Int): Int {
        // Example: [0] gives TICKET_FREE, while [0, 15] gives TICKET_DEFAULT for both because the
        // count is above one.
        return if (items[position].price > 0 || items.count() > 1) { TICKET_DEFAULT } else { TICKET_FREE }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is DefaultTicketViewHolder) {
            viewHolder.nameTxt.text = items[position].name
            // A price of zero or less can reach here when there are several tickets, so it shows
            // the free label instead of an amount.
            viewHolder.priceTxt.text =
                if (items[position].price > 0) {
                    viewHolder.priceTxt.context.getString(com.melnoto.partyfinder.R.string.dollar_price, items[position].price)
                } else { mInflater.context.getString(R.string.free) }
        }
    }
}
