/*
 * Holds a user's id, names, email, verification flag and optional image, and serializes them to an
 * Android Parcel. The Parcel constructor must read in exactly the order writeToParcel writes.
 * Transfer embeds these bytes inline by calling writeToParcel and User(p) directly.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class User(val id: String,
                val name: String,
                val lastname: String,
                val email: String,
                val emailVerified: Boolean,
                val image: Image?): Parcelable {
    /**
     * All four strings are asserted non-null, so a parcel missing one throws. The last int is 0
     * when there is no image and 1 when the Image's own fields follow.
     */
    constructor(p: Parcel): this(p.readString()!!,
                                 p.readString()!!,
                                 p.readString()!!,
                                 p.readString()!!,
                                 p.readInt() != 0,
                                 if(p.readInt() == 0) null else Image.CREATOR.createFromParcel(p))

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out){
        writeString(id)
        writeString(name)
        writeString(lastname)
        writeString(email)
        writeInt(if (emailVerified) 1 else 0)
        if(image == null){
            writeInt(0)
        }else{
            writeInt(1)
            image.writeToParcel(out,flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(p: Parcel): User {
                return User(p)
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }
}
