/*
 * Holds one category card's image and name views, looked up once by id so that each bind can reuse
 * them.
 */
package com.melnoto.partyfinder.ui.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnoto.partyfinder.R

class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val categoryImg: ImageView = view.findViewById(R.id.categoryImg)
    val nameTxt: TextView = view.findViewById(R.id.nameTxt)
}
