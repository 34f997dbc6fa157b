/*
 * Holds the greeting text that HomeAdapter fills with the user's first name.
 */
package com.melnoto.partyfinder.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

internal class WelcomeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
  val welcomeTxt: TextView = v.findViewById(R.id.welcomeTxt)
}
