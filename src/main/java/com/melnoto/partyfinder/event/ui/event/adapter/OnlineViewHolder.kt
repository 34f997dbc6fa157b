/*
 * Wraps one inflated online card and keeps no view references.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OnlineViewHolder(view: View): RecyclerView.ViewHolder(view) {}
