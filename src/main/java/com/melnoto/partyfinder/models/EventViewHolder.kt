/*
 * Holds the event card's image, title, card container and attend toggle. Each is looked up once
 * when the holder is created, so EventListAdapter's binding reuses them without calling
 * findViewById again.
 */
package com.melnoto.partyfinder.models

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.card.MaterialCardView
import com.melnoto.partyfinder.R

open class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val eventImg: SimpleDraweeView = view.findViewById(R.id.eventImg)
    val titleTxt: TextView = view.findViewById(R.id.titleTxt)
    val cardView: MaterialCardView = view.findViewById(R.id.cardView)
    val attendBtn: CompoundButton = view.findViewById(R.id.attendBtn)
}
