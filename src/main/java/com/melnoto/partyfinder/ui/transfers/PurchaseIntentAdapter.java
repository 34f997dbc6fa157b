/*
 * Shows a list of purchase intents as cards in a RecyclerView and reports taps back through the
 * listener given at construction. setItems replaces the list and clear empties it, and each change
 * triggers a full rebind. onBindViewHolder then fills each card with the event title, the ticket
 * list and the total. When parts of an intent are missing it falls back to a placeholder event or
 * "N/A".
 */
package com.melnoto.partyfinder.ui.transfers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoto.partyfinder.R;
import com.melnoto.partyfinder.interfaces.IntentSelectedListener;
import com.melnoto.partyfinder.pojos.Event;
import com.melnoto.partyfinder.pojos.EventKt;
import com.melnoto.partyfinder.pojos.PurchaseIntent;
import com.melnoto.partyfinder.utils.HelpersKt;

import java.util.ArrayList;
import java.util.List;

public class PurchaseIntentAdapter extends RecyclerView.Adapter<PurchaseIntentAdapter.IntentViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Starts empty so getItemCount and clear work before the first setItems; setItems swaps in the
     * caller's own list rather than copying it.
     */
    private List<PurchaseIntent> items = new ArrayList<>();
    private IntentSelectedListener listener;

    public PurchaseIntentAdapter(Context context, IntentSelectedListener listener) {
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Update the items and tell the adapter to update the view.
     */
    public void setItems(List<PurchaseIntent> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This null guard lets setItems(null) show an empty list instead of failing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public IntentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.card_purchase_intent, parent, false);
        return new IntentViewHolder(itemView);
    }

    public void clear() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IntentViewHolder holder, int position) {
        PurchaseIntent intent = items.get(position);

        // A null event is replaced by the placeholder from unknownEvent, so the title and ticket
        // list below can still be built.
        Event event = (intent.getEvent() != null) ? intent.getEvent() : EventKt.unknownEvent();

        holder.mTitle.setText(holder.mView.getContext().getString(R.string.intent_title, event.getTitle()));
        holder.mTicketList.setText(intent.getTickets() != null ? HelpersKt.getTicketList(intent.getTickets(), event) : "N/A");
        holder.mTotal.setText(holder.mView.getContext().getString(R.string.dollar_price, intent.getTotal()));
        // The click handler is set on every bind because holders are reused across positions, and
        // each handler captures this row's intent.
        holder.mView.setOnClickListener(view -> {
            listener.onIntentSelected(intent);
        });
    }

    static class IntentViewHolder extends RecyclerView.ViewHolder {
        View mView;
        TextView mTitle;
        TextView mTicketList;
        TextView mTotal;

        IntentViewHolder(View itemView) {
            super(itemView);

            this.mView = itemView;
            this.mTitle = itemView.findViewById(R.id.txt_title);
            this.mTicketList = itemView.findViewById(R.id.txt_ticket_list);
            this.mTotal = itemView.findViewById(R.id.txt_total);
        }
    }
}
