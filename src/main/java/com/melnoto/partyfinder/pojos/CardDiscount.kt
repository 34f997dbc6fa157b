/*
 * Models a discount limited to cards matching listed BIN codes. It implements the shared Discount
 * fields and adds a title. Instances move between Android components through a hand-written
 * Parcelable, whose write and read order must match field for field. They turn into JSON through
 * Gson reflection.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject

data class CardDiscount(
    val title: String,
    val binCodes: List<String>,
    override val id: String,
    override val description: String?,
    override val amount: Double,
    override val percentage: Double,
    override val maxDiscount: Double,
    override val type: String? = DISCOUNT_TYPE_CARD,
) : Discount, Parcelable {

    /**
     * Gson serializes every property by reflection, type included.
     */
    override fun toJson(): JsonObject = Gson().toJsonTree(this, CardDiscount::class.java).asJsonObject

    override fun describeContents(): Int = 0

    /**
     * The write order here must mirror the constructor argument order in createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(binCodes)
        parcel.writeString(id)
        // Description is nullable; writeString accepts null and readString returns it as null.
        parcel.writeString(description)
        parcel.writeDouble(amount)
        parcel.writeDouble(percentage)
        parcel.writeDouble(maxDiscount)
        parcel.writeString(type)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardDiscount> {
            // The !! on title, binCodes and id throws if those values were null in the parcel.
            // Type is passed explicitly, so a null read stays null instead of taking the
            // DISCOUNT_TYPE_CARD default.
            override fun createFromParcel(parcel: Parcel): CardDiscount =
                CardDiscount(
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<CardDiscount?> =
                arrayOfNulls(size)
        }
    }
}
