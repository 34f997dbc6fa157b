/*
 * Holds a venue's name and address, either of which may be null, as a Parcelable for Bundles and
 * Intents.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class Place(
    val name: String?,
    val address: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Place> {
            override fun createFromParcel(parcel: Parcel): Place {
                // The two strings are read in the order writeToParcel wrote them; swapping either
                // side would exchange name and address with no error.
                return Place(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Place?> {
                return arrayOfNulls(size)
            }
        }
    }
}
