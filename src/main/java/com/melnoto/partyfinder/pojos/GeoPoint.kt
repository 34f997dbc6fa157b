/*
 * A latitude/longitude pair that can be passed through a Parcel or turned into a Gson JSON object.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.interfaces.JsonConvertible

data class GeoPoint(
    val lat: Double,
    val lng: Double
): Parcelable, JsonConvertible {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Latitude goes first and longitude second, and createFromParcel reads the two doubles in
        // that order, so swapping either side swaps the coordinates.
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toJson(): JsonObject {
        // A fresh Gson builds the tree from the two fields, e.g. {"lat":1.5,"lng":2.0}.
        val gson = Gson()
        return gson.toJsonTree(this, GeoPoint::class.java).asJsonObject
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GeoPoint> {
            override fun createFromParcel(parcel: Parcel): GeoPoint {
                return GeoPoint(
                    parcel.readDouble(),
                    parcel.readDouble()
                )
            }

            override fun newArray(size: Int): Array<GeoPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
