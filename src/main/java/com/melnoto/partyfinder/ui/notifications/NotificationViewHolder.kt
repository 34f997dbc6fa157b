package com.melnoto.partyfinder.ui.notifications

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.R

/**
 * Looks up the card's views once, so rebinding a recycled row never repeats findViewById.
 */
class NotificationViewHolder constructor(mView: View) :
    RecyclerView.ViewHolder(mView) {
    val actorImg: SimpleDraweeView = mView.findViewById(R.id.actorImg)
    val titleTxt: TextView = mView.findViewById(R.id.titleTxt)
    val messageTxt: TextView = mView.findViewById(R.id.messageTxt)
    val dateTxt: TextView = mView.findViewById(R.id.dateTxt)
}
