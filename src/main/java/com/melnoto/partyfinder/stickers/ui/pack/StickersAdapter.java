/*
 * Feeds a RecyclerView with one pack's stickers. Size, padding and images for loading and failure
 * are set once per holder in onCreateViewHolder. onBindViewHolder then only swaps the image URI,
 * which StickerPackLoader builds from the pack identifier and the sticker's file name. The item
 * count and order come straight from the pack's sticker list, which the adapter reads but never
 * changes.
 */
package com.melnoto.partyfinder.stickers.ui.pack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melnoto.partyfinder.models.StickerPackLoader;
import com.melnoto.partyfinder.pojos.Sticker;
import com.melnoto.partyfinder.pojos.StickerPack;
import com.melnoto.partyfinder.stickers.R;

/**
 * The stickers of one pack as square cells of the given size, each read from the sticker content
 * provider; the error image shows while one loads or when it can't be read.
 */
public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerViewHolder> {

    private final LayoutInflater mInflater;
    private final int mErrorResource;
    private final int mCellSize;
    private final int mCellPadding;
    /**
     * Read by position, so position n always binds the nth sticker of this list.
     */
    private final StickerPack mStickerPack;

    public StickersAdapter(LayoutInflater inflater, int errorResource, int cellSize, int cellPadding,
                           StickerPack stickerPack) {
        mInflater = inflater;
        mErrorResource = errorResource;
        mCellSize = cellSize;
        mCellPadding = cellPadding;
        mStickerPack = stickerPack;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.card_sticker, parent, false);
        StickerViewHolder holder = new StickerViewHolder(view);
        // Overwrites the layout's width and height with mCellSize so every cell is square whatever
        // card_sticker declares; a cellSize of 240 px gives 240 by 240.
        ViewGroup.LayoutParams params = holder.mStickerPreview.getLayoutParams();
        params.width = mCellSize;
        params.height = mCellSize;
        holder.mStickerPreview.setLayoutParams(params);
        // Equal padding on all sides shrinks the drawn sticker inside the fixed cell instead of
        // growing the cell.
        holder.mStickerPreview.setPadding(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
        // Set on the holder rather than on bind, so recycled views keep both images without doing
        // this work again.
        holder.mStickerPreview.getHierarchy().setPlaceholderImage(mErrorResource);
        holder.mStickerPreview.getHierarchy().setFailureImage(mErrorResource);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // position runs from 0 up to getItemCount minus one, so get stays in range while the list
        // is unchanged.
        Sticker sticker = mStickerPack.stickers.get(position);
        holder.mStickerPreview.setImageURI(
                StickerPackLoader.getStickerAssetUri(mStickerPack.identifier, sticker.imageFileName));
    }

    @Override
    public int getItemCount() {
        return mStickerPack.stickers.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor, so binding needs no findViewById.
         */
        final SimpleDraweeView mStickerPreview;

        StickerViewHolder(View view) {
            super(view);
            mStickerPreview = view.findViewById(R.id.sticker_preview);
        }
    }
}
