package com.melnoto.partyfinder.auth.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class that represents a partial user profile.
 *
 * Any of these fields may be missing.
 */
data class PartialProfile(
    /** The user's legal name. */
    var name: String?,
    /** The user's legal last name. */
    var lastname: String?,
    /** The user's email address. */
    var email: String?,
    /** Information related to the user's profile picture.*/
    var image: ProviderImage?
): Parcelable {
    /**
     * The int before the image is a presence flag: 0 means no image, anything else means the
     * image's fields follow.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else ProviderImage.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(lastname)
        parcel.writeString(email)
        // The flag must come before the image fields because the constructor reads it first to
        // decide whether to read them.
        if (image == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The !! is needed because a var property is not smart-cast after the null check.
            image!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PartialProfile> {
        override fun createFromParcel(parcel: Parcel): PartialProfile {
            return PartialProfile(parcel)
        }

        override fun newArray(size: Int): Array<PartialProfile?> {
            return arrayOfNulls(size)
        }
    }
}
