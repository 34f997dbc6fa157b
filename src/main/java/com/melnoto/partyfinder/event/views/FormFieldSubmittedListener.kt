package com.melnoto.partyfinder.event.views

/**
 * Implement this interface to determine when a value submitted to a form field is ready to use.
 */
interface FormFieldSubmittedListener {
    /**
     * fieldId is "null" when the layout had no field id attribute.
     */
    fun onFieldSubmitted(view: FormFieldLayout, value: String, fieldId: String)
}
