@file:JvmName("VaccinationFormValuesKt")

package com.melnoto.partyfinder.event.pojos

/**
 * ID and immunization codes reuse 100 and 200, so meaning depends on the field.
 */
const val ID_TYPE_NATIONAL = 100
const val ID_TYPE_PASSPORT = 200

const val IMMUNIZATION_TYPE_VACCINE = 100
const val IMMUNIZATION_TYPE_PCR = 200
