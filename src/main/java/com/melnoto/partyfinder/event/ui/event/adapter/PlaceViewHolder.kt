/*
 * Holds the name, address and map views of one inflated place card. They are looked up once, and
 * every bind in PlaceAdapter reuses them.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.views.MapView

class PlaceViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val nameTxt: TextView = view.findViewById(R.id.nameTxt)
    val addressTxt: TextView = view.findViewById(R.id.addressTxt)
    val mapView: MapView = view.findViewById(R.id.mapView)

}
