/*
 * Names one location of a venue with an optional color, and writes it to or reads it from a Parcel
 * as id, name, then color.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable

data class VenueLocation(
    val id: String,
    val name: String,
    val color: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VenueLocation> {
        /**
         * Reads in write order, and only color may come back null.
         */
        override fun createFromParcel(parcel: Parcel): VenueLocation = VenueLocation(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<VenueLocation?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeString(color)
    }

}
