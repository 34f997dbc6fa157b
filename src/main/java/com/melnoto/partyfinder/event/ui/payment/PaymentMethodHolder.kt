/*
 * Holds the radio button, description and logo views of one inflated card_payment_method row,
 * looked up once per holder so binding does not search the view again.
 */
package com.melnoto.partyfinder.event.ui.payment

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.event.R

class PaymentMethodHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val paymentRadioBtn: RadioButton = view.findViewById(R.id.paymentRadioBtn)
    val descriptionTxt: TextView = view.findViewById(R.id.descriptionTxt)
    val paymentImg: ImageView = view.findViewById(R.id.paymentImg)

}
