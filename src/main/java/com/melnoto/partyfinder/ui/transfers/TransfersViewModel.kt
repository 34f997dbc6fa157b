/*
 * Holds the user's transfer list for the transfers screen. requestTransfers starts a request
 * through RequestViewModel and BPApi, and each successful response replaces the whole list.
 * addTransfer appends one entry locally.
 */
package com.melnoto.partyfinder.ui.transfers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Transfer

class TransfersViewModel: RequestViewModel<List<Transfer>>() {

    private val _transferList = MutableLiveData<List<Transfer>>()
    val transferList: LiveData<List<Transfer>> = _transferList

    fun requestTransfers() {
        beginRequest()
        BPApi.users.getTransfers(this)
    }

    override fun onSuccessfulRequest(response: List<Transfer>) {
        super.onSuccessfulRequest(response)

        _transferList.postValue(response)
    }

    fun addTransfer(transfer: Transfer) {
        // A fresh list is posted so observers get a new value: with no list yet the result is [t],
        // and [a, b] becomes [a, b, t].
        val list = ArrayList<Transfer>()
        _transferList.value?.let { list.addAll(it) }
        list.add(transfer)

        _transferList.postValue(list)
    }
}
