/*
 * Navigation directions for the signup screen: a local action to the login screen, plus two global
 * actions that delegate to AuthNavGraphDirections with a ProviderUser and a provider name.
 */
package com.melnoto.partyfinder.auth.ui.signup

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melnoto.partyfinder.auth.AuthNavGraphDirections
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.ProviderUser

/**
 * The private constructor means only the companion functions are used.
 */
class SignupFragmentDirections private constructor() {
  companion object {
    fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.toLogin)
    
    fun globalToMerge(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToMerge(partialUser, provider)
    
    fun globalToConfirm(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToConfirm(partialUser, provider)
  }
}
