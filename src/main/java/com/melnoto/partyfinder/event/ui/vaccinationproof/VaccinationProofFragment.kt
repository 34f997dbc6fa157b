/*
 * Runs a step-by-step flow of a disclaimer page followed by one vaccination form per ticket, and
 * only lets the user move forward when the current form passes validation. Two view models hold
 * the state: a screen-scoped one that holds and checks the forms, and a purchase view model shared
 * across the purchase navigation graph that supplies the ticket count and event title and receives
 * the finished proofs. The page-change callback keeps the indicator and buttons in sync only while
 * the fragment is resumed, so onViewCreated sets their first state itself. Swiping is turned off,
 * so the Previous, Next and Continue buttons are the only way to change pages.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.viewpager2.widget.ViewPager2

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel

class VaccinationProofFragment : Fragment(R.layout.fragment_vaccination_proof) {

    private lateinit var viewModel: VaccinationProofViewModel
    /**
     * Scoped to the purchase navigation graph, so other screens in that graph see the same
     * instance and the proofs stored here.
     */
    private val purchaseViewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)
    /**
     * Read from the shared purchase state the first time it is used, then kept for the fragment's
     * lifetime.
     */
    private val formQty: Int by lazy { purchaseViewModel.ticketQty }
    private lateinit var viewAdapter: VaccinationProofAdapter

    /**
     * Position 0 is the disclaimer and shows "-". Position 2 with three forms shows the indicator
     * string built from 2 and 3.
     */
    private val formPageChangeCallback: ViewPager2.OnPageChangeCallback =
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    requireView().findViewById<TextView>(R.id.indicatorTxt).text =
                            if (position == 0) "-"
                            else getString(com.melnoto.partyfinder.R.string.indicator_count, position, formQty)
                    requireView().findViewById<Button>(R.id.previousBtn).isEnabled = position > 0
                    toggleButtons(position)
                }
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the entered forms survive configuration changes but not
        // leaving the screen.
        viewModel = ViewModelProvider(
                this,
                VaccinationProofViewModelFactory(formQty)
        ).get(VaccinationProofViewModel::class.java)

        //setup toolbar
        val navController = findNavController()
        // No drawer or openable layout is attached, and the fallback listener reports an unhandled
        // up action by returning false.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        requireView().findViewById<Toolbar>(R.id.toolbar)
                .setupWithNavController(navController, appBarConfiguration)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(
                R.string.title_vaccination_proof, purchaseViewModel.event.title
        )

        // Set by hand because the page callback is only registered later, in onResume.
        requireView().findViewById<TextView>(R.id.indicatorTxt).text = "-"
        viewAdapter = VaccinationProofAdapter(this, formQty)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = viewAdapter
        // Blocks swiping so the user cannot skip past the validation done by Next.
        requireView().findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        requireView().findViewById<Button>(R.id.previousBtn).setOnClickListener {
            val curIndex = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
            if (curIndex > 0)
                requireView().findViewById<ViewPager2>(R.id.viewPager)
                        .setCurrentItem(curIndex - 1, true)
        }
        requireView().findViewById<Button>(R.id.nextBtn).setOnClickListener {
            // Clear field focus
            activity?.currentFocus?.clearFocus()

            // Pager position minus one gives the form index, so on page 1 form 0 is checked.
            val curIndex = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
            if (curIndex == 0) {  // Disclaimer page
                requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, true)
            } else {
                val isCurrFormValid = viewModel.isFormValid(curIndex - 1)
                if (!isCurrFormValid) {
                    Toast.makeText(
                            requireContext(),
                            R.string.invalid_form_message,
                            Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                // On the last form page, Next does not move, and toggleButtons has already
                // disabled it there.
                if (curIndex < formQty)
                    requireView().findViewById<ViewPager2>(R.id.viewPager)
                            .setCurrentItem(curIndex + 1, true)
            }
        }
        requireView().findViewById<Button>(R.id.continueBtn).setOnClickListener {
            // Clear field focus
            activity?.currentFocus?.clearFocus()

            // Continue only shows on the last page, so only the last form is checked here. Each
            // earlier form was checked when Next last moved past it.
            val isFormValid = viewModel.isFormValid(formQty - 1)
            if (!isFormValid) {
                Toast.makeText(requireContext(), R.string.invalid_form_message, Toast.LENGTH_LONG)
                        .show()
                return@setOnClickListener
            }

            // The proofs are stored before navigating so the next destination can read them from
            // the shared view model.
            purchaseViewModel.setVaccinationProofs(viewModel.vaccinationProofs)
            findNavController().navigate(
                    if (purchaseViewModel.requiresInvitation) VaccinationProofFragmentDirections.toInvitation()
                    else VaccinationProofFragmentDirections.toPayment()
            )
        }

        // Gives the disclaimer page its first button state, for example Next enabled and Continue
        // hidden when formQty is 3.
        toggleButtons(0)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ViewPager2>(R.id.viewPager)
                .registerOnPageChangeCallback(formPageChangeCallback)
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<ViewPager2>(R.id.viewPager)
                .unregisterOnPageChangeCallback(formPageChangeCallback)
    }

    /**
     * The last form page has a position equal to formQty. With formQty 2, positions 0 and 1 show
     * Next, and position 2 disables Next and shows Continue.
     */
    private fun toggleButtons(position: Int) {
        if (position < formQty) {
            requireView().findViewById<Button>(R.id.nextBtn).isEnabled = true
            requireView().findViewById<Button>(R.id.continueBtn).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.nextBtn).isEnabled = false
            requireView().findViewById<Button>(R.id.continueBtn).visibility = View.VISIBLE
        }
    }
}
