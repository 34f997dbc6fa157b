/*
 * Describes one venue seat's availability, optional name and optional e-ticket id, and writes it
 * to or reads it from a Parcel in that order.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable

data class VenueSeat(
    val available: Boolean,
    val name: String?,
    val eTicketId: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VenueSeat> {
        override fun createFromParcel(parcel: Parcel): VenueSeat = VenueSeat(
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<VenueSeat?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // Availability is stored as the int 1 or 0, and on reading any nonzero value counts as
        // true.
        writeInt(if (available) 1 else 0)
        writeString(name)
        writeString(eTicketId)
    }

}
