/*
 * Wraps one price as a Parcelable that stores only that double.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * One suggested amount of a donation ticket.
 */
data class PriceTier(val price: Double) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(price)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PriceTier> {
            override fun createFromParcel(parcel: Parcel): PriceTier {
                // readDouble must mirror the single writeDouble; a parcel with any other layout
                // would give a wrong price silently.
                return PriceTier(parcel.readDouble())
            }

            override fun newArray(size: Int): Array<PriceTier?> {
                return arrayOfNulls(size)
            }
        }
    }
}
