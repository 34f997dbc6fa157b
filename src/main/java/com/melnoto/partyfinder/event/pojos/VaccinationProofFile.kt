/*
 * Holds a vaccination proof file's name and URL, and turns it into a Gson JSON object by
 * serializing its own two fields.
 */
package com.melnoto.partyfinder.event.pojos

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.interfaces.JsonConvertible

data class VaccinationProofFile(
    val filename: String = "",
    val url: String = ""
) : JsonConvertible {

    override fun toJson(): JsonObject =
        Gson().toJsonTree(this, VaccinationProofFile::class.java).asJsonObject

}
