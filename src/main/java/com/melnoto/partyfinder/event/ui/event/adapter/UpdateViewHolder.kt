/*
 * Holds the views of one inflated update card, looked up once so that every bind in
 * UpdateListAdapter reuses them. The header views cover the author, date and text, followed by the
 * image and video blocks.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.event.R

class UpdateViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val hostImg: SimpleDraweeView = view.findViewById(R.id.hostImg)
    val hostNameTxt: TextView = view.findViewById(R.id.hostNameTxt)
    val hostTypeTxt: TextView = view.findViewById(R.id.hostTypeTxt)
    val dateTxt: TextView = view.findViewById(R.id.dateTxt)
    val descriptionTxt: TextView = view.findViewById(R.id.descriptionTxt)

    /**
     * These layouts show or hide whole blocks, while the views inside them carry the content.
     */
    val imgLayout: View = view.findViewById(R.id.imgLayout)
    val updateImg: SimpleDraweeView = view.findViewById(R.id.updateImg)
    val imgCounterTxt: TextView = view.findViewById(R.id.imgCounterTxt)

    val videoLayout: View = view.findViewById(R.id.videoLayout)
    val videoImg: SimpleDraweeView = view.findViewById(R.id.videoImg)

}
