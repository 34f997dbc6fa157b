/*
 * Lists transfers as cards that show the related event, its tickets, a voucher image and a colored
 * review-state chip, and forwards taps to a TransferListener. Data comes from the constructor list
 * or from setTransfers, which replaces the list and rebinds everything. Missing intent or event
 * data is filled with an empty PurchaseIntent or a placeholder event so each card can still
 * render.
 */
package com.melnoto.partyfinder.ui.transfers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnoto.partyfinder.R;
import com.melnoto.partyfinder.pojos.Event;
import com.melnoto.partyfinder.pojos.EventKt;
import com.melnoto.partyfinder.pojos.PurchaseIntent;
import com.melnoto.partyfinder.pojos.Transfer;
import com.melnoto.partyfinder.utils.HelpersKt;

import java.util.ArrayList;
import java.util.List;

public class TransfersAdapter extends RecyclerView.Adapter<TransfersAdapter.TransferViewHolder> {
    /**
     * Must not be null, because getItemCount and onBindViewHolder read it without a check; the
     * one-argument constructor starts it as an empty list.
     */
    private List<Transfer> mValues;
    private final TransferListener mListener;

    public TransfersAdapter(List<Transfer> values, TransferListener listener) {
        this.mValues = values;
        this.mListener = listener;
    }

    public TransfersAdapter(TransferListener listener) {
        this.mValues = new ArrayList<>();
        this.mListener = listener;
    }

    public void setTransfers(List<Transfer> transfers) {
        this.mValues = transfers;
        this.notifyDataSetChanged();
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_transfer, parent, false);
        return new TransferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransferViewHolder holder, int position) {
        Transfer transfer = mValues.get(position);
        // An empty PurchaseIntent stands in for a missing one, and its event and tickets then go
        // through the same null checks that follow.
        PurchaseIntent intent = transfer.getIntent() != null ? transfer.getIntent() : new PurchaseIntent();
        Event event = intent.getEvent() != null ? intent.getEvent() : EventKt.unknownEvent();

        holder.mTitleTxt.setText(event.getTitle());
        holder.mTicketsTxt.setText(intent.getTickets() != null ? HelpersKt.getTicketList(intent.getTickets(), event) : "N/A");

        // Setting the chip color and text based on status.
        int chipColor = transfer.getReviewed() ? (transfer.getApproved() ? R.color.colorSuccess : R.color.colorError) : R.color.colorWarning;
        // There are three states: reviewed and approved gives the success color, reviewed and not
        // approved gives the error color, and not yet reviewed gives the warning color whatever
        // approved holds.
        holder.mStateView.setBackgroundColor(holder.mView.getResources().getColor(chipColor));
        // The text follows the same mapping as the color (approved, rejected or pending), so the
        // chip's color and label always agree.
        holder.mStateText.setText(transfer.getReviewed() ? (transfer.getApproved() ? R.string.approved : R.string.rejected) : R.string.pending);

        // Null is passed when there is no image, so the call runs on every bind and a reused
        // holder always receives this row's value.
        holder.mTransferImg.setImageURI(transfer.getImage() != null ? transfer.getImage().getUrl() : null);

        holder.mView.setOnClickListener(view -> {
            // The listener is optional here; with a null listener, taps do nothing.
            if (mListener != null) mListener.onTransferSelected(transfer);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    static class TransferViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView mTitleTxt;
        final TextView mTicketsTxt;

        final SimpleDraweeView mTransferImg;
        final FrameLayout mStateView;
        final TextView mStateText;

        TransferViewHolder(View v) {
            super(v);
            mView = v;

            mTitleTxt = v.findViewById(R.id.txt_title);
            mTicketsTxt = v.findViewById(R.id.txt_tickets);
            mTransferImg = v.findViewById(R.id.img_voucher);
            mStateView = v.findViewById(R.id.layout_transfer_state);
            mStateText = v.findViewById(R.id.txt_transfer_state);
        }
    }

    public interface TransferListener {
        void onTransferSelected(Transfer transfer);
    }
}
