/*
 * Lists an event's tickets under a single sticky header, with one of two card layouts per ticket.
 * Variable-price tickets that are still in stock get a donation card with tier chips and a
 * free-amount field, and all other tickets get a plain card with a price and an add button.
 * getItemViewType picks the layout, onCreateViewHolder inflates it and onBindViewHolder fills it.
 * Donation amounts per ticket id come from donations, and assigning that property rebinds every
 * row. User choices only go out through the listener, and the adapter keeps no state of its own
 * for them.
 */
package com.melnoto.partyfinder.event.ui.selecttickets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.google.android.material.chip.Chip
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.TicketSelectedListener
import com.melnoto.partyfinder.pojos.EventTicket
import com.melnoto.partyfinder.utils.on

// View types
private const val TICKET_DEFAULT = 100
/**
 * getItemViewType returns only these two codes; onCreateViewHolder throws on any other code.
 */
private const val TICKET_DONATION = 200

internal class SelectTicketsAdapter(
    context: Context,
    private val listener: TicketSelectedListener,
    private val tickets: List<EventTicket>,
    private var _donations: Map<String, Double>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<HeaderHolder> {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var donations: Map<String, Double>?
        get() = _donations
        set(value) {
            _donations = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            TICKET_DEFAULT -> {
                val view = mInflater.inflate(R.layout.card_event_ticket, parent, false)
                TicketHolder(view)
            }
            TICKET_DONATION -> {
                val view = mInflater.inflate(R.layout.card_event_ticket_donation, parent, false)
                DonationHolder(view)
            }
            else -> error("View type not implemented: $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        val ticket = tickets[position]
        // A variable-price ticket with qty 0 takes the default card, which then shows as sold out.
        return when(ticket.variablePrice != null && ticket.qty >= 1) {
            true -> TICKET_DONATION
            false -> TICKET_DEFAULT
        }
    }

    override fun getItemCount(): Int {
        return tickets.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ticket = tickets[position]
        when(holder) {
            is TicketHolder -> {
                holder.nameTxt.text = ticket.name
                holder.descriptionTxt.text = ticket.description
                // A null or blank description hides the text view instead of leaving an empty gap.
                holder.descriptionTxt.visibility = when (ticket.description?.isNotBlank() == true) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                // A price of 0 or less shows the free label instead of an amount.
                holder.priceTxt.text = when (ticket.price > 0) {
                    true -> holder.priceTxt.context
                        .getString(com.melnoto.partyfinder.R.string.dollar_price, ticket.price)

                    false -> holder.priceTxt.context
                        .getString(R.string.free)
                }

                // When qty is 0 or less, the add button is disabled and the sold-out label is
                // shown.
                when (ticket.qty > 0) {
                    true -> {
                        holder.addBtn.isEnabled = true
                        holder.soldOutTxt.visibility = View.GONE
                        holder.addBtn.setOnClickListener { listener.onAddTicket(ticket.id) }
                    }
                    false -> {
                        holder.addBtn.isEnabled = false
                        holder.soldOutTxt.visibility = View.VISIBLE
                    }
                }
            }
            is DonationHolder -> {
                holder.nameTxt.text = ticket.name
                holder.descriptionTxt.text = ticket.description
                holder.descriptionTxt.visibility = when (ticket.description?.isNotBlank() == true) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
                // The holder may be recycled from another ticket, so its old chips are removed and
                // its listener is detached first. Without this, checking a chip during the rebuild
                // could report a donation through the previous ticket's listener.
                holder.donationChipGroup.removeAllViews()
                holder.donationChipGroup.setOnCheckedChangeListener(null)

                // A ticket with no stored donation counts as 0.0, which matches no tier priced
                // above zero.
                val donationAmount = _donations?.get(ticket.id) ?: 0.0
                // Highest tier not above the current donation
                val selectedPosition = ticket.variablePrice?.tiers
                    ?.indexOfLast {
                        // For example, with tiers priced 5, 10 and 20, a donation of 12 selects
                        // index 1, while a donation of 3 gives -1 and leaves every chip unchecked.
                        it.price <= donationAmount
                    } ?: -1

                ticket.variablePrice?.tiers?.forEachIndexed { index, tier ->
                    Chip(mInflater.context).apply {
                        text = context.getString(com.melnoto.partyfinder.R.string.dollar_price, tier.price)
                        // The chip id is the tier index, which is how the checked-change listener
                        // maps checkedId back to a tier.
                        id = index
                        isClickable = true
                        isCheckable = true
                        isCheckedIconVisible = false
                        chipBackgroundColor = ContextCompat
                            .getColorStateList(
                                context,
                                com.melnoto.partyfinder.R.color.choice_chip_background_color
                            )
                        // The checked state is set before the chip joins the group, and while no
                        // listener is attached.
                        isChecked = selectedPosition == index
                        holder.donationChipGroup.addView(this)
                    }
                }

                // A checkedId outside the tier range, such as the value ChipGroup reports when the
                // checked chip is cleared, sends a donation of 0.0.
                holder.donationChipGroup.setOnCheckedChangeListener { group, checkedId ->
                    val newDonationAmount = when(checkedId >= 0 && checkedId < ticket.variablePrice!!.tiers.size) {
                        true -> ticket.variablePrice!!.tiers[checkedId].price
                        false -> 0.0
                    }
                    listener.onDonationChange(ticket.id, newDonationAmount)
                }
                // A missing donation leaves the field empty, and a stored value is shown through
                // Double's toString, so 10 appears as "10.0".
                holder.donationField.setText(_donations?.get(ticket.id)?.toString())
                holder.donationField.on(EditorInfo.IME_ACTION_DONE) {
                    // Empty or non-numeric text is sent as a donation of 0.0.
                    listener.onDonationChange(ticket.id, holder.donationField.text?.toString()?.toDoubleOrNull() ?: 0.0)
                }
            }
        }

    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        val view = mInflater.inflate(R.layout.layout_section_header, parent, false)
        return HeaderHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder?, position: Int) {
        // The header text is the same for every position.
        holder?.headerTxt?.setText(R.string.select_tickets)
    }

    /**
     * Every position returns the same header id, so all rows share one header section.
     */
    override fun getHeaderId(position: Int): Long {
        return 1
    }

}
