/*
 * Carries a transfer with review flags and an optional user, image and purchase intent, and lets
 * it travel as an Android Parcelable. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. The user and
 * image objects are written inline, each after a presence flag.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class Transfer(val id: String,
                    val message: String?,
                    val reviewed: Boolean,
                    val approved: Boolean,
                    val reviewMsg: String?,
                    val user: User?,
                    val image: Image?,
                    var intent: PurchaseIntent?) : Parcelable {
    /**
     * Reads must mirror writeToParcel field for field, or every later value is misread. Booleans
     * come back as nonzero ints, and for user and image a 0 means null. A missing id throws
     * because of the not-null assertion.
     */
    constructor(p: Parcel): this(p.readString()!!,
                                 p.readString(),
                                 p.readInt() != 0,
                                 p.readInt() != 0,
                                 p.readString(),
                                 if(p.readInt() == 0) null else User(p),
                                 if(p.readInt() == 0) null else Image.CREATOR.createFromParcel(p),
                                 p.readParcelable(Transfer::class.java.classLoader))


    override fun describeContents()= 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out){
        writeString(id)
        writeString(message)
        writeInt(if (reviewed) 1 else 0)
        writeInt(if (approved) 1 else 0)
        writeString(reviewMsg)

        if (user == null) {
            writeInt(0)
        } else {
            writeInt(1)
            user.writeToParcel(out, flags)
        }

        if (image == null) {
            writeInt(0)
        } else {
            writeInt(1)
            image.writeToParcel(out, flags)
        }

        // The intent is written with writeParcelable, which stores its class name and handles
        // null, so it needs no presence flag. That is why the reader passes this class's loader to
        // readParcelable.
        writeParcelable(intent, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Transfer> {
            override fun createFromParcel(p: Parcel): Transfer {
                return Transfer(p)
            }

            override fun newArray(size: Int): Array<Transfer?> {
                return arrayOfNulls(size)
            }
        }
    }

}
