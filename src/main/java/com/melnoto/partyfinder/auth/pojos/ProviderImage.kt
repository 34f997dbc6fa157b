/*
 * Wraps a nullable picture URL so it can be written to and rebuilt from an Android Parcel;
 * PartialProfile embeds it in its own parcel behind a presence flag.
 */
package com.melnoto.partyfinder.auth.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * Representation of a login provider's user image.
 */
data class ProviderImage(
    /** The user's profile picture URL. */
    var url: String?
) : Parcelable {
    /**
     * Reads back the single string that writeToParcel wrote, so a null url comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderImage> {
        override fun createFromParcel(parcel: Parcel): ProviderImage {
            return ProviderImage(parcel)
        }

        override fun newArray(size: Int): Array<ProviderImage?> {
            return arrayOfNulls(size)
        }
    }
}
