/*
 * Shows payment choices as rows with a radio button, a description and an optional logo, with at
 * most the row whose id equals selectedPayment checked. Tapping a row does not check it here: the
 * id goes to the listener, and the owner writes the chosen id back into selectedPayment. That
 * setter then refreshes only the rows that changed.
 */
package com.melnoto.partyfinder.event.ui.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.SelectablePayment

class PaymentAdapter(
    context: Context,
    private val listener: PaymentSelectedListener,
    private val payments: List<SelectablePayment>
) : RecyclerView.Adapter<PaymentMethodHolder>() {

    private val mInflater = LayoutInflater.from(context)

    /**
     * The old and new row indices are looked up before the field changes, because the old row can
     * only be found by its old id. Example: going from "kushki" at index 1 to "free" at index 3
     * refreshes rows 1 and 3. An id that is not in the list gives -1 and is skipped, and setting
     * null only unchecks the old row.
     */
    var selectedPayment: String? = null
        set(value) {
            var oldIndex = -1
            field?.also { oldId ->
                oldIndex = payments.indexOfFirst { it.id == oldId }
            }
            var newIndex = -1
            value?.also { newId ->
                newIndex = payments.indexOfFirst { it.id == newId }
            }
            // The new value is stored before the rows are refreshed, so any rebind reads it in
            // onBindViewHolder.
            field = value
            if (oldIndex > -1) {
                notifyItemChanged(oldIndex)
            }
            if (newIndex > -1) {
                notifyItemChanged(newIndex)
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodHolder {
        return PaymentMethodHolder(mInflater.inflate(R.layout.card_payment_method, parent, false))
    }

    override fun getItemCount(): Int {
        return payments.size
    }

    override fun onBindViewHolder(holder: PaymentMethodHolder, position: Int) {
        val payment = payments[position]
        holder.paymentRadioBtn.text = payment.name
        holder.descriptionTxt.text = payment.description
        val img = payment.imageRes
        // Holders are reused, so visibility is set in both branches; a row without a logo would
        // otherwise show a recycled row's image.
        if (img == null) {
            holder.paymentImg.visibility = View.GONE
        } else {
            holder.paymentImg.setImageResource(img)
            holder.paymentImg.visibility = View.VISIBLE
        }
        // The checked state is written on every bind, so a recycled holder does not keep another
        // row's check.
        holder.paymentRadioBtn.isChecked = payment.id == selectedPayment
        // The whole row is the click target, and it reports only the id; selection comes back
        // through selectedPayment.
        holder.itemView.setOnClickListener {
            listener.onPaymentSelected(payment.id)
        }
    }

}
