/*
 * Sends the app's HTTP calls for every API section that extends this class and reports each
 * outcome through an ApiCallback. request builds the URL from BASE_URL, the endpoint and a path,
 * adds the access token header when one is set, and queues a Volley request on BPApi's shared
 * queue. upload posts a RequestBody with OkHttp and moves its callbacks onto the main thread. Both
 * paths turn failures into an ApiError and pass the status code to logoutOnUnauthorized, whose
 * file-level loggingOut flag is shared by all subclasses.
 */
package com.melnoto.partyfinder.networking

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.models.BPJsonRequest
import com.melnoto.partyfinder.models.SessionManager

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

// Set while the logout that a 401 started is under way.
private var loggingOut = false

abstract class BPBaseApi(private val endpoint: String) {
    private fun buildUrl(params: String = ""): String {
        // BASE_URL is read on each call, so a bp.api property set later applies to the next
        // request; for endpoint /events and path /42 the result is BASE_URL followed by
        // /events/42.
        return BASE_URL + endpoint + params
    }

    fun request(method: Int, path: String, body: JsonElement?, callback: ApiCallback<String>) {
        val url = buildUrl(path)

        // Add Access Token header if necessary.
        val headers : Map<String, String> = BPApi.accessToken?.let { token ->
            mapOf("X-Access-Token" to token)
        } ?: emptyMap()

        val req = BPJsonRequest(
            method,
            url,
            body,
            headers,
            { callback.onSuccessfulRequest(it) },
            { error ->
                val statusCode = error.networkResponse?.statusCode ?: 0
                // Runs before the error is parsed, so a 401 starts logout whatever the body holds.
                // The logout request handles its own 401.
                if (path != "/logout") logoutOnUnauthorized(statusCode)
                var apiError : ApiError
                // A response with data means the server answered, so its body is read as
                // ErrorResponse JSON and the server's own ApiError reaches the caller.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // Server error. Return server message.
                    val gson = Gson()
                    // Any failure here, such as a non-JSON body or a null result from Gson, throws
                    // and is swallowed, so control falls through to the local message.
                    try {
                        apiError = gson.fromJson(
                            String(error.networkResponse.data),
                            ErrorResponse::class.java
                        ).error
                        callback.onFailedRequest(apiError)
                        // Returning here keeps the fallback below from sending a second failure.
                        return@BPJsonRequest
                    } catch (ignored: Exception) {}

                }
                // Non-server error. Return local message.
                val errorMessage = error.message ?: "Error desconocido."
                // statusCode is 0 when no response came, so an error with no message and no
                // response gives ApiError("Error desconocido.", 0).
                apiError = ApiError(errorMessage, statusCode)
                callback.onFailedRequest(apiError)
            }
        )
        // Timeout of 20000 ms with 0 retries: each request is sent once and fails after 20 seconds
        // without an answer.
        req.retryPolicy = DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
        BPApi.addToRequestQueue(req)
    }

    fun request(method: Int, path: String, callback: ApiCallback<String>) {
        request(method, path, null, callback)
    }

    fun upload(
        path : String,
        requestBody: RequestBody,
        callback: ApiCallback<String>
    ) {
        val url = buildUrl(path)

        // Build the request with headers.
        val builder = Request.Builder()
        BPApi.accessToken?.let {
            builder.header("X-Access-Token", it)
        }
        val request = builder
            .url(url)
            .post(requestBody)
            .build()

        // Send the request.
        val client = OkHttpClient()
        // OkHttp runs these callbacks on a worker thread; both post to the main looper so the
        // ApiCallback runs on the main thread.
        client.newCall(request).enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                val mainHandler = Handler(Looper.getMainLooper())

                mainHandler.post {
                    callback.onFailedRequest(ApiError(e.message ?: ""))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val mainHandler = Handler(Looper.getMainLooper())
                // The body is read, and closed, here on OkHttp's thread; a failed read is thrown
                // again below.
                val text = runCatching { response.body?.string() }

                mainHandler.post {
                    val body = response.body
                    // Success needs both a body and a 2xx code; any other code, such as 401 or
                    // 500, goes to the else branch with that code.
                    if(body != null && response.isSuccessful) {
                        try {
                            // getOrThrow rethrows a failed read as the IOException caught below.
                            callback.onSuccessfulRequest(text.getOrThrow()!!)
                        } catch (e: IOException) {
                            callback.onFailedRequest(
                                ApiError(
                                    "Ocurrió un error al leer la respuesta.",
                                    response.code
                                )
                            )
                            logoutOnUnauthorized(response.code)
                        }
                    } else {
                        callback.onFailedRequest(
                            ApiError(
                                "Ocurrió un error al subir la imagen.",
                                response.code
                            )
                        )
                        logoutOnUnauthorized(response.code)
                    }
                }
            }
        })
    }

    // Ends the session when the server rejects the access token.
    private fun logoutOnUnauthorized(code: Int) {
        // Only a 401 while a session exists triggers logout. Other codes, including 0 for no
        // response, are ignored.
        // Requests that fail together start one logout.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED && SessionManager.isUserLoggedIn && !loggingOut) {
            // The flag is set before the call and cleared in its callback, so three requests that
            // fail with 401 together start one logout, not three.
            loggingOut = true
            BPApi.users.logout(SimpleApiCallback<Boolean> { error, success ->
                loggingOut = false
                success?.let { Log.d(javaClass.name, "Logout successful") }
                error?.let { Log.d(javaClass.name, "Error logging out. ${it.message}") }
            })
        }
    }
}
