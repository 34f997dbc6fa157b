/*
 * Caches the title, date, description and read-more views of the event details card, so that
 * binding avoids repeated findViewById lookups.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

class EventDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

  val titleTxt: TextView = view.findViewById(R.id.titleTxt)
  val dateTxt: TextView = view.findViewById(R.id.dateTxt)
  val descriptionTxt: TextView = view.findViewById(R.id.descriptionTxt)
  val readMoreBtn: Button = view.findViewById(R.id.readMoreBtn)

}
