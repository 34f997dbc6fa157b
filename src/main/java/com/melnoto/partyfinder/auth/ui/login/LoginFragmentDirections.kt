/*
 * Gives LoginFragment typed navigation targets: a local action to sign-up and two graph-wide
 * actions that carry a ProviderUser and a provider string.
 */
package com.melnoto.partyfinder.auth.ui.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.auth.AuthNavGraphDirections
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.ProviderUser

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun toSignup(): NavDirections = ActionOnlyNavDirections(R.id.toSignup)
        /**
         * Delegates to AuthNavGraphDirections, so the destination belongs to the whole graph.
         */
        fun globalToMerge(partialUser: ProviderUser, provider: String): NavDirections =
            AuthNavGraphDirections.globalToMerge(partialUser, provider)
        fun globalToConfirm(partialUser: ProviderUser, provider: String): NavDirections =
            AuthNavGraphDirections.globalToConfirm(partialUser, provider)
    }
}
