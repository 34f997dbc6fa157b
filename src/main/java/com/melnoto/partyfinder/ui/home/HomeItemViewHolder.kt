/*
 * Caches one home section row's views: its title, its icon, and the horizontal recycler that
 * HomeAdapter fills with that section's events.
 */
package com.melnoto.partyfinder.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.views.HomeRecyclerView

internal class HomeItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
  val nameTxt: TextView = v.findViewById(R.id.nameTxt)
  val iconImg: ImageView = v.findViewById(R.id.iconImg)
  val homeItemRecycler: HomeRecyclerView = v.findViewById(R.id.homeItemRecycler)
}
