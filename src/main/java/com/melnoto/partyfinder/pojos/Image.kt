/*
 * An image reference with an optional id and a required url, parceled as two strings in that
 * order.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class Image(
    val id: String?,
    val url: String
)  : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                // id may come back null, but a null url throws on !!, matching the non-null url
                // property.
                return Image(
                    parcel.readString(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }

}
