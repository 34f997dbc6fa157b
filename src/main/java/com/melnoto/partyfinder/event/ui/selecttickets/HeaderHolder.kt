/*
 * Holds the text view of the section header row drawn above the ticket list.
 */
package com.melnoto.partyfinder.event.ui.selecttickets

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R

internal class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
    val headerTxt: TextView = view.findViewById(R.id.headerTxt)
}
