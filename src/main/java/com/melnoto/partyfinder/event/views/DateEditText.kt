/*
 * Text field for a month and year in MM/YY form. It accepts only digits and slashes and caps the
 * input at five characters. Each time a single character is typed, the watcher inserts a slash
 * after the first two digits, and isDateValid checks the result.
 */
package com.melnoto.partyfinder.event.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText
import com.melnoto.partyfinder.R

class DateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyle) {
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
        override fun afterTextChanged(s: Editable?) { }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Typing one digit gives count 1 and before 0, so added is 1. Pasting, or the
            // rewrite's own append of "12/3", gives 4, and deletions give negative values. None of
            // those reformat, so the rewrite never re-enters itself.
            val added = count - before
            // Only reformat when a single character has been added.
            if (added == 1) {
                addSeparators()
            }
        }
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        setSeparator()

        attrs?.let {
            applyAttributes(it)
        }

        addTextChangedListener(textWatcher)
    }

    /**
     * Is the current date formatted correctly.
     */
    fun isDateValid(): Boolean {
        // "12/25" splits into month 12 and year 25, which passes; "12" has no slash and yields a
        // single part, so it fails.
        val parts = text.toString().split("/")
        if (parts.size < 2) {
            return false
        }
        val month = parts[0].toIntOrNull() ?: return false
        val year = parts[1].toIntOrNull() ?: return false

        return (month in 1..12) && (year in 20..99)
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            com.melnoto.partyfinder.event.R.styleable.EditCredit,
            0,
            0
        )

        try {
            setSeparator()
        } finally {
            arr.recycle()
        }
    }

    /**
     * Format the text to include a forward slash separator.
     */
    private fun addSeparators() {
        // Slashes are stripped first so a second one is never added: typing "3" after "12/" gives
        // "123", which is rewritten as "12/3".
        val text = text.toString().replace("/", "")
        if (text.length > 2) {
            val pos = selectionEnd
            val month = text.substring(0, 2)
            val year = text.substring(2)
            setText("")
            append("$month/$year")

            // pos is compared with the digit-only length; when the cursor was at or past it, the
            // cursor stays at the end where append left it.
            if (pos < text.length) {
                setSelection(pos)
            }
        }
    }

    private fun setSeparator() {
        filters = arrayOf(InputFilter.LengthFilter(5))
        keyListener =
            DigitsKeyListener.getInstance("0123456789/")
        addSeparators()
    }
}
