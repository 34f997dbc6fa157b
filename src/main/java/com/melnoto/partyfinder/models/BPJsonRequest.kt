package com.melnoto.partyfinder.models

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.google.gson.JsonElement

/**
 * A Volley request that sends an optional JSON body with the given headers and hands the answer
 * on as UTF-8 text.
 */
class BPJsonRequest(
    method: Int,
    url: String,
    body: JsonElement?,
    private val headers: Map<String, String>,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : JsonRequest<String>(method, url, body?.toString(), listener, errorListener) {

    override fun getHeaders(): Map<String, String> = headers

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        return Response.success(
            String(response.data, Charsets.UTF_8),
            HttpHeaderParser.parseCacheHeaders(response)
        )
    }
}
