package com.melnoto.partyfinder.auth.viewmodels

import com.melnoto.partyfinder.auth.pojos.ProviderUser

/**
 * Pairs a [ProviderUser] object with the [String] identifying its auth provider.
 *
 * @property user [ProviderUser] object corresponding to the user details received for a given
 * provider
 * @property provider [String] value identifying the provider
 *
 */
class UserWithProvider(val user: ProviderUser, val provider: String)
