/*
 * Holds one floor's id and its grid size in rows and columns, and makes it Parcelable so it can be
 * passed between Android components.
 */
package com.melnoto.partyfinder.event.pojos

import android.os.Parcel
import android.os.Parcelable

data class Floor(
    val id: String,
    val rows: Int,
    val columns: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Floor> = object : Parcelable.Creator<Floor> {
            override fun createFromParcel(source: Parcel): Floor {
                // Fields are read in the same order writeToParcel writes them, since a Parcel
                // stores values by position only.
                return Floor(source.readString()!!, source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<Floor?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun toString(): String {
        // The label is one-based from a numeric id: id "0" shows as "Piso 1". A non-numeric id
        // throws NumberFormatException.
        return "Piso ${id.toInt() + 1}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(rows)
        dest.writeInt(columns)
    }
}
