package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import com.melnoto.partyfinder.R

/**
 * A form field whose answer is picked from a list of options.
 */
class FormMultipleFieldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : FormFieldLayout(context, attrs, defStyleAttr) {

    /**
     * Shows the options in the dropdown; picking one submits it at once.
     */
    fun setOptions(options: List<String>?) {
        val dropdown = editText as? AutoCompleteTextView ?: return
        dropdown.setAdapter(
            ArrayAdapter(context, com.melnoto.partyfinder.event.R.layout.dropdown_menu_popup_item, options.orEmpty())
        )
        dropdown.setOnItemClickListener { _, _, position, _ ->
            listener?.onFieldSubmitted(this, dropdown.adapter.getItem(position).toString(), fieldId.toString())
        }
    }
}
