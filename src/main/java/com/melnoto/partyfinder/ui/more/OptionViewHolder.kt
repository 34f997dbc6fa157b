/*
 * Holds the icon container, icon image and title views of one option row, looked up once so
 * MoreAdapter can bind them directly.
 */
package com.melnoto.partyfinder.ui.more

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.R

internal class OptionViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val iconLayout: View = view.findViewById(R.id.iconLayout)
    val iconImg: ImageView = view.findViewById(R.id.iconImg)
    val titleTxt: TextView = view.findViewById(R.id.titleTxt)
}
