/*
 * Holds the four child views of one notification card, looked up by id once when the holder is
 * created, so each bind can set them without searching again.
 */
package com.melnoto.partyfinder.ui.notifications

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.R

class NotificationViewHolder constructor(view: View) :
    RecyclerView.ViewHolder(view) {
    /**
     * A Fresco view, so the adapter can pass the image URI straight to it.
     */
    val actorImg: SimpleDraweeView = view.findViewById(R.id.actorImg)
    val titleTxt: TextView = view.findViewById(R.id.titleTxt)
    val messageTxt: TextView = view.findViewById(R.id.messageTxt)
    val dateTxt: TextView = view.findViewById(R.id.dateTxt)
}
