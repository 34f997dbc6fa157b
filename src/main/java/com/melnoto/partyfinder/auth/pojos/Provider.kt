package com.melnoto.partyfinder.auth.pojos

/**
 * Name class of all the available authentication provider types.
 */
object Provider {
    /** Apple's authentication type. */
    const val APPLE = "apple"
    /** Facebook's authentication type. */
    const val FACEBOOK = "facebook"
}
