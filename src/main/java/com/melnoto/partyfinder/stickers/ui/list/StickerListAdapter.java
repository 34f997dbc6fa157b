/*
 * Shows sticker packs in a RecyclerView as cards with the pack name and a banner image, and
 * reports a tapped pack to a listener. Each banner is found at bind time by name in the drawable
 * resources of the stickers package. For that lookup, each pack needs a drawable named after its
 * identifier plus "_banner".
 */
package com.melnoto.partyfinder.stickers.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnoto.partyfinder.pojos.StickerPack;
import com.melnoto.partyfinder.stickers.R;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerPackViewHolder> {

    private final StickerPackListener mListener;
    /**
     * Held by reference, so the list passed in is the one displayed, and setStickerPacks replaces
     * it wholesale.
     */
    private List<StickerPack> mValues;

    public StickerListAdapter(StickerPackListener listener, List<StickerPack> values) {
        mListener = listener;
        mValues = values;
    }

    public StickerListAdapter(StickerPackListener listener) {
        mListener = listener;
        mValues = new ArrayList<>();
    }

    public void setStickerPacks(List<StickerPack> stickerPacks) {
        mValues = stickerPacks;
        // Redraws every row, because no finer change information is passed in.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_sticker_pack, parent, false);
        return new StickerPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        StickerPack pack = mValues.get(position);

        holder.mPackNameTxt.setText(pack.name);

        // An identifier bp_sticker_pack_01 gives bp_sticker_pack_01_banner, a drawable declared in
        // the stickers R class.
        String imageName = pack.identifier + "_banner";
        Resources resources = context.getResources();
        // The lookup uses the context's package name with ".stickers" appended, not the context's
        // own package.
        holder.mPackBannerImg.setImageResource(resources.getIdentifier(imageName, "drawable",
                context.getPackageName() + ".stickers"));

        // The click handler captures the pack bound now, and a recycled holder gets a new handler
        // on its next bind. With a null listener, taps do nothing.
        holder.mCardView.setOnClickListener(view -> {
            if (mListener != null)
                mListener.onStickerPackSelected(pack);
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface StickerPackListener {
        void onStickerPackSelected(StickerPack stickerPack);
    }


    /**
     * Finds the three child views once per inflated card, so binding does not search the view tree
     * again.
     */
    static class StickerPackViewHolder extends RecyclerView.ViewHolder {
        final TextView mPackNameTxt;
        final SimpleDraweeView mPackBannerImg;
        final View mCardView;

        StickerPackViewHolder(View view) {
            super(view);
            mCardView = view.findViewById(R.id.card_view);
            mPackNameTxt = view.findViewById(R.id.txt_pack_name);
            mPackBannerImg = view.findViewById(R.id.image_pack_banner);
        }
    }
}
