/*
 * Parcelable holder for the details passed to a provider sign-up; device is "Android" unless
 * another value is given.
 */
package com.melnoto.partyfinder.auth.pojos

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SignUpCredentials(
    val name: String,
    val lastname: String,
    val idNumber: String?,
    val noId: Boolean?,
    val email: String,
    val accessToken: String,
    val device: String = "Android",
    val provider: String
) : Parcelable
