/*
 * Text input layout that reports its text and field id to a listener whenever the inner edit text
 * loses focus; the id comes from the fieldId XML attribute read at construction.
 */
package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.R

/**
 * Emits an event when the field loses focus.
 */
open class FormFieldLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {
    protected var listener: FormFieldSubmittedListener? = null

    var fieldId: String? = null

    init {
        attrs?.let {
            applyAttributes(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The focus listener is installed here because the child edit text exists only after
        // inflation; a null fieldId is sent as the string "null".
        editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                listener?.onFieldSubmitted(this, editText?.text.toString(), fieldId.toString())
            }
        }
    }

    private fun applyAttributes(attrs: AttributeSet) {
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            com.melnoto.partyfinder.event.R.styleable.FormFieldLayout,
            0,
            0
        )

        // The id is read before recycle, since the typed array cannot be used after it is
        // returned.
        fieldId = arr.getString(com.melnoto.partyfinder.event.R.styleable.FormFieldLayout_fieldId)
        arr.recycle()
    }

    fun setOnFieldSubmittedListener(listener: FormFieldSubmittedListener) {
        this.listener = listener
    }
}
