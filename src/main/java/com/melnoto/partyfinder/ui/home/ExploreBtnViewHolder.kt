/*
 * Holds the explore button of the home list's last row, where HomeAdapter attaches its navigation
 * click listener.
 */
package com.melnoto.partyfinder.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.melnoto.partyfinder.R

internal class ExploreBtnViewHolder(v: View) : RecyclerView.ViewHolder(v) {
  val exploreBtn: MaterialButton = v.findViewById(R.id.exploreBtn)
}
