/*
 * Renders one inscription form page, one per entry in the view model's forms array, by inflating a
 * layout for each field type into the form container and routing every field's submit callback
 * back to this fragment. A submitted value is validated through the InscriptionViewModel shared
 * with the parent fragment, and the result is shown as the field's error while the raw value is
 * stored in that page's answer map. Calls depend on lifecycle order: onCreate reads the form and
 * index arguments, onCreateView needs the form to build the fields, and onActivityCreated then
 * fetches the view model and pre-fills the already inflated fields from stored answers.
 */
package com.melnoto.partyfinder.event.ui.inscription.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.inscription.InscriptionViewModel
import com.melnoto.partyfinder.event.views.FormDateFieldLayout
import com.melnoto.partyfinder.event.views.FormFieldLayout
import com.melnoto.partyfinder.event.views.FormFieldSubmittedListener
import com.melnoto.partyfinder.event.views.FormMultipleFieldLayout
import com.melnoto.partyfinder.pojos.InscriptionForm
import com.melnoto.partyfinder.utils.findFieldById

/**
 * A field whose type is missing here gets no view at all, because onCreateView skips it.
 */
internal val FIELD_RES_MAP: Map<String, Int> = mapOf(
    "text" to R.layout.layout_field_text,
    "number" to R.layout.layout_field_number,
    "phone" to R.layout.layout_field_phone,
    "email" to R.layout.layout_field_email,
    "idNumber" to R.layout.layout_field_id_number,
    "date" to R.layout.layout_field_date,
    "multiple" to R.layout.layout_field_multiple
)

internal const val ARG_INSCRIPTION_FORM = "ARG_INSCRIPTION_FORM"
internal const val ARG_INDEX = "ARG_INDEX"

class FormFragment : Fragment(), FormFieldSubmittedListener {

    private lateinit var inscriptionForm: InscriptionForm

    private lateinit var viewModel: InscriptionViewModel

    /**
     * Position of this page's answer map in viewModel.forms; it stays 0 when no arguments are set.
     */
    private var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets both arguments. Without them, inscriptionForm stays unset, and
        // onCreateView throws when it reads it.
        arguments?.let {
            inscriptionForm = it.getParcelable(ARG_INSCRIPTION_FORM)
                ?: throw IllegalArgumentException("The view requires a form.")
            index = it.getInt(ARG_INDEX)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to the parent fragment gives every page under it the same instance. The class
        // has no no-argument constructor, so this relies on the instance having already been
        // created in that store through InscriptionViewModelFactory.
        viewModel = ViewModelProvider(requireParentFragment()).get(InscriptionViewModel::class.java)
        val responses = viewModel.forms[index]

        // Pre-fill field values.
        val formContainer = requireView().findViewById<ViewGroup>(R.id.formContainer)
        // Only direct FormFieldLayout children are filled. Answers still null, such as every
        // custom field before its first submit, leave the view as inflated.
        formContainer.children.forEach { view ->
            if (view is FormFieldLayout) {
                val answer = responses[view.fieldId] ?: return@forEach
                view.editText?.setText(answer)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_form, container, false)
        val formFieldContainer = rootView.findViewById<LinearLayout>(R.id.formContainer)

        // Because the done check compares against the full field count, the done action is set on
        // no field at all when the last field's type has no layout.
        inscriptionForm.fields.forEachIndexed { fieldIndex, field ->
            val resId = FIELD_RES_MAP[field.type] ?: return@forEachIndexed
            val fieldView = inflater.inflate(resId, formFieldContainer, false)
            if (fieldView is FormFieldLayout) {
                fieldView.fieldId = field.id
                // For example, a required field named "Edad" shows the hint "Edad *", and an
                // optional one shows "Edad " with a trailing space.
                fieldView.hint = "${field.name} ${if (field.required) "*" else ""}"

                // Set options if any for multiple.
                if (fieldView is FormMultipleFieldLayout) fieldView.setOptions(field.options)

                // Set a fragment manager for datePicker.
                if (fieldView is FormDateFieldLayout) fieldView.fragmentManager = childFragmentManager

                // Give the last field the done action.
                if (fieldIndex == inscriptionForm.fields.size - 1)
                    fieldView.editText?.imeOptions = EditorInfo.IME_ACTION_DONE

                fieldView.setOnFieldSubmittedListener(this)
            }
            // A view that is not a FormFieldLayout is still added, but it never reports submits.
            formFieldContainer.addView(fieldView)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name and email fields come from fragment_form itself rather than from the field
        // list, so they are wired here separately.
        requireView().findViewById<FormFieldLayout>(R.id.nameField)
            .setOnFieldSubmittedListener(this)
        requireView().findViewById<FormFieldLayout>(R.id.emailField)
            .setOnFieldSubmittedListener(this)
    }

    override fun onFieldSubmitted(view: FormFieldLayout, value: String, fieldId: String) {
        val field = findFieldById(fieldId, inscriptionForm.fields)
        // The value is stored even when it is invalid. Validity only shows as the field's error
        // until the whole form is checked.
        view.setError(viewModel.validateField(value, field))
        viewModel.forms[index][fieldId] = value
    }

    companion object {
        @JvmStatic
        fun newInstance(form: InscriptionForm, index: Int) =
            FormFragment().apply {
                arguments = Bundle(2).apply {
                    putParcelable(ARG_INSCRIPTION_FORM, form)
                    putInt(ARG_INDEX, index)
                }
            }
    }
}
