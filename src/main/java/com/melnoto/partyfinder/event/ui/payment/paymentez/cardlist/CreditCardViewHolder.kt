/*
 * Holds one card row's name, number, expiry and brand-icon views. They are looked up once when the
 * row is created, so each rebind reuses them.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

class CreditCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val mNameTxt: TextView = view.findViewById(R.id.nameTxt)
    val mNumberTxt: TextView = view.findViewById(R.id.numberTxt)
    val mDateTxt: TextView = view.findViewById(R.id.dateTxt)
    val mCCIcon: ImageView = view.findViewById(R.id.ccImg)
}
