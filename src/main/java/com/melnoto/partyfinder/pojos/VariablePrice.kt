/*
 * Wraps a list of price tiers and flattens it into a Parcel as a count followed by each tier's own
 * fields, then rebuilds the list the same way when read.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcel
import android.os.Parcelable

data class VariablePrice(val tiers: List<PriceTier>) : Parcelable {
    // The tier count is written first, followed by each tier
    constructor(p: Parcel): this(p.readInt().let { size ->
        ArrayList<PriceTier>(size).apply {
            repeat(size) {
                this.add(PriceTier.CREATOR.createFromParcel(p))
            }
        }
    })

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        parcelTiers(out,flags)
    }

    private fun parcelTiers(out: Parcel, flags: Int) = with(out) {
        // For example, two tiers write 2 and then both tiers back to back. An empty list writes
        // just 0, and the reader then returns an empty list.
        writeInt(tiers.size)
        tiers.forEach { tier ->
            tier.writeToParcel(out,flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VariablePrice> {
            override fun createFromParcel(p: Parcel): VariablePrice {
                return VariablePrice(p)
            }

            override fun newArray(size: Int): Array<VariablePrice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
