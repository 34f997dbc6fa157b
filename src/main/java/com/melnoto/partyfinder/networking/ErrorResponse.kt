/*
 * Holds one ApiError in a field named error. It is visible only inside this module.
 */
package com.melnoto.partyfinder.networking

import com.melnoto.partyfinder.exceptions.ApiError

internal class ErrorResponse(val error: ApiError)
