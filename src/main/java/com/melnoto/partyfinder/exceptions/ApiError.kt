/*
 * A throwable carrying a failed request's message, HTTP-style status (serialized as statusCode,
 * default 400), optional code and details.
 */
package com.melnoto.partyfinder.exceptions

import com.google.gson.annotations.SerializedName

data class ApiError(
    override val message: String,
    @SerializedName("statusCode") val status: Int = 400,
    val code: String? = null,
    val details: Map<String, Any>? = null
) : Exception(message)
