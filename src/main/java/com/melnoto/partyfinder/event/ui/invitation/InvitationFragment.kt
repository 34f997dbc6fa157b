/*
 * Lets the user enter an invitation code for the event being bought, checks it through
 * InvitationViewModel and, on success, stores the discount in PurchaseViewModel before moving to
 * payment. onViewCreated calls setupViewModel first, so the observers exist before the toolbar and
 * apply button are wired. The apply button checks the code's length locally, then requests the
 * discount with the event id from PurchaseViewModel. Loading and error results come back through
 * the observers, which swap the button for a progress bar or show the message on the code field.
 */
package com.melnoto.partyfinder.event.ui.invitation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel

class InvitationFragment : Fragment(R.layout.fragment_invitation) {

    /**
     * Scoped to purchase_nav_graph, so every destination in that graph gets this same instance and
     * the discount set here is still there after navigating to payment.
     */
    private val purchaseViewModel by navGraphViewModels<PurchaseViewModel>(R.id.purchase_nav_graph)
    private lateinit var viewModel: InvitationViewModel

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(InvitationViewModel::class.java)

        viewModel.invite.observe(viewLifecycleOwner) {
            if (it != null) {
                Toast.makeText(context, getString(R.string.invitation_applied), Toast.LENGTH_SHORT)
                    .show()
                purchaseViewModel.setDiscount(it)
                findNavController().navigate(InvitationFragmentDirections.toPayment())
                // Clearing the invite after navigating stops a retained value from applying the
                // discount and navigating again when the view is recreated and the observer gets
                // the last value.
                viewModel.consume()
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<Button>(R.id.applyBtn).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.applyBtn).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
            }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                requireView().findViewById<TextInputLayout>(R.id.codeField).error = it.message
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()

        val navController = findNavController()
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener {
                // Returning false when there is no destination to go up to leaves the Up press
                // unhandled.
                return@setFallbackOnNavigateUpListener false
            }.build()

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        requireView().findViewById<Button>(R.id.applyBtn).setOnClickListener {

            // If the field has no EditText, toString on null gives the four-character text "null",
            // which the length check below rejects.
            val codeInput =
                requireView().findViewById<TextInputLayout>(R.id.codeField).editText?.text.toString()

            // Codes shorter than five characters are rejected before any request
            if (codeInput.length < 5) {
                requireView().findViewById<TextInputLayout>(R.id.codeField).error =
                    getString(R.string.invalid_code)
                return@setOnClickListener
            } else {
                // Clearing here also removes a message set by the error observer, which never
                // clears it itself.
                requireView().findViewById<TextInputLayout>(R.id.codeField).error = null
            }

            viewModel.requestDiscount(purchaseViewModel.event.id, codeInput)
        }
    }
}
