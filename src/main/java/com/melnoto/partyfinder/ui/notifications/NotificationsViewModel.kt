/*
 * Fetches the notification list through BPApi and keeps the last successful result as LiveData for
 * the screen to observe, together with the loading and error state from RequestViewModel.
 */
package com.melnoto.partyfinder.ui.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Notification

class NotificationsViewModel : RequestViewModel<List<Notification>>() {

    private val _notificationList: MutableLiveData<List<Notification>> = MutableLiveData();
    /**
     * This is the read-only view of the list, so only this class can change it.
     */
    val notificationList: LiveData<List<Notification>>
        get() = _notificationList;

    //#region ---------- Request Data Methods
    fun requestNotifications() {
        this.beginRequest();
        // Passes this view model to the users API, and the response list comes back through
        // onSuccessfulRequest.
        BPApi.users.getNotifications(this)
    }
    //#endregion

    //#region ---------- Response Handlers
    override fun onSuccessfulRequest(response: List<Notification>) {
        super.onSuccessfulRequest(response);
        // The list is set through value rather than posted, so this must run on the main thread.
        // Each response replaces the previous list whole.
        this._notificationList.value = response;
    }
    //#endregion

}
