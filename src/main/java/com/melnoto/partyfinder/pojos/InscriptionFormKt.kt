@file:JvmName("InscriptionFormKt")

package com.melnoto.partyfinder.pojos

/**
 * These are const, so they are compile-time strings usable in when branches.
 */
const val FIELD_TEXT = "text"
const val FIELD_EMAIL = "email"
const val FIELD_PHONE = "phone"
const val FIELD_DATE = "date"
const val FIELD_MULTIPLE = "multiple"

const val FIELD_ID_NUMBER = "idNumber"
const val FIELD_NUMBER = "number"
