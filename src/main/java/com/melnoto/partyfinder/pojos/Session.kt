package com.melnoto.partyfinder.pojos

/**
 * A logged-in session: id is the access token that the API expects in X-Access-Token.
 */
data class Session(val id: String,
                   val device: String?,
                   val userId: String?,
                   val user: User? = null)
