/*
 * Creates view models by reflection, handing formQty to a constructor that takes a single
 * primitive Int.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class VaccinationProofViewModelFactory(private val formQty: Int) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Throws if the requested class has no constructor taking exactly one primitive int.
        return modelClass.getConstructor(Int::class.javaPrimitiveType).newInstance(formQty)
    }
}
