/*
 * Represents an invite code as a Discount, with the code text and an e-ticket id alongside the
 * shared amount, percentage, cap and type values. It can be passed through a Parcel or turned into
 * a Gson JSON tree. writeToParcel and createFromParcel must keep the same order of eight values,
 * with strings and doubles mixed as declared.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * type defaults to DISCOUNT_TYPE_INVITE only when it is omitted. An explicit null or another value
 * is kept.
 */
data class InviteCode (
    val code: String, val eTicketId:String,
    override val id: String, override val description: String?,
    override val amount: Double, override val percentage: Double, override val maxDiscount: Double, override val type: String? = DISCOUNT_TYPE_INVITE
): Discount {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(eTicketId)
        parcel.writeString(id)
        parcel.writeString(description)
        parcel.writeDouble(amount)
        parcel.writeDouble(percentage)
        parcel.writeDouble(maxDiscount)
        parcel.writeString(type)

    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * A new Gson instance serialises the declared fields reflectively, so the JSON keys follow the
     * field names.
     */
    override fun toJson(): JsonObject = Gson().toJsonTree(this, InviteCode::class.java).asJsonObject
    companion object CREATOR : Parcelable.Creator<InviteCode> {
        override fun createFromParcel(parcel: Parcel): InviteCode {
            return InviteCode(
                    code = parcel.readString(),
                    eTicketId = parcel.readString(),
                    id = parcel.readString(),
                    description = parcel.readString(),
                    amount = parcel.readDouble(),
                    percentage = parcel.readDouble(),
                    maxDiscount = parcel.readDouble(),
                    type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InviteCode?> {
            return arrayOfNulls(size)
        }
    }
}
