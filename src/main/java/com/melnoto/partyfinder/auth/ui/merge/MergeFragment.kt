/*
 * Shows the provider user passed in as navigation arguments and asks whether to merge that sign-in
 * with an existing account. Answering yes swaps the question and its buttons for a password form,
 * and answering no moves on to the confirm destination with the same arguments. The merge button
 * checks the password and calls providerMerge on the activity-scoped AuthViewModel. That view
 * model's loading and error LiveData then switch between the button and the progress bar and show
 * a toast.
 */
package com.melnoto.partyfinder.auth.ui.merge

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.MergeCredentials
import com.melnoto.partyfinder.auth.viewmodels.AuthViewModel

class MergeFragment : Fragment(R.layout.fragment_merge) {

    /**
     * Read lazily from the fragment's arguments through MergeFragmentArgs.fromBundle, so the first
     * access throws if partialUser or provider is missing.
     */
    private val args: MergeFragmentArgs by navArgs()
    private lateinit var viewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so loading and error state is shared with any other fragment in
        // the same activity that asks for AuthViewModel.
        viewModel =
                ViewModelProvider(requireActivity()).get(AuthViewModel::class.java)

        // While loading is true the merge button is hidden, so it cannot be tapped again until
        // loading turns false.
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it) {
                view?.findViewById<MaterialButton>(R.id.mergeBtn)!!.visibility = View.GONE
                view?.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.VISIBLE
            } else {
                view?.findViewById<MaterialButton>(R.id.mergeBtn)!!.visibility = View.VISIBLE
                view?.findViewById<ProgressBar>(R.id.progressBar)!!.visibility = View.GONE
            }
        })

        // LiveData hands its current value to a newly registered observer, so this runs first and
        // the error observer does not start from an earlier failure.
        viewModel.clearError()
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // Any non-null error gives the same generic toast, and the error's contents are never
            // shown.
            it?.let {
                Toast.makeText(context, getString(R.string.merge_failed), Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The format string comes from the app module's resources, not this module's R.
        this.view?.findViewById<TextView>(R.id.nameTxt)!!.text =
            getString(
                com.melnoto.partyfinder.R.string.name_and_lastname,
                args.partialUser.name,
                args.partialUser.lastname
            )
        this.view?.findViewById<SimpleDraweeView>(R.id.profileImg)!!
            .setImageURI(
                args.partialUser.image?.url
            )

        // This only changes visibility within the same screen, and no navigation happens.
        this.view?.findViewById<MaterialButton>(R.id.yesBtn)!!.setOnClickListener {
            this.view?.findViewById<TextView>(R.id.mergeQuestionTxt)!!.visibility = View.GONE
            this.view?.findViewById<LinearLayout>(R.id.mergeBtnLayout)!!.visibility = View.GONE
            this.view?.findViewById<LinearLayout>(R.id.mergePassLayout)!!.visibility =
                View.VISIBLE
        }
        // The same partialUser and provider go on unchanged through the toConfirm action.
        this.view?.findViewById<MaterialButton>(R.id.noBtn)!!.setOnClickListener {
            findNavController().navigate(
                MergeFragmentDirections.toConfirm(args.partialUser, args.provider)
            )
        }

        this.view?.findViewById<MaterialButton>(R.id.mergeBtn)!!.setOnClickListener {
            // A missing EditText or text becomes an empty string, which then fails the length
            // check.
            val password =
                this.view?.findViewById<TextInputLayout>(R.id.passwordField)!!.editText?.text?.toString() ?: ""

            // Password must be non-empty and at least 6 characters long
            if (password.isNotEmpty() && password.length >= 6) {
                this.view?.findViewById<TextInputLayout>(R.id.passwordField)!!.error = null
                // A null userId is sent as an empty string, not rejected. For example, "abc12" (5
                // characters) gets the field error, while "abc123" (6) reaches this call.
                viewModel.providerMerge(
                    args.partialUser.userId ?: "",
                    MergeCredentials(args.provider, password, args.partialUser.accessToken)
                )
            } else {
                this.view?.findViewById<TextInputLayout>(R.id.passwordField)!!.error =
                    getString(R.string.between_characters)
            }
        }
    }
}
