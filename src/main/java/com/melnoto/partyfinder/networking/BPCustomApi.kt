/*
 * Requests the home items with a GET to /home. Because the endpoint is empty, /home sits right
 * after BASE_URL, and DefaultHandler gets List<HomeItem> as the type.
 */
package com.melnoto.partyfinder.networking

import com.android.volley.Request
import com.google.gson.reflect.TypeToken
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.pojos.HomeItem

class BPCustomApi : BPBaseApi("") {
    fun home(callback: ApiCallback<List<HomeItem>>) {
        request(
            Request.Method.GET,
            "/home",
            DefaultHandler(object : TypeToken<List<HomeItem>>(){}.type, callback)
        )
    }
}
