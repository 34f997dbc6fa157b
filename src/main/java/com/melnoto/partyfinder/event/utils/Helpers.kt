/*
 * Holds two standalone helpers. One finds the card discount whose BIN codes include a given BIN
 * and announces it in a dialog. The other maps immunization type codes to Spanish display labels.
 */
package com.melnoto.partyfinder.event.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.event.pojos.IMMUNIZATION_TYPE_PCR
import com.melnoto.partyfinder.event.pojos.IMMUNIZATION_TYPE_VACCINE
import com.melnoto.partyfinder.pojos.CardDiscount
import com.melnoto.partyfinder.utils.adjustBackground

fun checkDiscountFromBin(bin: String, discounts: List<CardDiscount>?, activity: Activity?): CardDiscount? {
    // The first matching discount wins if several list the same BIN. A null list gives null.
    val discount = discounts?.firstOrNull { it.binCodes.contains(bin) }
    return if (discount != null) {
        // Without an activity no dialog is shown, but the matching discount is still returned.
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder
                .setMessage(discount.description)
                .setTitle(discount.title)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.adjustBackground()
            dialog.show()
        }
        discount
    } else {
        null
    }
}

/**
 * Any code other than vaccine or PCR gets the generic "unknown" label.
 */
fun immunizationTypeToLabel(type: Int) =
    when (type) {
        IMMUNIZATION_TYPE_VACCINE -> "Vacuna"
        IMMUNIZATION_TYPE_PCR -> "Prueba PCR negativa"
        else -> "Desconocido"
    }
