/*
 * Reports the outcomes of a provider login: a merge or confirmation step carrying the partial user
 * and provider name, a failed request, or a completed login with its user.
 */
package com.melnoto.partyfinder.auth.interfaces

import com.melnoto.partyfinder.auth.pojos.ProviderUser
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.pojos.User

interface ProviderRegisterCallback {
    fun onMergeRequired(partialUser: ProviderUser, provider: String)
    fun onConfirmationRequired(partialUser: ProviderUser, provider: String)
    fun onFailedRequest(error: ApiError)
    fun onSuccessfulLogin(user: User)
}
