// Stand-in for header-decor's StickyHeaderAdapter: what a RecyclerView adapter supplies so that
// StickyHeaderDecoration can group its items under headers (equal ids share one header).
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
