@file:JvmName("FormFragmentKt")

package com.melnoto.partyfinder.event.ui.inscription.form

import com.melnoto.partyfinder.event.R

/**
 * Maps a field type to its layout, using the same keys as validateField. Types missing here are
 * not rendered.
 */
internal val FIELD_RES_MAP: Map<String, Int> = mapOf(
    "text" to R.layout.layout_field_text,
    "number" to R.layout.layout_field_number,
    "phone" to R.layout.layout_field_phone,
    "email" to R.layout.layout_field_email,
    "idNumber" to R.layout.layout_field_id_number,
    "date" to R.layout.layout_field_date,
    "multiple" to R.layout.layout_field_multiple
)

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
internal const val ARG_INSCRIPTION_FORM = "ARG_INSCRIPTION_FORM"
internal const val ARG_INDEX = "ARG_INDEX"
