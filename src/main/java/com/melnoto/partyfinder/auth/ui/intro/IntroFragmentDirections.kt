/*
 * Navigation actions from the intro screen: toLogin and toSignup are argument-less actions looked
 * up by id, while the merge and confirm actions pass their ProviderUser and provider to
 * AuthNavGraphDirections. The private constructor leaves only the companion functions usable.
 */
package com.melnoto.partyfinder.auth.ui.intro

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.auth.AuthNavGraphDirections
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.ProviderUser

class IntroFragmentDirections private constructor() {
  companion object {
    fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.toLogin)

    fun toSignup(): NavDirections = ActionOnlyNavDirections(R.id.toSignup)

    fun globalToMerge(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToMerge(partialUser, provider)

    fun globalToConfirm(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToConfirm(partialUser, provider)
  }
}
