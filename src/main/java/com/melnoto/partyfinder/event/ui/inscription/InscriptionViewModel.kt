package com.melnoto.partyfinder.event.ui.inscription

import android.util.Patterns
import androidx.lifecycle.ViewModel
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.pojos.InscriptionField
import com.melnoto.partyfinder.utils.findFieldById
import com.melnoto.partyfinder.utils.isEcuadorianIdNumber
import com.melnoto.partyfinder.utils.isNumbers

/**
 * Holds one answer map per attendee form; formQty decides how many forms exist.
 */
class InscriptionViewModel(formQty: Int, private val fields: List<InscriptionField>) : ViewModel() {

    /**
     * Only form 0 is pre-filled from the session user. Every field id is seeded with null so
     * isFormValid also checks fields that were never answered.
     */
    val forms: Array<MutableMap<String, String?>> = Array(formQty) { index ->
        mutableMapOf<String, String?>().also { answers ->
            val user = if (index == 0) SessionManager.currentUser else null
            // With no current user, the safe call leaves the name null instead of building a
            // string from nothing.
            answers["name"] = user?.run { "$name $lastname" }
            answers["email"] = user?.email
            fields.forEach {
                answers[it.id] = null
            }
        }
    }

    /**
     * Validate the given string based on the [field] type.
     * @param text The value to validate.
     * @param field The field that describes the type and constraints of the value.
     * @return A string with the error if invalid, or null if valid.
     */
    fun validateField(text: String, field: InscriptionField): String? {
        // An empty optional field is valid whatever its type. A required empty field falls through
        // to its type check, and unknown types always pass.
        return if (!field.required && text.isEmpty()) null
        else when (field.type) {
            "text" -> {
                if (text.isEmpty()) "Ingrese una respuesta."
                else null
            }
            "number" -> if (!text.isNumbers()) "Ingrese solo números." else null
            "phone" -> if (!text.matches(Regex("^[+]?[0-9]{7,13}\$")))
                "Ingrese un número de teléfono válido."
            else null
            "email" -> if (!Patterns.EMAIL_ADDRESS.matcher(text).matches())
                "Ingrese una dirección de email válida."
            else null
            "idNumber" -> if (!text.isEcuadorianIdNumber()) "Ingrese una cédula válida." else null
            "date" -> if (text.isEmpty()) "Seleccione una fecha." else null
            "multiple" -> if (text.isEmpty()) "Seleccione una respuesta." else null
            else -> null
        }
    }

    /**
     * Validate the given form at the [index] position of [forms].
     * @param index The index of the form.
     * @return A boolean whether the form and all the fields are valid.
     */
    fun isFormValid(index: Int): Boolean {
        val form = forms[index]
        // A null answer is validated as an empty string, so an unanswered required field makes the
        // form invalid.
        return form.all { (fieldId, answer) ->
            validateField(answer ?: "", findFieldById(fieldId, fields)) == null
        }
    }
}
