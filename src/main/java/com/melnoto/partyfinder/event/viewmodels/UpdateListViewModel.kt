/*
 * Fetches the updates for an id through the events API and publishes them on updateList, which
 * stays an empty list until a response arrives. requestUpdates is open so that subclasses can
 * change how updates are fetched.
 */
package com.melnoto.partyfinder.event.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.getUpdates
import com.melnoto.partyfinder.event.pojos.Update
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi

open class UpdateListViewModel: RequestViewModel<List<Update>>() {
    private val _updateList = MutableLiveData<List<Update>>(emptyList())
    val updateList: LiveData<List<Update>>
        get() = _updateList

    open fun requestUpdates(id: String) {
        beginRequest()
        BPApi.events.getUpdates(id, this)
    }

    override fun onSuccessfulRequest(response: List<Update>) {
        super.onSuccessfulRequest(response)
        _updateList.postValue(response)
    }
}
