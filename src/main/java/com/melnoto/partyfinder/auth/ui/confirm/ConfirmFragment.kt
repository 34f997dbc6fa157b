/*
 * Shows a form for the user to confirm their details before a provider sign-up. The fields are
 * pre-filled from the navigation arguments. When the form passes validation, the confirm button
 * builds SignUpCredentials from the fields, the partial user's access token and the provider, and
 * hands them to an AuthViewModel scoped to the activity. The fragment watches that view model's
 * loading and error state to swap the button for a progress bar and to show a failure toast.
 * viewModel is assigned in onActivityCreated, which runs after onViewCreated, before any click can
 * reach it.
 */
package com.melnoto.partyfinder.auth.ui.confirm

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.SignUpCredentials
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel
import com.melnoto.partyfinder.utils.isEcuadorianIdNumber
import kotlinx.android.synthetic.main.fragment_confirm.*

class ConfirmFragment : Fragment(R.layout.fragment_confirm) {

    // partialUser supplies the pre-fill values and the access token, and provider is copied into
    // the credentials unchanged.
    private val args: ConfirmFragmentArgs by navArgs()

    private lateinit var viewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Because the view model is scoped to the activity, the fragment shares one AuthViewModel
        // instance with anything else in that activity.
        viewModel = ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)
        // The button is hidden while loading, so a second sign-up can't be started until loading
        // turns false.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            if (loading) {
                confirmBtn.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            } else {
                confirmBtn.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        })

        // This runs before observe because LiveData hands a new observer its latest value at once.
        viewModel.clearError()
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error?.let {
                // Every non-null error gives the same message, and the error's own content is
                // never shown.
                Toast.makeText(context, getString(R.string.merge_failed), Toast.LENGTH_LONG)
                    .show()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each pre-fill is skipped when partialProfile or its field is null, which leaves that
        // input blank.
        profileImg.setImageURI(args.partialUser.partialProfile?.image?.url)

        args.partialUser.partialProfile?.name?.let {
            nameField.editText?.setText(it)
        }

        args.partialUser.partialProfile?.lastname?.let {
            lastNameField.editText?.setText(it)
        }

        args.partialUser.partialProfile?.email?.let {
            emailField.editText?.setText(it)
        }

        // A checked box disables the ID field, and isValid then skips the ID check, but any text
        // already typed is still sent.
        noIdCheckBox.setOnCheckedChangeListener { _, isChecked ->
            idNumberField.isEnabled = !isChecked
        }

        confirmBtn.setOnClickListener {
            if (isValid()) {
                // idNumber is never null here; for example, a checked box with a blank field sends
                // idNumber "" with noId true.
                val credentials = SignUpCredentials(
                    getName(),
                    getLastName(),
                    getIdNumber(),
                    getNoId(),
                    getEmail(),
                    args.partialUser.accessToken,
                    provider = args.provider
                )

                viewModel.providerSignup(credentials)
            }
        }
    }

    private fun getName(): String {
        // A missing EditText gives "", and isValid then fails that field.
        return nameField.editText?.text?.toString() ?: ""
    }

    private fun getLastName(): String {
        return lastNameField.editText?.text?.toString() ?: ""
    }

    private fun getIdNumber(): String {
        return idNumberField.editText?.text?.toString() ?: ""
    }

    private fun getNoId(): Boolean {
        return noIdCheckBox.isChecked
    }

    private fun getEmail(): String {
        return emailField.editText?.text?.toString() ?: ""
    }

    // Every check runs without stopping early, so all invalid fields show their errors together;
    // any single failure, such as the name "Al", makes the result false.
    private fun isValid(): Boolean {
        var valid = true
        // The length < 3 test already covers an empty name, so "Ana" passes and "Al" fails.
        if (getName().isEmpty() || getName().length < 3) {
            nameField.error = getString(com.melnoto.partyfinder.R.string.min_characters)
            valid = false
        } else nameField.error = null

        if (getLastName().isEmpty() || getLastName().length < 3) {
            lastNameField.error = getString(com.melnoto.partyfinder.R.string.min_characters)
            valid = false
        } else lastNameField.error = null

        // The ID number is only checked when the user has one
        if (!getNoId()) {
            if (!getIdNumber().isEcuadorianIdNumber()) {
                idNumberField.apply {
                    isErrorEnabled = true
                    error = getString(R.string.valid_id_number)
                }
                valid = false
            } else idNumberField.apply {
                error = null
                isErrorEnabled = false
            }
        }

        if (getEmail().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
            emailField.error = getString(R.string.valid_email)
            valid = false
        } else emailField.error = null

        return valid
    }
}
