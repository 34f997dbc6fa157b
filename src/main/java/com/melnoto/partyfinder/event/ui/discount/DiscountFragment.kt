/*
 * Lets the user enter a promotion code and apply it to the purchase shared across the purchase
 * navigation graph. A tap on the apply button checks the code's length and then asks
 * DiscountViewModel to check it for the purchase's event. That model's loading, error and discount
 * values drive the screen.
 */
package com.melnoto.partyfinder.event.ui.discount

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

/**
 * Simple screen to type a code whose discount is applied to the purchase held by [PurchaseViewModel]
 */
class DiscountFragment : Fragment(R.layout.fragment_discount) {

    /**
     * Scoped to the purchase graph, so a discount set here is seen by the other screens of that
     * graph.
     */
    private val purchaseViewModel by navGraphViewModels<PurchaseViewModel>(R.id.purchase_nav_graph)
    private lateinit var viewModel : DiscountViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment alone, unlike the purchase model above.
        viewModel = ViewModelProvider(this).get(DiscountViewModel::class.java)

        // Null values are skipped. A returned discount is stored on the purchase and the screen
        // pops back.
        viewModel.discount.observe(viewLifecycleOwner) {code ->
            code?.let {
                Toast.makeText(context, "¡Promoción aplicada!", Toast.LENGTH_SHORT).show()
                purchaseViewModel.setDiscount(code)
                findNavController().navigateUp()
            }
        }

        // Exactly one of the button and the spinner is shown, so the button cannot be tapped while
        // a request runs.
        viewModel.loading.observe(viewLifecycleOwner) {loading ->
            if (loading) {
                requireView().findViewById<Button>(R.id.applyBtn).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.applyBtn).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.loadingProgress).visibility = View.GONE
            }
        }

        // Null errors are ignored, so a shown message stays until the next accepted tap clears it.
        viewModel.error.observe(viewLifecycleOwner) {error ->
            error?.let {
                requireView().findViewById<TextInputLayout>(R.id.codeField)
                    .error = error.message
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        // A null openable layout and a fallback that returns false set up a plain up arrow with no
        // drawer.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        requireView().findViewById<Toolbar>(R.id.toolbar).apply {
            setupWithNavController(navController, appBarConfiguration)
        }

        requireView().findViewById<Button>(R.id.applyBtn).setOnClickListener {
            val code = requireView().findViewById<TextInputLayout>(R.id.codeField).editText?.text.toString()
            // Checked before any request. An empty field is rejected, and so is a missing edit
            // text, whose text becomes the 4-character "null". A 5-character code such as ABCDE
            // passes.
            if(code.length < 5) {
                requireView()
                    .findViewById<TextInputLayout>(R.id.codeField).error = "Código inválido."
                return@setOnClickListener
            }
            requireView()
                .findViewById<TextInputLayout>(R.id.codeField).error = null

            viewModel.requestDiscount(purchaseViewModel.event.id, code)
        }
    }
}
