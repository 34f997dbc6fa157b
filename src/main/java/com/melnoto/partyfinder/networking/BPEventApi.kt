/*
 * Wraps the /events endpoint: each method builds a path under it and sends one request through
 * BPBaseApi.request. Lookups pass the reply to DefaultHandler with Event or List<Event> as the
 * target type. attend and unattend use POST without a body, drop the response text and report only
 * true, passing failures on unchanged.
 */
package com.melnoto.partyfinder.networking

import android.net.Uri

import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.pojos.Event

class BPEventApi : BPBaseApi("/events") {
    fun get(id: String, callback: ApiCallback<Event>) {
        request(
            Request.Method.GET,
            "/$id",
            DefaultHandler(Event::class.java, callback)
        )
    }

    /**
     * Uri.encode escapes the query, so "rock & roll" is sent as rock%20%26%20roll and its & cannot
     * start a new parameter.
     */
    fun search(query: String, callback: ApiCallback<List<Event>>) {
        request(
            Request.Method.GET,
            "/search?query=" + Uri.encode(query),
            DefaultHandler(object : TypeToken<List<Event>>(){}.type, callback)
        )
    }

    /**
     * There is no leading slash: the filter is a query string on /events itself.
     */
    fun find(filter: String ,callback: ApiCallback<List<Event>>) {
        request(
            Request.Method.GET,
            "?filter=" + Uri.encode(filter),
            DefaultHandler(object : TypeToken<List<Event>>(){}.type, callback)
        )
    }

    fun attend(id: String, callback: ApiCallback<Boolean>) {
        request(Request.Method.POST, "/$id/attend",
            object: ApiCallback<String> {
                override fun onSuccessfulRequest(response: String) {
                    callback.onSuccessfulRequest(true)
                }

                override fun onFailedRequest(error: ApiError) {
                    callback.onFailedRequest(error)
                }
            }
        )
    }

    fun unattend(id: String, callback: ApiCallback<Boolean>) {
        request(Request.Method.POST, "/$id/unattend",
            object: ApiCallback<String> {
                override fun onSuccessfulRequest(response: String) {
                    callback.onSuccessfulRequest(true)
                }

                override fun onFailedRequest(error: ApiError) {
                    callback.onFailedRequest(error)
                }
            }
        )
    }
}
