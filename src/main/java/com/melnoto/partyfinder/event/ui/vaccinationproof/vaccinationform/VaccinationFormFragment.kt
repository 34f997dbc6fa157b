/*
 * Edits entry `index` of the shared proof array, one attendee per instance. Data flows both ways.
 * The liveProofs observer copies the entry into the widgets on every emission. Widget listeners
 * write changes straight back into the same entry object, without posting a new value. Text fields
 * are validated as they are submitted, and the error shows on the field. Radio changes also switch
 * the hint and label that depend on them.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof.vaccinationform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.pojos.ID_TYPE_NATIONAL
import com.melnoto.partyfinder.event.pojos.ID_TYPE_PASSPORT
import com.melnoto.partyfinder.event.pojos.IMMUNIZATION_TYPE_PCR
import com.melnoto.partyfinder.event.pojos.IMMUNIZATION_TYPE_VACCINE
import com.melnoto.partyfinder.event.pojos.VaccinationProofFile
import com.melnoto.partyfinder.event.ui.vaccinationproof.VaccinationProofViewModel
import com.melnoto.partyfinder.event.views.FileUploadView
import com.melnoto.partyfinder.event.views.FileUploadedListener
import com.melnoto.partyfinder.event.views.FormDateFieldLayout
import com.melnoto.partyfinder.event.views.FormFieldLayout
import com.melnoto.partyfinder.event.views.FormFieldSubmittedListener

private const val ARG_INDEX = "ARG_INDEX"

/** A simple [Fragment] subclass. Use the [VaccinationFormFragment.newInstance] factory method to
 * create an instance of this fragment. */
