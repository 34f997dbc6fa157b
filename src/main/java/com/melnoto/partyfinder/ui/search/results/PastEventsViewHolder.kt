/*
 * Wraps an inflated past-events card and exposes no child views.
 */
package com.melnoto.partyfinder.ui.search.results

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class PastEventsViewHolder(view: View) : RecyclerView.ViewHolder(view)
