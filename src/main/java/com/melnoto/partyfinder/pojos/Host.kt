/*
 * An event host record carried between components as a Parcelable. Its image is marked by a 0/1
 * presence flag and its two timestamps are written as serialized Date objects, and CREATOR must
 * read them in the write order.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

data class Host(
    val id: String,
    val name: String,
    val description:String,
    val activeEvents: Int = 0,
    val url: String,
    val image: Image?,
    val createdAt: Date,
    val updatedAt: Date

):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(activeEvents)
        parcel.writeString(url)
        // A null image writes only 0. Otherwise 1 precedes the Image fields, so the reader knows
        // whether to call Image.CREATOR.
        if (image ==null) {
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            image.writeToParcel(parcel,flags)
        }
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Host> {
            override fun createFromParcel(parcel: Parcel): Host {
                // The four required strings use !!, so a null read from the parcel throws. The
                // serialized values are cast back to Date.
                return Host(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt()==0)null else Image.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<Host?> {
                return arrayOfNulls(size)
            }
        }
    }

}
