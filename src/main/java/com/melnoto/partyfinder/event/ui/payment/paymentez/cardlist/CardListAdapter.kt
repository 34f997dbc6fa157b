/*
 * Shows saved payment cards in a RecyclerView and lets the user pick one. When the list is empty,
 * a single message row is shown instead. Assigning `cards` replaces the whole list and redraws it.
 * Tapping a row reports that card to the listener and moves the highlight. The highlight lives in
 * `selectedPos`, which binding reads and the click handler writes.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.paymentez.android.model.Card
import com.melnoto.partyfinder.event.R

private const val CREDIT_CARD = 0
private const val NO_CARDS_MSG = 2

class CardListAdapter(private var mItems: List<Card> = emptyList(), private val mListener: CreditCardListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 matches no position, so every row uses the normal colour until the first tap.
     */
    private var selectedPos = -1

    var cards: List<Card>
        get() = mItems
        set(value) {
            mItems = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        // Any type other than CREDIT_CARD, in practice only NO_CARDS_MSG, gets the message layout.
        return when(viewType) {
            CREDIT_CARD-> CreditCardViewHolder(inflater.inflate(R.layout.card_credit_card, parent, false))
            else -> NoCardsMsgViewHolder(inflater.inflate(R.layout.card_no_cards, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is CreditCardViewHolder -> {

                val context = holder.itemView.context
                // Safe to index because card holders are only created when `mItems` is non-empty.
                val item = mItems[position]

                holder.itemView.apply {
                    setBackgroundColor(context.resources.getColor(
                        if (selectedPos == position) R.color.colorCardSelected
                        else com.melnoto.partyfinder.R.color.colorCard
                    ))
                }

                holder.mNameTxt.text = item.holderName
                holder.mNumberTxt.text = context.getString(R.string.cc_template, item.number)
                holder.mDateTxt.text = context.getString(R.string.expiry_date, item.expiryMonth, item.expiryYear)
                // Any type code not listed here, including an unknown one, falls back to the
                // Discover icon.
                val ccIcon = when (item.type) {
                    "vi" -> com.melnoto.partyfinder.R.drawable.ic_visa
                    "mc" -> com.melnoto.partyfinder.R.drawable.ic_mastercard
                    "di" -> com.melnoto.partyfinder.R.drawable.ic_diners
                    else -> com.melnoto.partyfinder.R.drawable.ic_discover
                }
                holder.mCCIcon.setImageResource(ccIcon)
                holder.itemView.setOnClickListener {
                    mListener?.onCardSelected(item)
                    // Redraw the previously highlighted row first so it loses its colour, then
                    // redraw the new one so it gains it.
                    notifyItemChanged(selectedPos)
                    // Read the holder's current layout position at tap time rather than the
                    // `position` captured when the row was bound.
                    selectedPos = holder.layoutPosition
                    notifyItemChanged(selectedPos)
                }
            }
        }
    }

    // With no cards, a single "no cards" message row is shown
    override fun getItemCount() = if (mItems.isNotEmpty()) mItems.size else 1

    /**
     * Every row has the same type: all card rows when the list has items, otherwise the one
     * message row.
     */
    override fun getItemViewType(position: Int) = if (mItems.isNotEmpty()) CREDIT_CARD else NO_CARDS_MSG
}
