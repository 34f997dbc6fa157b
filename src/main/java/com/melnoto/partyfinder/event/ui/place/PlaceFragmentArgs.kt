/*
 * Carries the three navigation arguments for the place screen and converts them to and from a
 * Bundle. toBundle writes the title as a string and stores each object under its own key, choosing
 * Parcelable or Serializable by checking the class at runtime. fromBundle reads the same keys back
 * and rebuilds the data class. Both directions throw UnsupportedOperationException when a type
 * implements neither interface, and reading also fails on any missing or null argument.
 */
package com.melnoto.partyfinder.event.ui.place

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.GeoPoint
import com.melnoto.partyfinder.pojos.Place
import java.io.Serializable

data class PlaceFragmentArgs(
    val eventTitle: String,
    val place: Place,
    val location: GeoPoint
) : NavArgs {
    /**
     * The keys match the property names and are the ones fromBundle reads, so the two methods must
     * change together.
     */
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putString("eventTitle", this.eventTitle)
        // Parcelable is tested first, so a type that implements both interfaces is always stored
        // as a Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Place::class.java)) {
            __outBundle.putParcelable("place", this.place as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Place::class.java)) {
            __outBundle.putSerializable("place", this.place as Serializable)
        } else {
            throw UnsupportedOperationException(Place::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(GeoPoint::class.java)) {
            __outBundle.putParcelable("location", this.location as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(GeoPoint::class.java)) {
            __outBundle.putSerializable("location", this.location as Serializable)
        } else {
            throw UnsupportedOperationException(GeoPoint::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return __outBundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaceFragmentArgs {
            // Setting the class loader lets the bundle unmarshal the app classes Place and
            // GeoPoint when they are read below.
            bundle.classLoader = PlaceFragmentArgs::class.java.classLoader
            val __eventTitle : String?
            if (bundle.containsKey("eventTitle")) {
                __eventTitle = bundle.getString("eventTitle")
                if (__eventTitle == null) {
                    throw IllegalArgumentException("Argument \"eventTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"eventTitle\" is missing and does not have an android:defaultValue")
            }
            val __place : Place?
            if (bundle.containsKey("place")) {
                if (Parcelable::class.java.isAssignableFrom(Place::class.java) ||
                        Serializable::class.java.isAssignableFrom(Place::class.java)) {
                    // bundle.get returns whichever form toBundle stored, so the same cast works
                    // for both Parcelable and Serializable values.
                    __place = bundle.get("place") as Place?
                } else {
                    throw UnsupportedOperationException(Place::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__place == null) {
                    throw IllegalArgumentException("Argument \"place\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"place\" is missing and does not have an android:defaultValue")
            }
            val __location : GeoPoint?
            if (bundle.containsKey("location")) {
                if (Parcelable::class.java.isAssignableFrom(GeoPoint::class.java) ||
                        Serializable::class.java.isAssignableFrom(GeoPoint::class.java)) {
                    __location = bundle.get("location") as GeoPoint?
                } else {
                    throw UnsupportedOperationException(GeoPoint::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__location == null) {
                    throw IllegalArgumentException("Argument \"location\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"location\" is missing and does not have an android:defaultValue")
            }
            // This line is reached only when all three values were found non-null, which the
            // constructor's non-null parameters require.
            return PlaceFragmentArgs(__eventTitle, __place, __location)
        }
    }
}
