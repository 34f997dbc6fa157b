/*
 * Holds one editable VaccinationFormValues per attendee form in a LiveData array that the form and
 * disclaimer fragments share. Fragments change entries in place through vaccinationProofs, which
 * does not notify observers. Only loadSavedProofs replaces the whole array, and it is the only
 * change liveProofs observers see after construction. validateField checks one field and returns a
 * message or null. isFormValid combines those checks for one entry and also requires an attached
 * file.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melnoto.partyfinder.event.pojos.ID_TYPE_NATIONAL
import com.melnoto.partyfinder.event.pojos.SavedVaccinationProof
import com.melnoto.partyfinder.event.pojos.VaccinationFormValues
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.utils.isEcuadorianIdNumber

/**
 * formQty fixes the array length, so every index passed to the methods below must be in 0 until
 * formQty or the array access throws.
 */
class VaccinationProofViewModel(private val formQty: Int) : ViewModel() {
    /**
     * Only entry 0 is prefilled, with the current user's name and lastname joined by a space; with
     * no user it gets an empty string. Later entries start empty, and their other fields take
     * VaccinationFormValues' defaults.
     */
    private val _vaccinationProofs: MutableLiveData<Array<VaccinationFormValues>> =
            MutableLiveData(
                    Array(formQty) { index ->
                        VaccinationFormValues(
                                if (index == 0)
                                        SessionManager.currentUser?.let {
                                            "${it.name} ${it.lastname}"
                                        }
                                                ?: ""
                                else ""
                        )
                    }
            )

    val liveProofs: LiveData<Array<VaccinationFormValues>>
        get() {
            return _vaccinationProofs
        }

    /**
     * The `!!` holds because the array is set at construction. Edits made through this array do
     * not notify liveProofs observers.
     */
    val vaccinationProofs: Array<VaccinationFormValues>
        get() {
            return _vaccinationProofs.value!!
        }

    /**
     * Returns a user-facing message when the value is invalid, or null when it is valid. Unknown
     * fieldIds always pass, and index is read only for "idNumber".
     */
    fun validateField(value: String, fieldId: String, index: Int): String? {
        return when (fieldId) {
            "phone" ->
                    if (Regex("^[+]?[0-9]{7,13}$").matches(value)) null
                    else "Ingrese un número de teléfono válido."
            "birthday" ->
                    if (value.isNotEmpty()) null
                    else
                            "Seleccione una fecha."
            "name" ->
                    if (value.isNotEmpty()) null
                    else
                            "Debes ingresar el nombre completo del asistente"
            "idNumber" -> {
                // Any type other than the national ID is checked as a passport
                if (vaccinationProofs[index].idType == ID_TYPE_NATIONAL) {
                    // The id type is read from the stored entry, so a new radio choice must be
                    // saved before the number is checked against it.
                    if (value.isEcuadorianIdNumber()) null else "Ingrese una cédula válida."
                } else {
                    if (value.isNotEmpty()) null
                    else "Debes ingresar el número de pasaporte del asistente"
                }
            }
            else -> null
        }
    }

    fun isFormValid(index: Int): Boolean {
        val proof = vaccinationProofs[index]
        // Checks the values already stored in the entry, not the text currently in the widgets,
        // and stops at the first failing check.
        return (validateField(proof.name, "name", index) == null &&
                validateField(proof.phone, "phone", index) == null &&
                validateField(proof.birthday, "birthday", index) == null &&
                validateField(proof.idNumber, "idNumber", index) == null &&
                proof.file !== null)
    }

    fun loadSavedProofs(savedProofs: List<SavedVaccinationProof>) {
        // postValue lets this run off the main thread, but the new array lands later, so reading
        // vaccinationProofs right after this call can still return the old array.
        _vaccinationProofs.postValue(
                Array(formQty) { index ->
                    if (index < savedProofs.size)
                            savedProofs[index]
                                    .let {
                                        // Every field is copied across, and the save flag is reset
                                        // to false.
                                        VaccinationFormValues(
                                                it.name,
                                                it.phone,
                                                it.idType,
                                                it.idNumber,
                                                it.birthday,
                                                it.immunizationType,
                                                it.file,
                                                false
                                        )
                                    }
                    else
                            VaccinationFormValues(
                                    if (index == 0)
                                            SessionManager.currentUser?.let {
                                                "${it.name} ${it.lastname}"
                                            }
                                                    ?: ""
                                    else ""
                            )
                }
        )
    }
}
