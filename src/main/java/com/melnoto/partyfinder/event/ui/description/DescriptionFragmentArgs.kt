/*
 * Holds the two required string arguments for the description screen and converts them to and from
 * a Bundle. toBundle and fromBundle use keys that match the property names, so a key renamed in
 * only one of them breaks the round trip.
 */
package com.melnoto.partyfinder.event.ui.description

import android.os.Bundle

import androidx.navigation.NavArgs

data class DescriptionFragmentArgs(
    val eventTitle: String,
    val eventDescription: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("eventTitle", this.eventTitle)
        result.putString("eventDescription", this.eventDescription)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DescriptionFragmentArgs {
            bundle.setClassLoader(DescriptionFragmentArgs::class.java.classLoader)
            // For example, if eventTitle is missing or stored as null, an IllegalArgumentException
            // is thrown before eventDescription is read.
            val __eventTitle: String?
            if (bundle.containsKey("eventTitle")) {
                __eventTitle = bundle.getString("eventTitle")
                if (__eventTitle == null) {
                    throw IllegalArgumentException("Argument \"eventTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventTitle\" is missing and does not have an android:defaultValue")
            }
            val __eventDescription: String?
            if (bundle.containsKey("eventDescription")) {
                __eventDescription = bundle.getString("eventDescription")
                if (__eventDescription == null) {
                    throw IllegalArgumentException("Argument \"eventDescription\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventDescription\" is missing and does not have an android:defaultValue")
            }
            // Every missing or null case has already thrown by this point, so smart casts let both
            // locals be passed as non-null String.
            return DescriptionFragmentArgs(__eventTitle, __eventDescription)
        }
    }
}
