/*
 * Holds one input field of a sign-up form, with its id, label, type, required flag and optional
 * list of choices, and converts it to and from an Android Parcel.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class InscriptionField(val id: String, val name: String, val required: Boolean, val type: String, val options: MutableList<String>? = null) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Values go in a fixed order that createFromParcel reads back in the same order, because a
        // Parcel has no keys to match by.
        parcel.writeString(id)
        parcel.writeString(name)
        // The flag is stored as 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(type)
        // A null options list is written as a null marker, and createStringArrayList reads it back
        // as null.
        parcel.writeStringList(options)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InscriptionField> {
        override fun createFromParcel(parcel: Parcel): InscriptionField {
            return InscriptionField(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    required = parcel.readInt() != 0,
                    type = parcel.readString(),
                    options = parcel.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<InscriptionField?> {
            return arrayOfNulls(size)
        }
    }
}
