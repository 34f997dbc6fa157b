/*
 * Supplies a single card_past_events row that exists only while show is true, used as a heading
 * above past events. Binding sets nothing, so the card appears as inflated.
 */
package com.melnoto.partyfinder.ui.search.results

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R

class PastEventsAdapter(context: Context?) : RecyclerView.Adapter<PastEventsViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var _show = false
    var show: Boolean
        get() = _show
        set(value) {
            _show = value
            // The item count switches between 0 and 1, so every assignment refreshes the whole
            // adapter, even one that leaves the value unchanged.
            notifyDataSetChanged()
        }

    override fun getItemCount() = if (_show) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PastEventsViewHolder {
        val view = inflater.inflate(R.layout.card_past_events, parent, false)
        return PastEventsViewHolder(view)
    }

    override fun onBindViewHolder(holder: PastEventsViewHolder, position: Int) {

    }
}