class VaccinationFormFragment : Fragment(), FormFieldSubmittedListener, FileUploadedListener {
    /**
     * Position of this form's entry in the shared array; it must be below the view model's
     * formQty.
     */
    private var index: Int = 0
    private lateinit var viewModel: VaccinationProofViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { index = it.getInt(ARG_INDEX) }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Shared with the sibling form fragments and DisclaimerFragment. As in the disclaimer, the
        // parent must have created this view model first.
        viewModel = ViewModelProvider(requireParentFragment()).get(VaccinationProofViewModel::class.java)
        return inflater.inflate(R.layout.fragment_vaccination_form, container, false)
    }

    private fun loadValues() {
        // Runs again whenever the array is replaced, for example by loadSavedProofs, and
        // overwrites any text that was not yet submitted.
        viewModel.liveProofs.observe(viewLifecycleOwner) {
            val values = it[index]
            requireView().findViewById<FormFieldLayout>(R.id.nameField).editText?.setText(values.name)
            requireView().findViewById<FormFieldLayout>(R.id.phoneField).editText?.setText(values.phone)
            requireView()
                    .findViewById<FormFieldLayout>(R.id.idNumberField)
                    .editText?.setText(values.idNumber)
            // Reassigned on every emission, since the date field needs a fragment manager.
            requireView()
                    .findViewById<FormDateFieldLayout>(R.id.birthdayField)
                    .fragmentManager = childFragmentManager
            requireView().findViewById<FormDateFieldLayout>(R.id.birthdayField).editText?.setText(values.birthday)
            // Any id type other than a passport shows as a national ID
            requireView()
                    .findViewById<RadioGroup>(R.id.idTypeGroup)
                    .check(
                            if (values.idType == ID_TYPE_PASSPORT) R.id.idPassportRadio
                            else R.id.idNationalRadio
                    )
            // Any immunization type other than a PCR test shows as a vaccine
            requireView()
                    .findViewById<RadioGroup>(R.id.immunizationTypeGroup)
                    .check(
                            if (values.immunizationType == IMMUNIZATION_TYPE_PCR) R.id.pcrRadio
                            else R.id.vaccineRadio
                    )
            requireView().findViewById<FileUploadView>(R.id.fileUploadView).file = values.file
            requireView().findViewById<CheckBox>(R.id.saveCheckBox).isChecked = values.save
        }
    }

    /**
     * loadValues registers its observer first. LiveData delivers only once the lifecycle is
     * started, so the listeners below are already attached when the first values reach the
     * widgets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadValues()

        // The text fields all report through onFieldSubmitted, which tells them apart by fieldId.
        requireView().findViewById<FormFieldLayout>(R.id.nameField).setOnFieldSubmittedListener(this)

        requireView().findViewById<FormFieldLayout>(R.id.phoneField).setOnFieldSubmittedListener(this)

        requireView()
                .findViewById<FormFieldLayout>(R.id.idNumberField)
                .setOnFieldSubmittedListener(this)

        requireView()
                .findViewById<FormDateFieldLayout>(R.id.birthdayField)
                .setOnFieldSubmittedListener(this)

        // Reads the group's checked id instead of the checkedId parameter. An unknown id falls
        // back to the national type.
        requireView().findViewById<RadioGroup>(R.id.idTypeGroup).setOnCheckedChangeListener { group, checkedId ->
            val selected =
                    when (group.checkedRadioButtonId) {
                        R.id.idNationalRadio -> ID_TYPE_NATIONAL
                        R.id.idPassportRadio -> ID_TYPE_PASSPORT
                        else -> ID_TYPE_NATIONAL
                    }
            // Stored in place, so a later idNumber validation uses this type. A number already
            // validated under the old type keeps its old error state until it is submitted again.
            viewModel.vaccinationProofs[index].idType = selected
            requireView()
                    .findViewById<FormFieldLayout>(R.id.idNumberField)
                    .setHint(
                            when (selected) {
                                ID_TYPE_NATIONAL -> R.string.form_id_number_national
                                ID_TYPE_PASSPORT -> R.string.form_id_number_passport
                                else -> R.string.form_id_number
                            }
                    )
        }

        // Only the PCR radio maps to the PCR type; any other checked id counts as a vaccine. The
        // label then switches between certificate and test text.
        requireView().findViewById<RadioGroup>(R.id.immunizationTypeGroup).setOnCheckedChangeListener { group, checkedId ->
            val selected =
                    if (group.checkedRadioButtonId == R.id.pcrRadio) IMMUNIZATION_TYPE_PCR
                    else IMMUNIZATION_TYPE_VACCINE
            viewModel.vaccinationProofs[index].immunizationType = selected
            requireView().findViewById<TextView>(R.id.immunizationTypeLabel).setText(
                    if (selected == IMMUNIZATION_TYPE_VACCINE) R.string.vaccination_certificate
                    else R.string.pcr_test
            )
        }

        requireView().findViewById<FileUploadView>(R.id.fileUploadView).setOnFileUploadedListener(this)

        // Only saved to the entry; nothing here acts on the flag.
        requireView().findViewById<CheckBox>(R.id.saveCheckBox).setOnCheckedChangeListener { _, isChecked ->
            viewModel.vaccinationProofs[index].save = isChecked
        }
    }

    /**
     * The value is stored even when validation fails, so isFormValid must check it again. Unknown
     * fieldIds get no error and nothing is stored.
     */
    override fun onFieldSubmitted(view: FormFieldLayout, value: String, fieldId: String) {
        view.setError(viewModel.validateField(value, fieldId, index))
        when (fieldId) {
            "idNumber" -> {
                viewModel.vaccinationProofs[index].idNumber = value
            }
            "name" -> {
                viewModel.vaccinationProofs[index].name = value
            }
            "phone" -> {
                viewModel.vaccinationProofs[index].phone = value
            }
            "birthday" -> {
                viewModel.vaccinationProofs[index].birthday = value
            }
        }
    }

    /**
     * isFormValid requires this file to be non-null.
     */
    override fun onFileUploaded(view: FileUploadView, value: VaccinationProofFile) {
        viewModel.vaccinationProofs[index].file = value
    }

    companion object {
        @JvmStatic
        fun newInstance(index: Int) =
                VaccinationFormFragment().apply {
                    // Passes the entry position through the arguments, which onCreate reads back.
                    arguments = Bundle(1).apply { putInt(ARG_INDEX, index) }
                }
    }
}
