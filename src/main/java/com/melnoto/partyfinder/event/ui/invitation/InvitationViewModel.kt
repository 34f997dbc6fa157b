package com.melnoto.partyfinder.event.ui.invitation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.event.networking.checkInvitation
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.InviteCode

class InvitationViewModel : RequestViewModel<InviteCode>() {

    private val _invite = MutableLiveData<InviteCode>()
    val invite: LiveData<InviteCode> get() = _invite

    fun requestDiscount(eventId: String, code: String) {
        // Marks the request as started before the call.
        beginRequest()
        // Passes this view model to checkInvitation so the result arrives through
        // onSuccessfulRequest.
        BPApi.events.checkInvitation(eventId, code, this)
    }

    /**
     * Forgets the invitation once it is applied, so that coming back to the screen does not apply
     * it again.
     */
    fun consume() {
        _invite.value = null
    }

    override fun onSuccessfulRequest(response: InviteCode) {
        super.onSuccessfulRequest(response)
        // postValue may be called from any thread.
        _invite.postValue(response)
    }
}
