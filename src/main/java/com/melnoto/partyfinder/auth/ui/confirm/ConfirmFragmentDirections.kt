/*
 * Offers the confirm screen's navigation actions toward the merge and confirm destinations, each
 * passing its ProviderUser and provider straight to AuthNavGraphDirections; the private
 * constructor prevents instances.
 */
package com.melnoto.partyfinder.auth.ui.confirm

import androidx.navigation.NavDirections
import com.melnoto.partyfinder.auth.AuthNavGraphDirections
import com.melnoto.partyfinder.auth.pojos.ProviderUser

class ConfirmFragmentDirections private constructor() {
  companion object {
    fun globalToMerge(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToMerge(partialUser, provider)

    fun globalToConfirm(partialUser: ProviderUser, provider: String): NavDirections =
        AuthNavGraphDirections.globalToConfirm(partialUser, provider)
  }
}
