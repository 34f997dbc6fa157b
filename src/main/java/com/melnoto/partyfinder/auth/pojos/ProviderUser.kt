package com.melnoto.partyfinder.auth.pojos

import android.os.Parcel
import android.os.Parcelable
import com.melnoto.partyfinder.pojos.Image

/**
 * Helper class that represents a user of a login provider.
 *
 * Only the access token and the state are always present; all other fields are nullable.
 */
data class ProviderUser(
    /** A token that allows safe access to a user's provider account. */
    var accessToken: String,
    /** The user's legal name. */
    var name: String?,
    /** The user's legal last name. */
    var lastname: String?,
    /** The user's email address. */
    var email: String?,
    /** The user's profile picture. */
    var image: Image?,
    /** The user's provider database ID. */
    var userId: String?,
    /** The user's state depending on the outcome of the login process. */
    var state: String,
    /** The user's partial profile, if any. */
    var partialProfile: PartialProfile?
): Parcelable {
    /**
     * Only accessToken and state use !!, matching their non-null types. The final int is a
     * presence flag for partialProfile, as in PartialProfile.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(ProviderUser::class.java.classLoader),
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else PartialProfile.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * The write order must mirror the constructor's read order: accessToken, name, lastname,
     * email, image, userId, state, flag, then partialProfile.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(name)
        parcel.writeString(lastname)
        parcel.writeString(email)
        // writeParcelable records null itself, so image needs no flag.
        parcel.writeParcelable(image, flags)
        parcel.writeString(userId)
        parcel.writeString(state)
        if (partialProfile == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            partialProfile!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderUser> {
        override fun createFromParcel(parcel: Parcel): ProviderUser {
            return ProviderUser(parcel)
        }

        override fun newArray(size: Int): Array<ProviderUser?> {
            return arrayOfNulls(size)
        }
    }
}
