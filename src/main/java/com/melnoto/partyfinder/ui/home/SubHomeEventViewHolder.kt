/*
 * Adds the card's root layout to the base event holder so HomeItemAdapter can resize it.
 */
package com.melnoto.partyfinder.ui.home

import android.view.View
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.models.EventViewHolder

class SubHomeEventViewHolder(view: View) : EventViewHolder(view) {
  val layout: View = view.findViewById(R.id.layout)
}
