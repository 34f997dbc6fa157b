/*
 * Plain holder for the empty-list message row, which needs no binding.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoCardsMsgViewHolder(view: View) : RecyclerView.ViewHolder(view)
