/*
 * Holds the name and price text views of a ticket row, looked up once when the holder is created.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

class DefaultTicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val nameTxt: TextView = view.findViewById(R.id.nameTxt)
  val priceTxt: TextView = view.findViewById(R.id.priceTxt)

}
