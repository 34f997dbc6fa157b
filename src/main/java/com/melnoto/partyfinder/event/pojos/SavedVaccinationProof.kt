/*
 * Holds a stored vaccination proof: holder details, id and immunization type codes, and the
 * attached file.
 */
package com.melnoto.partyfinder.event.pojos

data class SavedVaccinationProof(
    val id: String,
    val name: String,
    val phone: String,
    val idType: Int,
    val idNumber: String,
    val birthday: String,
    val immunizationType: Int,
    val file: VaccinationProofFile,
)
