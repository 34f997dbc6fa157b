package com.melnoto.partyfinder.event.pojos

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.interfaces.JsonConvertible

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
    /**
     * Gson serializes every field, including save; a null file is left out by default.
     */
    override fun toJson(): JsonObject {
        return Gson().toJsonTree(this, VaccinationFormValues::class.java).asJsonObject
    }
}
