/*
 * Describes a discount redeemed by a code, which travels between Android components as a
 * Parcelable and is turned into JSON through Gson. The companion CREATOR rebuilds an instance by
 * reading the same fields in the same order that writeToParcel writes them.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject

data class CodeDiscount(
    val code: String,
    override val id: String,
    override val description: String?,
    override val amount: Double,
    override val percentage: Double,
    override val maxDiscount: Double,
    override val type: String? = DISCOUNT_TYPE_CODE
): Discount {

    /*
        Parcelable methods
    */

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, or fields come back
        // shifted into the wrong properties.
        parcel.writeString(code)
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeDouble(amount)
        parcel.writeDouble(percentage)
        parcel.writeDouble(maxDiscount)
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    override fun toJson(): JsonObject {
        // Gson builds the tree by reflection over all properties, so code and type are included
        // alongside the interface fields.
        return Gson().toJsonTree(this, CodeDiscount::class.java).asJsonObject
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CodeDiscount> {
            override fun createFromParcel(parcel: Parcel): CodeDiscount {
                // Code and id are force-unwrapped, so a parcel holding null for either throws
                // here; description and type may be null.
                return CodeDiscount(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CodeDiscount?> {
                return arrayOfNulls(size)
            }
        }
    }
}
