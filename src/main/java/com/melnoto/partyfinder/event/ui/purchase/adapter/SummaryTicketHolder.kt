/*
 * Finds the quantity-and-name text and the add and subtract buttons of a summary row once, at
 * creation, so each bind reuses them.
 */
package com.melnoto.partyfinder.event.ui.purchase.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

internal class SummaryTicketHolder(view: View) : RecyclerView.ViewHolder(view) {
    val selectedTicketTxt: TextView = view.findViewById(R.id.selectedTicketTxt)
    val addBtn: Button = view.findViewById(R.id.addBtn)
    val subtractBtn: Button = view.findViewById(R.id.subtractBtn)
}
