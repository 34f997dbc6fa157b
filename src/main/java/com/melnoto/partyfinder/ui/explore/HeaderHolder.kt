/*
 * Holds the title text view of an explore-list header row, looked up once at construction.
 */
package com.melnoto.partyfinder.ui.explore

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
  val title: TextView = view.findViewById(R.id.titleTxt)
}
