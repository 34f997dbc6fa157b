/*
 * Defines the common contract for discounts, with type tags and a shared rule that turns a
 * subtotal into a discount amount.
 */
package com.melnoto.partyfinder.pojos

import android.os.Parcelable
import com.melnoto.partyfinder.interfaces.JsonConvertible

const val DISCOUNT_TYPE_AGE = "age"
const val DISCOUNT_TYPE_CARD = "card"
const val DISCOUNT_TYPE_CODE = "code"
const val DISCOUNT_TYPE_INVITE = "invite"

interface Discount: Parcelable, JsonConvertible {
    val id: String
    val description: String?
    val amount: Double
    val percentage: Double
    val maxDiscount: Double
    val type: String?

    fun calcDiscount(subtotal: Double): Double {
        var discount = 0.0
        if(percentage > 0) discount += subtotal * percentage / 100
        if(amount > 0) discount += amount
        // For example, percentage 10, amount 5, maxDiscount 12 and subtotal 100 give 10 + 5 = 15,
        // capped to 12; a maxDiscount of 0 means no cap.
        if(maxDiscount > 0 && discount > maxDiscount) discount = maxDiscount
        // The discount never exceeds the subtotal, so subtotal 3 with amount 5 yields 3.
        return kotlin.math.min(discount, subtotal)
    }
}
