/*
 * Passes a payment method between Android components as a Parcelable whose only content is its
 * name string.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * A payment method that an event accepts, by name (e.g. "free", "kushki", "transfer").
 */
data class Payment(val name: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(parcel: Parcel): Payment {
                // name is non-null, so writeToParcel never writes null here; the !! fails only on
                // a parcel written some other way.
                return Payment(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Payment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
