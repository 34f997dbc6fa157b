/*
 * Parcels a seat's five fields in one fixed order: id, name, blueprintLabel, the availability flag
 * and eTicketId. createFromParcel reads them back in that same order, so a change to either list
 * must be made to both.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * A seat of an event's venue; eTicketId is the event ticket that the seat is sold as.
 */
data class Seat(
    val id: String,
    val name: String,
    val blueprintLabel: String?,
    val available: Boolean,
    val eTicketId: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeString(blueprintLabel)
        // available is written as 1 or 0 and read back as true for any non-zero int.
        writeInt(if (available) 1 else 0)
        writeString(eTicketId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Seat> {
            // Only blueprintLabel may come back null; the other strings are non-null properties,
            // so !! fails fast on a mismatched parcel.
            override fun createFromParcel(parcel: Parcel): Seat = Seat(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Seat?> = arrayOfNulls(size)
        }
    }
}
