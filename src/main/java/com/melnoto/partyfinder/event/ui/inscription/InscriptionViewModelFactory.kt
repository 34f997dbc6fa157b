/*
 * Builds the shared inscription view model by reflection, calling the requested class's
 * constructor that takes an Int and a List with the stored form count and fields.
 */
package com.melnoto.partyfinder.event.ui.inscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melnoto.partyfinder.pojos.InscriptionField

class InscriptionViewModelFactory(
    private val formQty: Int,
    private val fields: List<InscriptionField>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor(Int::class.java, List::class.java)
            .newInstance(formQty, fields)
    }
}
