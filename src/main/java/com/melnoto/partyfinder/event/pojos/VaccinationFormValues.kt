/*
 * Holds the editable values of a vaccination form and converts them to a JSON object through Gson.
 */
package com.melnoto.partyfinder.event.pojos

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.interfaces.JsonConvertible

/**
 * Codes stored in idType and immunizationType.
 */
const val ID_TYPE_NATIONAL = 100
const val ID_TYPE_PASSPORT = 200

const val IMMUNIZATION_TYPE_VACCINE = 100
const val IMMUNIZATION_TYPE_PCR = 200

data class VaccinationFormValues(
    var name: String = "",
    var phone: String = "",
    var idType: Int = ID_TYPE_NATIONAL,
    var idNumber: String = "",
    var birthday: String = "",
    var immunizationType: Int = IMMUNIZATION_TYPE_VACCINE,
    var file: VaccinationProofFile? = null,
    var save: Boolean = true,
):JsonConvertible {
    override fun toJson(): JsonObject {
        // Gson reflects over every field, including file and save. A null file is omitted under
        // Gson's default settings.
        return Gson().toJsonTree(this, VaccinationFormValues::class.java).asJsonObject
    }
}
