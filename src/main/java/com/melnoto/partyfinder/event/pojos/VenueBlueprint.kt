/*
 * Describes one named venue blueprint with a sort order and a type string, and writes it to or
 * reads it from a Parcel as name, order, then type.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable

data class VenueBlueprint(
    val name: String,
    val order: Int,
    val type: String
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VenueBlueprint> {
        /**
         * Must read in the same order that writeToParcel writes.
         */
        override fun createFromParcel(parcel: Parcel): VenueBlueprint = VenueBlueprint(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<VenueBlueprint?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(name)
        writeInt(order)
        writeString(type)
    }

}
