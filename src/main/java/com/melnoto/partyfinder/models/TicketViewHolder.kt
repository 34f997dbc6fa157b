/*
 * Holds the ticket card's index, QR icon, ticket name, holder name and date views. They are found
 * once per holder, so TicketListAdapter's binding only sets their contents.
 */
package com.melnoto.partyfinder.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R

class TicketViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val indexTxt: TextView = view.findViewById(R.id.indexTxt)
    val qrIconImg: ImageView = view.findViewById(R.id.qrIconImg)
    val ticketNameTxt: TextView = view.findViewById(R.id.ticketNameTxt)
    val userNameTxt: TextView = view.findViewById(R.id.userNameTxt)
    val dateTxt: TextView = view.findViewById(R.id.dateTxt)
}
