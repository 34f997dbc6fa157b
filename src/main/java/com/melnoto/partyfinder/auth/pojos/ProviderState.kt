package com.melnoto.partyfinder.auth.pojos

/**
 * Name class for all the authentication providers possible states.
 */
object ProviderState {
    /** Represents a state where the user needs to confirm its identity. */
    const val CONFIRMATION = "CONFIRMATION_REQUIRED"
    /** Represents a state where the user needs to merge two accounts. */
    const val MERGE = "MERGE_REQUIRED"
}
