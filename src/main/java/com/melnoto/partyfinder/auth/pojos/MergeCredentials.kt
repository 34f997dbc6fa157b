package com.melnoto.partyfinder.auth.pojos

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class that represents a set of credentials used to make a merge request.
 */
data class MergeCredentials(
    /** The user's provider type. */
    val provider: String,
    /** The user's provider password. */
    val password: String,
    /** A token that allows safe access to a user's provider account. */
    val accessToken: String,
    /** The Android device name. */
    val device: String = "Android"
): Parcelable {
    /**
     * Fields are read in the same order writeToParcel writes them. Every field is non-null, so the
     * !! only fails on a parcel not written by this class.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All four fields are strings, so reordering these writes would silently swap values
        // instead of failing.
        parcel.writeString(provider)
        parcel.writeString(password)
        parcel.writeString(accessToken)
        parcel.writeString(device)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MergeCredentials> {
        override fun createFromParcel(parcel: Parcel): MergeCredentials {
            return MergeCredentials(parcel)
        }

        override fun newArray(size: Int): Array<MergeCredentials?> {
            return arrayOfNulls(size)
        }
    }

}
