/*
 * Caches the text views and add button of one ticket row, found once when the holder is created,
 * so each later bind reuses them instead of searching the layout again.
 */
package com.melnoto.partyfinder.event.ui.selecttickets

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

class TicketHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameTxt: TextView = view.findViewById(R.id.nameTxt)
    val descriptionTxt: TextView = view.findViewById(R.id.descriptionTxt)
    val priceTxt: TextView = view.findViewById(R.id.priceTxt)
    val soldOutTxt: TextView = view.findViewById(R.id.soldOutTxt)
    val addBtn: Button = view.findViewById(R.id.addBtn)
}
