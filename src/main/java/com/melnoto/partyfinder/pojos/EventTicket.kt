/*
 * A ticket type for an event that moves between Android components as a Parcelable. writeToParcel
 * lays out the fields in a fixed order and CREATOR reads them back in that same order, so the two
 * must change together. Optional nested values are preceded by a 0/1 presence flag.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class EventTicket(
    val id: String,
    val name: String,
    val description: String?,
    val price: Double,
    val qty: Int,
    val variablePrice: VariablePrice? =null,
    val limit: Int?=20,
    val inviteOnly :Boolean=false,
    val locationId: String?=null
): Parcelable{

    /**
     * Shows the name with the price at two decimals: name "VIP" with price 12.5 gives "VIP -
     * $12.50".
     */
    override fun toString(): String {
        return "$name - $${String.format("%.2f", price)}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeDouble(price)
        parcel.writeInt(qty)
        // An absent variablePrice writes only 0. Otherwise 1 is followed by the VariablePrice
        // fields, and createFromParcel checks that flag before reading them.
        if (variablePrice ==null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            variablePrice.writeToParcel(parcel,flags)
        }
        // limit=5 writes 1 then 5, while null writes only 0. Reading the 0 back yields null, not
        // the default of 20.
        if (limit ==null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(limit)
        }
        parcel.writeInt(if (inviteOnly) 1 else 0)
        parcel.writeString(locationId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventTicket> {
            override fun createFromParcel(parcel: Parcel): EventTicket {
                // Kotlin evaluates arguments left to right, so each presence flag is read just
                // before the value it guards, mirroring the write order. A null id or name throws
                // on !!.
                return EventTicket(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else VariablePrice.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0)null else parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString())
            }

            override fun newArray(size: Int): Array<EventTicket?> {
                return arrayOfNulls(size)
            }
        }
    }

}
