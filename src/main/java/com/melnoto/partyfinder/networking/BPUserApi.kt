/*
 * Exposes user-scoped calls under the "/users" base path through the inherited request method.
 * Each call passes an HTTP verb, a "/me" sub-path and a callback. Most calls wrap the caller's
 * callback in a DefaultHandler together with the Gson type to decode. Notifications are decoded
 * here with a custom deserializer instead. Logout also clears the push-messaging user id and the
 * stored session.
 */
package com.melnoto.partyfinder.networking

import android.net.Uri
import com.android.volley.Request
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.onesignal.OneSignal
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.Notification
import com.melnoto.partyfinder.pojos.NotificationCount
import com.melnoto.partyfinder.pojos.NotificationDeserializer
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Ticket
import com.melnoto.partyfinder.pojos.Transfer
import com.melnoto.partyfinder.services.SessionService
import java.net.HttpURLConnection

class BPUserApi : BPBaseApi("/users") {

    /**
     * The caller's callback only ever receives true. Errors other than 401 and 403 are passed on
     * unchanged.
     */
    fun logout(callback: ApiCallback<Boolean>) {
        request(Request.Method.POST, "/logout", object : ApiCallback<String> {
            override fun onSuccessfulRequest(response: String) {
                // Local logout runs before the caller is told, so session state is already cleared
                // when the caller reacts.
                notifyLogout()
                callback.onSuccessfulRequest(true)
            }

            override fun onFailedRequest(error: ApiError) {
                // An expired or rejected session counts as logged out
                if (error.status == HttpURLConnection.HTTP_UNAUTHORIZED
                    || error.status == HttpURLConnection.HTTP_FORBIDDEN) {
                    notifyLogout()
                    callback.onSuccessfulRequest(true)
                } else {
                    callback.onFailedRequest(error)
                }
            }
        })
    }

    fun getTickets(filter: String, callback: ApiCallback<List<Ticket>>) {
        // Percent-encodes reserved characters, so a filter "a&b" is sent as "a%26b" instead of
        // splitting into a second query parameter.
        val encodedFilter = Uri.encode(filter)
        // The anonymous TypeToken subclass keeps the List<Ticket> element type, which erasure
        // would otherwise drop.
        request(Request.Method.GET, "/me/tickets?filter=$encodedFilter", DefaultHandler(object : TypeToken<List<Ticket>>() {}.type, callback))
    }

    fun getSavedEvents(callback: ApiCallback<List<Event>>) {
        request(Request.Method.GET, "/me/savedEvents", DefaultHandler(object : TypeToken<List<Event>>() {}.type, callback))
    }

    /**
     * Shared by both logout outcomes in logout. It drops the push-messaging external user id and
     * hands SessionService null for both arguments.
     */
    private fun notifyLogout() {
        OneSignal.removeExternalUserId()
        SessionService.notify(null, null)
    }

    fun getTransfers(callback: ApiCallback<List<Transfer>>) {
        request(Request.Method.GET, "/me/transfers", DefaultHandler(object : TypeToken<List<Transfer>>() {}.type, callback))
    }

    fun getPurchaseIntents(callback: ApiCallback<List<PurchaseIntent>>) {
        request(Request.Method.GET, "/me/purchase-intents", DefaultHandler(object: TypeToken<List<PurchaseIntent>>() {}.type, callback))
    }

    fun getNotifications(callback: ApiCallback<List<Notification>>) {
        // Decoded here rather than through DefaultHandler because Notification needs
        // NotificationDeserializer registered with Gson.
        request(Request.Method.GET, "/me/notifications", SimpleApiCallback { error, result ->
            result?.run {
                // A new Gson instance carrying the adapter is built on every call.
                val gson = GsonBuilder()
                    .registerTypeAdapter(Notification::class.java, NotificationDeserializer())
                    .create()
                val notifications: List<Notification> = gson.fromJson(result, object : TypeToken<List<Notification>>() {}.type)
                callback.onSuccessfulRequest(notifications)
            }

            error?.let {
                callback.onFailedRequest(error)
            }
        })
    }

    /**
     * Same path as clearNotificationCount: GET reads the count, and the DELETE there clears it.
     * Both decode into NotificationCount.
     */
    fun getNotificationCount(callback: ApiCallback<NotificationCount>) {
        request(Request.Method.GET, "/me/notifications/count", DefaultHandler(NotificationCount::class.java, callback))
    }

    fun clearNotificationCount(callback: ApiCallback<NotificationCount>) {
        request(Request.Method.DELETE, "/me/notifications/count", DefaultHandler(NotificationCount::class.java, callback))
    }
}
