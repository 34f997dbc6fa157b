package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager

import com.google.android.material.datepicker.MaterialDatePicker
import com.melnoto.partyfinder.R

import java.util.Calendar
import java.util.TimeZone

class FormDateFieldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : FormFieldLayout(context, attrs, defStyleAttr) {
    private fun showPicker(fm: FragmentManager) {
        val picker = MaterialDatePicker.Builder.datePicker().build()
        picker.addOnPositiveButtonClickListener { selection ->
            // Read the selected date in UTC.
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = selection

            val year = calendar.get(Calendar.YEAR)
            // month is a 0 based index.
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            // Year 2024, month 3 and day 5 give "2024-03-05".
            val text = "$year-${numberToTwoDigitString(month)}-${numberToTwoDigitString(day)}"
            editText?.setText(text)
            // Submits at once rather than waiting for focus loss. A missing fieldId is sent as the
            // string "null".
            listener?.onFieldSubmitted(this, text, fieldId.toString())
        }

        // The picker's own toString() serves as the fragment tag.
        picker.show(fm, picker.toString())
    }

    /**
     * Pads a single-digit number with a leading zero.
     */
    private fun numberToTwoDigitString(number: Int): String {
        return if (number >= 10) {
            number.toString()
        } else {
            "0$number"
        }
    }

    /**
     * Opens the date picker with the given fragment manager when the field is clicked. The
     * manager is not kept, so reading this property always returns null.
     */
    var fragmentManager: FragmentManager?
        get() = null
        set(value) {
            // Each assignment replaces the click listener. Assigning null leaves a listener that
            // does nothing.
            editText?.setOnClickListener {
                if (value != null) {
                    showPicker(value)
                }
            }
        }
}
