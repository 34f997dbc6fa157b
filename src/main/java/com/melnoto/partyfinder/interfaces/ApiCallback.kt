/*
 * A callback contract that receives either a typed response or an ApiError.
 */
package com.melnoto.partyfinder.interfaces

import com.melnoto.partyfinder.exceptions.ApiError

interface ApiCallback<T> {
    fun onSuccessfulRequest(response: T)
    fun onFailedRequest(error: ApiError)
}
