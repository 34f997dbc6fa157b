/*
 * A named group of events for the home screen, with an integer icon code that getIconImage turns
 * into a drawable resource. As a Parcelable, the events are written as a count followed by each
 * Event's own parcel data. CREATOR rebuilds the list by reading that count and calling
 * Event.CREATOR that many times, so it relies on Event reading back exactly what it wrote.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.utils.CATEGORY_ACTIVITY
import com.melnoto.partyfinder.utils.CATEGORY_CONCERT
import com.melnoto.partyfinder.utils.CATEGORY_CULTURAL
import com.melnoto.partyfinder.utils.CATEGORY_FAIR
import com.melnoto.partyfinder.utils.CATEGORY_FAMILY
import com.melnoto.partyfinder.utils.CATEGORY_NIGHTLIFE
import com.melnoto.partyfinder.utils.CATEGORY_PARTY
import com.melnoto.partyfinder.utils.CATEGORY_SPORTS
import com.melnoto.partyfinder.utils.CATEGORY_WORKSHOP

data class HomeItem(
    val name: String,
    val icon: Int,
    val events: List<Event>
):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(icon)
        // The size prefix tells createFromParcel how many Event records follow, since the list has
        // no other end marker.
        parcel.writeInt(events.size)
        events.forEach {
            it.writeToParcel(parcel,flags)
        }
    }

    fun getIconImage():Int{
        // Category constants and the codes 100 to 104 each select a drawable. Any other value
        // falls back to ic_bp_white.
        return when(icon){
            CATEGORY_ACTIVITY->R.drawable.ic_cat_actividad
            CATEGORY_CONCERT->R.drawable.ic_cat_concierto
            CATEGORY_CULTURAL->R.drawable.ic_cat_evento_cultural
            CATEGORY_SPORTS->R.drawable.ic_cat_deporte
            CATEGORY_FAMILY->R.drawable.ic_cat_familia
            CATEGORY_FAIR->R.drawable.ic_cat_feria
            CATEGORY_PARTY->R.drawable.ic_cat_fiesta
            CATEGORY_NIGHTLIFE->R.drawable.ic_cat_night
            CATEGORY_WORKSHOP->R.drawable.ic_cat_taller
            /*ICONS*/
            100-> R.drawable.ic_buy_ticket
            101-> R.drawable.ic_bp_recommends
            102-> R.drawable.ic_4u
            103-> R.drawable.ic_date_range_white_24dp
            104-> R.drawable.ic_explore_black_24dp
            else-> R.drawable.ic_bp_white

        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeItem> {
            override fun createFromParcel(parcel: Parcel): HomeItem {
                return HomeItem(
                    parcel.readString()!!,
                    parcel.readInt(),
                    ArrayList<Event>().apply {
                        // A count of 0 makes repeat run zero times, so an empty list round-trips
                        // as an empty list.
                        repeat(parcel.readInt()) {
                            add(Event.CREATOR.createFromParcel(parcel))
                        }
                    })
            }

            override fun newArray(size: Int): Array<HomeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
