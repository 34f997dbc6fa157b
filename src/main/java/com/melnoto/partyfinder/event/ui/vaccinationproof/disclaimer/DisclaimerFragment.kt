/*
 * Lists previously saved proofs and copies the user's selection into the VaccinationProofViewModel
 * owned by the parent fragment. formQty comes from the arguments and caps how many proofs
 * SavedProofsView allows. Saved proofs are fetched only when none are loaded yet. Each selection
 * then overwrites the whole form array.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof.disclaimer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.vaccinationproof.VaccinationProofViewModel
import com.melnoto.partyfinder.event.viewmodels.SavedProofViewModel
import com.melnoto.partyfinder.event.views.SavedProofsView

private const val ARG_FORM_QTY = "ARG_FORM_QTY"

/** A simple [Fragment] subclass. Use the [DisclaimerFragment.newInstance] factory method to create
 * an instance of this fragment. */
class DisclaimerFragment : Fragment() {
    /**
     * Stays 0 when the fragment is created without newInstance's arguments.
     */
    private var formQty: Int = 0
    private lateinit var savedProofViewModel: SavedProofViewModel
    private lateinit var viewModel: VaccinationProofViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            formQty = it.getInt(
              ARG_FORM_QTY
          )
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Scoped to this fragment, so loaded proofs outlive view recreation.
        savedProofViewModel = ViewModelProvider(this).get(SavedProofViewModel::class.java)
        // The default factory cannot build a view model with no no-arg constructor, so the parent
        // must already have created it with VaccinationProofViewModelFactory.
        viewModel = ViewModelProvider(requireParentFragment()).get(
          VaccinationProofViewModel::class.java
        )
        // Skips the request once proofs are loaded, so recreating the view does not fetch again.
        if (savedProofViewModel.savedProofs.value == null)
                savedProofViewModel.requestSavedProofs()

        return inflater.inflate(R.layout.fragment_disclaimer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // loadSavedProofs would drop extra selections anyway, so this cap keeps what the user
        // picks in step with what is used.
        requireView().findViewById<SavedProofsView>(R.id.savedProofsView).setMaxQty(formQty)

        // Each selection replaces every form entry, including anything typed so far. Tying the
        // observer to viewLifecycleOwner removes it when the view is destroyed.
        savedProofViewModel.selectedProofs.observe(viewLifecycleOwner) { savedProofs ->
            viewModel.loadSavedProofs(savedProofs)
        }
    }

    companion object {
        /** Use this factory method to create a new instance of this fragment using the provided
         * parameters.
         */
        @JvmStatic
        fun newInstance(formQty: Int) =
                DisclaimerFragment().apply {
                    arguments = Bundle(1).apply { putInt(ARG_FORM_QTY, formQty) }
                }
    }
}
