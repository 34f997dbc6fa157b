/*
 * Shows one online card when updateOnline gets true, and nothing otherwise. The card is only the
 * inflated card_online layout, with no data bound into it.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

class OnlineAdapter(context: Context): RecyclerView.Adapter<OnlineViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private var isOnline = false

    fun updateOnline(isOnline: Boolean?) {
        // A null flag counts as offline, so the list stays empty until a true value arrives.
        this.isOnline = isOnline ?: false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnlineViewHolder {
        val view = mInflater.inflate(R.layout.card_online, parent, false)
        return OnlineViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (isOnline) { 1 } else { 0 }
    }

    /**
     * Nothing is bound here, because the row is just the inflated card_online layout.
     */
    override fun onBindViewHolder(holder: OnlineViewHolder, position: Int) {}

}
