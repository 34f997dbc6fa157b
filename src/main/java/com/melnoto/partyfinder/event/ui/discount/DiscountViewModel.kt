package com.melnoto.partyfinder.event.ui.discount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.checkCode
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.CodeDiscount

/**
 * Sends a user's code for the given event to [BPApi.events] and, if it is a valid discount, posts
 * the discount through [discount]
 */
class DiscountViewModel : RequestViewModel<CodeDiscount>() {

    private val _discount = MutableLiveData<CodeDiscount>()
    val discount : LiveData<CodeDiscount>
        get() = _discount

    /**
     * The base handler runs first. postValue can be called off the main thread, and only the
     * latest value is delivered.
     */
    override fun onSuccessfulRequest(response: CodeDiscount) {
        super.onSuccessfulRequest(response)
        _discount.postValue(response)
    }

    fun requestDiscount(eventId : String, code : String) {
        // This runs before the call so it comes before any callback from checkCode, which reports
        // back to this model.
        beginRequest()
        BPApi.events.checkCode(eventId, code, this)
    }

}
