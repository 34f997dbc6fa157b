/*
 * Describes a category by its numeric id and three Android resource ids. It is passed between
 * components as a Parcelable of four ints.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class Category(
    val id: Int,
    val nameRes: Int,
    @DrawableRes val imageRes: Int,
    @DrawableRes val iconRes: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Four ints are written in the order id, nameRes, imageRes, iconRes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(nameRes)
        parcel.writeInt(imageRes)
        parcel.writeInt(iconRes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category =
                Category(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
