/*
 * Shows one place card, or nothing, with the name, the address and a map pinned at the event
 * location. updatePlace stores all three values and redraws the list. The card appears only when a
 * place is set and the event is not online. For the same flag, that is the reverse of
 * OnlineAdapter's condition. A press anywhere on the card goes to the listener.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.GeoPoint
import com.melnoto.partyfinder.pojos.Place

class PlaceAdapter(
    context: Context,
    private val listener: EventMapListener): RecyclerView.Adapter<PlaceViewHolder>() {

    private val mInflater = LayoutInflater.from(context)
    private var place: Place? = null
    private var location: GeoPoint? = null
    /**
     * updatePlace turns a null flag into false, so a missing flag still lets a set place show.
     */
    private var isOnline = false

    fun updatePlace(place: Place?,
                    location: GeoPoint?,
                    isOnline: Boolean?) {
        this.place = place
        this.location = location
        this.isOnline = isOnline ?: false
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val view = mInflater.inflate(R.layout.card_place, parent, false)
        val viewHolder = PlaceViewHolder(view)
        // The map view is created once per holder here, so later binds only ask it for the map.
        viewHolder.mapView.onCreate(bundleOf())
        return viewHolder
    }

    override fun getItemCount(): Int {
        return if (place != null && !isOnline) { 1 } else { 0 }
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {

        holder.nameTxt.text = place?.name
        holder.addressTxt.text = place?.address

        // Without a location the bind stops after the texts, so this bind sets no map, no marker
        // and no click handler.
        val latLng = location?.run { LatLng(lat, lng) } ?: return

        holder.mapView.getMapAsync { googleMap ->

            val camera = CameraUpdateFactory.newLatLng(latLng)
            googleMap.moveCamera(camera)

            googleMap.uiSettings.isMapToolbarEnabled = false

            // A rebound holder drops the marker of its earlier place.
            googleMap.clear()
            googleMap.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .title(place?.name)
                    .icon(BitmapDescriptorFactory.fromResource(com.melnoto.partyfinder.R.drawable.ic_place_default))
            )

        }

        // The map takes no taps itself, so the card's own click listener reports the press.
        holder.mapView.isClickable = false
        holder.itemView.setOnClickListener {
            listener.onMapPressed()
        }

    }

}
