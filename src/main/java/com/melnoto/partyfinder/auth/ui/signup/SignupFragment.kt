/*
 * Signup screen that reads its form fields, checks them in place by setting or clearing error text
 * on each input layout, and only when every check passes sends a SignUpParameters to the
 * AuthViewModel shared with the activity. The view model's loading flag swaps the signup button
 * for a progress bar, and any non-null error it holds appears as a long toast. The click listeners
 * set up in onViewCreated read the lateinit viewModel, which is assigned in onActivityCreated, so
 * they rely on that callback having run before any click. Close navigates up, and the login button
 * navigates to login through the generated directions.
 */
package com.melnoto.partyfinder.auth.ui.signup

import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.SignUpParameters
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel
import com.melnoto.partyfinder.utils.isEcuadorianIdNumber

class SignupFragment : Fragment(R.layout.fragment_signup) {

    /**
     * Obtained with ViewModelProvider(requireActivity()), so it is scoped to the hosting activity
     * and its loading and error state is shared with other fragments of that activity.
     */
    private lateinit var viewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = requireActivity().run {
            ViewModelProvider(this).get(AuthViewModel::class.java)
        }

        // Observed with viewLifecycleOwner so updates stop once the view is destroyed, and the
        // safe calls on view skip updates when no view is attached.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                view?.findViewById<Button>(R.id.signupBtn)?.visibility = View.GONE
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<Button>(R.id.signupBtn)?.visibility = View.VISIBLE
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }
        }

        // Cleared before observing so an error already held by the shared view model is not shown
        // again when this LiveData observer first attaches and receives the current value.
        viewModel.clearError()
        viewModel.error.observe(viewLifecycleOwner) {
            // A null value produces no toast.
            if (it != null) {
                Toast.makeText(
                        context,
                        getString(R.string.signup_failed, it.message),
                        Toast.LENGTH_LONG
                )
                        .show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialButton>(R.id.closeBtn).setOnClickListener {
            findNavController().navigateUp()
        }

        view.findViewById<Button>(R.id.loginBtn).setOnClickListener {
            findNavController().navigate(
                    SignupFragmentDirections.toLogin()
            )
        }

        // Checking "no ID" disables the ID field. isValid then skips the ID check, but getIdNumber
        // still sends whatever text the field holds.
        view.findViewById<CheckBox>(R.id.noIdCheckBox).setOnCheckedChangeListener { _, isChecked ->
            view.findViewById<TextInputLayout>(R.id.idNumberField).isEnabled = !isChecked
        }

        view.findViewById<MaterialButton>(R.id.facebookBtn).setOnClickListener {
            viewModel.handleFacebookLogin(requireActivity())
        }

        // Nothing is sent unless isValid passes. isValid marks every failing field, not just the
        // first one.
        view.findViewById<Button>(R.id.signupBtn).setOnClickListener {
            if (isValid()) {
                viewModel.signup(
                        SignUpParameters(
                                name = getName(),
                                lastName = getLastName(),
                                idNumber = getIdNumber(),
                                noId = getNoId(),
                                email = getEmail(),
                                password = getPassword()
                        )
                )
            }
        }
    }

    /**
     * These getters use view!!, so they may only run while the view exists, as inside the click
     * handlers. A missing EditText yields an empty string.
     */
    private fun getName() = view!!.findViewById<TextInputLayout>(R.id.nameField).editText?.text?.toString() ?: ""
    private fun getLastName() = view!!.findViewById<TextInputLayout>(R.id.lastNameField).editText?.text?.toString() ?: ""
    private fun getIdNumber() = view!!.findViewById<TextInputLayout>(R.id.idNumberField).editText?.text?.toString() ?: ""
    private fun getNoId() = view!!.findViewById<CheckBox>(R.id.noIdCheckBox).isChecked
    private fun getEmail() = view!!.findViewById<TextInputLayout>(R.id.emailField).editText?.text?.toString() ?: ""
    private fun getPassword() = view!!.findViewById<TextInputLayout>(R.id.passwordField).editText?.text?.toString() ?: ""
    /**
     * Each check either sets or clears its own field's error, so fields the user has corrected
     * lose stale messages, and valid stays true only if all checks pass. For example, name "Al" (2
     * characters) fails the minimum of 3, while password "abc123" (6 characters) passes.
     */
    private fun isValid(): Boolean {
        var valid = true

        if (getName().isEmpty() || getName().length < 3) {
            view?.findViewById<TextInputLayout>(R.id.nameField)?.error = getString(com.melnoto.partyfinder.R.string.min_characters)
            valid = false
        } else {
            view?.findViewById<TextInputLayout>(R.id.nameField)?.error = null
        }

        if (getLastName().isEmpty() || getLastName().length < 3) {
            view?.findViewById<TextInputLayout>(R.id.lastNameField)?.error = getString(com.melnoto.partyfinder.R.string.min_characters)
            valid = false
        } else {
            view?.findViewById<TextInputLayout>(R.id.lastNameField)?.error = null
        }

        // When "no ID" is checked, the ID field's error state is left as it was.
        if (!getNoId()) {
            if (!getIdNumber().isEcuadorianIdNumber()) {
                // The error is enabled here and disabled below, so clearing it also removes the
                // space the layout keeps for error text.
                view?.findViewById<TextInputLayout>(R.id.idNumberField)?.isErrorEnabled = true
                view?.findViewById<TextInputLayout>(R.id.idNumberField)?.error = getString(R.string.valid_id_number)
                valid = false
            } else {
                view?.findViewById<TextInputLayout>(R.id.idNumberField)?.error = null
                view?.findViewById<TextInputLayout>(R.id.idNumberField)?.isErrorEnabled = false
            }
        }

        // Uses Android's Patterns.EMAIL_ADDRESS regex. The emptiness test only short-circuits the
        // matcher.
        if (getEmail().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
            view?.findViewById<TextInputLayout>(R.id.emailField)?.error = getString(R.string.valid_email)
            valid = false
        } else {
            view?.findViewById<TextInputLayout>(R.id.emailField)?.error = null
        }

        // Passwords need at least six characters, so "abc12" (5) fails.
        if (getPassword().isEmpty() || getPassword().length < 6) {
            view?.findViewById<TextInputLayout>(R.id.passwordField)?.error = getString(R.string.invalid_password)
            valid = false
        } else {
            view?.findViewById<TextInputLayout>(R.id.passwordField)?.error = null
        }
        return valid
    }
}
