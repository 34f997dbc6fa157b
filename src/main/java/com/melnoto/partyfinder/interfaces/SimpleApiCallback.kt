/*
 * Adapts ApiCallback to a single lambda. On success the lambda gets a null error and the response;
 * on failure it gets the error and a null response.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.exceptions.ApiError

class SimpleApiCallback<T>(
    private var callback: (error: ApiError?, response: T?) -> Unit
) : ApiCallback<T> {
    override fun onSuccessfulRequest(response: T) {
        callback(null, response)
    }

    override fun onFailedRequest(error: ApiError) {
        callback(error, null)
    }
}
