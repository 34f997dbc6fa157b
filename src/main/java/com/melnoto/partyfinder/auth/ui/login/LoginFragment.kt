/*
 * Shows a login screen that checks the email and password locally before passing them to the
 * activity-scoped AuthViewModel. It follows that model's loading and error LiveData, swapping the
 * login button for a progress bar and toasting a failure. Other buttons navigate up, open sign-up
 * or start a Facebook login through the same view model. The forgotten-password dialog checks its
 * own email field and calls the reset-password API directly, outside the view model. Click
 * listeners set in onViewCreated read viewModel, which is assigned in onActivityCreated; user
 * clicks only arrive after both have run.
 */
package com.melnoto.partyfinder.auth.ui.login

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.networking.resetPassword
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.utils.adjustBackground

class LoginFragment : Fragment(R.layout.fragment_login) {

    /**
     * Shared with other screens of the same activity, so loading and error state may come from
     * work started elsewhere.
     */
    private lateinit var viewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(activity!!).get(AuthViewModel::class.java)
        // Observed with viewLifecycleOwner, so updates stop once this fragment's view is
        // destroyed; true hides the button so a second login cannot start.
        viewModel.loading.observe(viewLifecycleOwner, {
            if (it) {
                requireView().findViewById<Button>(R.id.loginBtn).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.loginBtn).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
            }
        })
        // Called before the error observer is attached: LiveData hands a new observer its current
        // value at once, so an error still held by the shared model would otherwise toast straight
        // away.
        viewModel.clearError()
        viewModel.error.observe(viewLifecycleOwner, {
            if (it != null)
                Toast.makeText(context, getString(R.string.login_failed), Toast.LENGTH_LONG).show()
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<MaterialButton>(R.id.closeBtn).setOnClickListener {
            findNavController().navigateUp()
        }

        requireView().findViewById<Button>(R.id.loginBtn).setOnClickListener {
            if (isValid()) {
                // Nothing is returned here; progress and failure come back through the loading and
                // error observers.
                viewModel.login(getEmail(), getPassword())
            }
        }

        requireView().findViewById<Button>(R.id.forgottenPassBtn).setOnClickListener {
            createForgottenPassDialog().show()
        }

        requireView().findViewById<Button>(R.id.signupBtn).setOnClickListener {
            findNavController().navigate(LoginFragmentDirections.toSignup())
        }

        requireView().findViewById<MaterialButton>(R.id.facebookBtn).setOnClickListener {
            viewModel.handleFacebookLogin(requireActivity())
        }
    }

    /**
     * Yields an empty string when the layout has no edit text, which isValid then rejects.
     */
    private fun getEmail() =
        requireView().findViewById<TextInputLayout>(R.id.emailField).editText?.text?.toString()
            ?: ""

    private fun getPassword() =
        requireView().findViewById<TextInputLayout>(R.id.passwordField).editText?.text?.toString()
            ?: ""

    /**
     * Runs both checks without stopping early, so both fields show their errors in one pass.
     */
    private fun isValid(): Boolean {
        var valid = true
        if (getEmail().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
            valid = false
            requireView().findViewById<TextInputLayout>(R.id.emailField).error =
                getString(R.string.valid_email)
        } else {
            requireView().findViewById<TextInputLayout>(R.id.emailField).error = null
        }

        // Any password under six characters fails, e.g. "abc12" (five) shows the error and
        // "abc123" clears it.
        if (getPassword().isEmpty() || getPassword().length < 6) {
            valid = false
            requireView().findViewById<TextInputLayout>(R.id.passwordField).error =
                getString(R.string.invalid_password)
        } else {
            requireView().findViewById<TextInputLayout>(R.id.passwordField).error = null
        }

        return valid
    }

    /**
     * Takes the already-created dialog so the send callback can dismiss it on success.
     */
    private fun buildPasswordView(dialog: AlertDialog): View {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_password, null)
        val emailField = view.findViewById<TextInputLayout>(R.id.emailField)
        val sendBtn = view.findViewById<Button>(R.id.sendBtn)
        val bar = view.findViewById<ProgressBar>(R.id.progressBar)

        sendBtn.setOnClickListener {
            if (!passDialogValidator(emailField)) {
                return@setOnClickListener
            }

            bar.visibility = View.VISIBLE
            sendBtn.visibility = View.GONE

            // The !! holds only because passDialogValidator returns false when the field has no
            // edit text.
            BPApi.users.resetPassword(
                emailField.editText!!.text.toString(),
                SimpleApiCallback<Boolean> { apiError, result ->
                    bar.visibility = View.GONE
                    // The progress bar and button are restored before the outcome is checked,
                    // whatever the result.
                    sendBtn.visibility = View.VISIBLE

                    // On failure the dialog stays open so the user can retry.
                    // The dialog's context, since the user may have left this screen meanwhile.
                    if (apiError != null) {
                        Toast.makeText(view.context, R.string.reset_password_failed, Toast.LENGTH_SHORT)
                            .show()
                    }

                    // Only a non-null result closes the dialog.
                    if (result != null) {
                        dialog.dismiss()
                        Toast.makeText(
                            view.context, R.string.reset_password_success,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            )
        }

        return view
    }

    private fun createForgottenPassDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        // Created before its content view exists, because buildPasswordView needs the dialog to
        // dismiss it.
        val dialog = builder.create()

        dialog.setView(buildPasswordView(dialog))
        dialog.adjustBackground()

        return dialog
    }

    private fun passDialogValidator(emailField: TextInputLayout): Boolean {
        // A field without an edit text fails quietly, without setting an error message.
        val email = emailField.editText?.text?.toString() ?: return false
        return if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.error = getString(R.string.valid_email)
            false
        } else {
            emailField.error = null
            true
        }
    }

}
