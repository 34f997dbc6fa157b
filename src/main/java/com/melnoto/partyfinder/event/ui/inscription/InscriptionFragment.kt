/*
 * Walks the user through one inscription form per ticket in a pager that cannot be swiped. Each
 * form is checked before the user may move on. The filled forms then go to the shared purchase
 * view model, and the screen navigates to the next purchase step. The purchase view model is
 * scoped to the purchase navigation graph, so the ticket count and event data come from earlier
 * screens. A page-change callback, registered only between onResume and onPause, keeps the
 * indicator and buttons in step with the visible page.
 */
package com.melnoto.partyfinder.event.ui.inscription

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

class InscriptionFragment : Fragment(R.layout.fragment_inscription) {
    private val purchaseViewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)

    /**
     * Read on first use rather than at construction, since the graph-scoped view model can only be
     * reached once the fragment is attached to its navigation graph.
     */
    private val formQty by lazy {
        purchaseViewModel.ticketQty
    }

    /**
     * Assigned in onActivityCreated, which runs after onViewCreated; it is only read inside click
     * listeners, which fire later.
     */
    private lateinit var viewModel: InscriptionViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The factory gets the ticket count and the event's form fields; the `!!` throws if the
        // event has no inscription form.
        viewModel = ViewModelProvider(
            this,
            InscriptionViewModelFactory(
                formQty,
                purchaseViewModel.event.inscriptionForm!!.fields
            )
        ).get(InscriptionViewModel::class.java)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup toolbar
        val navController = findNavController()
        // Only the graph's start destination is top level and no drawer is attached; the fallback
        // for up navigation returns false, so it handles nothing itself.
        val appBarConfiguration = AppBarConfiguration(
            navController.graph, null
        ) {
            false
        }

        view.findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)

        view.findViewById<Toolbar>(R.id.toolbar)
            .title = getString(R.string.title_inscription, purchaseViewModel.event.title)

        // Starts at "1 of formQty" because no page event has fired yet.
        view.findViewById<TextView>(R.id.indicatorTxt)
            .text = getString(com.melnoto.partyfinder.R.string.indicator_count, 1, formQty)

        // Setup form
        viewAdapter = InscriptionAdapter(this, purchaseViewModel.event.inscriptionForm!!, formQty)

        view.findViewById<ViewPager2>(R.id.viewPager)
            .adapter = viewAdapter
        // With swiping off, pages change only through the buttons, so Next can validate before
        // leaving a page.
        view.findViewById<ViewPager2>(R.id.viewPager)
            .isUserInputEnabled = false // Disable scrolling

        view.findViewById<Button>(R.id.previousBtn).setOnClickListener {
            val currentTicket = view.findViewById<ViewPager2>(R.id.viewPager).currentItem
            if (currentTicket > 0) {
                view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                    currentTicket - 1, true
                )
            }
        }

        view.findViewById<Button>(R.id.nextBtn).setOnClickListener {
            activity?.currentFocus?.clearFocus()

            val currentTicket = view.findViewById<ViewPager2>(R.id.viewPager).currentItem

            // Only the visible ticket's form is checked; for example, with 3 tickets, pressing
            // Next on page 1 checks form 1 and moves to page 2.
            if (!viewModel.isFormValid(currentTicket)) {
                Toast.makeText(context, R.string.invalid_form_message, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            if (currentTicket < formQty - 1) {
                view.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
                    currentTicket + 1, true
                )
            }
        }

        view.findViewById<Button>(R.id.continueBtn).setOnClickListener {
            activity?.currentFocus?.clearFocus()

            // Continue is visible only on the last page, so checking form formQty - 1 covers the
            // one page that Next never validated.
            if (!viewModel.isFormValid(formQty - 1)) {
                Toast.makeText(context, R.string.invalid_form_message, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            purchaseViewModel.setForms(viewModel.forms)

            // Vaccination proof takes precedence over invitation; payment is the route only when
            // neither applies.
            val direction = when {
                purchaseViewModel.event.proofOfVaccination -> InscriptionFragmentDirections.toVaccinationProof()
                purchaseViewModel.requiresInvitation -> InscriptionFragmentDirections.toInvitation()
                else -> InscriptionFragmentDirections.toPayment()
            }
            findNavController().navigate(direction)
        }

        view.findViewById<TextView>(R.id.formMessageTxt).setText(
            when {
                purchaseViewModel.event.online -> R.string.online_form_message
                else -> R.string.form_message
            }
        )

        // Sets the state for page 0 directly, since the callback is not registered until onResume;
        // with a single ticket, Next is disabled and Continue shows at once.
        toggleButtons(0)
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<ViewPager2>(R.id.viewPager)
            .registerOnPageChangeCallback(formPageChangeCallback)
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<ViewPager2>(R.id.viewPager)
            .unregisterOnPageChangeCallback(formPageChangeCallback)
    }

    private lateinit var viewAdapter: InscriptionAdapter

    /**
     * Held in a field so onPause unregisters the same instance that onResume registered.
     */
    private val formPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                view!!.findViewById<TextView>(R.id.indicatorTxt)
                    .text = getString(com.melnoto.partyfinder.R.string.indicator_count, position + 1, formQty)
                view!!.findViewById<Button>(R.id.previousBtn)
                    .isEnabled = position > 0
                toggleButtons(position)
            }
        }

    /**
     * Every page before the last enables Next and hides Continue; the last page does the reverse,
     * and so does any count below 1, since 0 < formQty - 1 is then false.
     */
    private fun toggleButtons(currentForm: Int) {
        if (currentForm < formQty - 1) {
            view!!.findViewById<Button>(R.id.nextBtn)
                .isEnabled = true
            view!!.findViewById<Button>(R.id.continueBtn)
                .visibility = View.GONE
        } else {
            view!!.findViewById<Button>(R.id.nextBtn)
                .isEnabled = false
            view!!.findViewById<Button>(R.id.continueBtn)
                .visibility = View.VISIBLE
        }
    }
}
