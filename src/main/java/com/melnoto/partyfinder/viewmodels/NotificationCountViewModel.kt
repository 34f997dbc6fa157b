/*
 * Keeps the unread notification count as LiveData, starting at 0 before any answer. Fetching and
 * clearing both report back through onSuccessfulRequest, so the answer to a clear also replaces
 * the count with the number the backend returns.
 */
package com.melnoto.partyfinder.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.NotificationCount

/**
 * The unread notification count shown on the notifications tab.
 */
class NotificationCountViewModel : RequestViewModel<NotificationCount>() {
    private val _notificationCount = MutableLiveData(0)
    val notificationCount: LiveData<Int>
        get() = _notificationCount

    fun requestNotificationCount() {
        beginRequest()
        BPApi.users.getNotificationCount(this)
    }

    fun clearNotificationCount() {
        beginRequest()
        BPApi.users.clearNotificationCount(this)
    }

    override fun onSuccessfulRequest(response: NotificationCount) {
        super.onSuccessfulRequest(response)
        // setValue throws off the main thread, so this relies on answers being delivered there.
        _notificationCount.value = response.count
    }
}
