/*
 * Loads the user's saved vaccination proofs through the API and tracks which of them are selected,
 * up to a limit that the caller passes on each call. The selection starts as an empty list and is
 * replaced by a fresh list on each change.
 */
package com.melnoto.partyfinder.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.getVaccinationProofs
import com.melnoto.partyfinder.event.pojos.SavedVaccinationProof
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi

class SavedProofViewModel: RequestViewModel<List<SavedVaccinationProof>>() {
    private val _savedProofs = MutableLiveData<List<SavedVaccinationProof>>()
    val savedProofs: LiveData<List<SavedVaccinationProof>>
        get() = _savedProofs

    private val _selectedProofs = MutableLiveData<List<SavedVaccinationProof>>(emptyList())
    val selectedProofs: LiveData<List<SavedVaccinationProof>>
        get() = _selectedProofs

    fun requestSavedProofs() {
        beginRequest()
        BPApi.users.getVaccinationProofs(this)
    }

    override fun onSuccessfulRequest(response: List<SavedVaccinationProof>) {
        super.onSuccessfulRequest(response)
        _savedProofs.postValue(response)
    }

    fun selectProof(proof: SavedVaccinationProof, maxQty: Int) {
        // Once maxQty proofs are chosen, further picks are ignored. The !! relies on the empty
        // initial list.
        if ((selectedProofs.value?.size ?: 0) >= maxQty)
            return

        _selectedProofs.value = _selectedProofs.value!!.toMutableList()
            .apply { add(proof) }
    }

    fun deselectProof(proof: SavedVaccinationProof) {
        // Drops every selected entry whose id matches, not just one.
        _selectedProofs.value = _selectedProofs.value?.filter { proof.id != it.id }
    }
}
