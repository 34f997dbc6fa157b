/*
 * Looks up the host card's image view, which loads its picture from a URI, and the name text once
 * per holder.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.event.R

class HostViewHolder (view: View): RecyclerView.ViewHolder(view) {

  val hostImg: SimpleDraweeView = view.findViewById(R.id.hostImg)
  val nameTxt: TextView = view.findViewById(R.id.nameTxt)

}
