/*
 * Builds the NavDirections used to leave the merge screen. toConfirm wraps the user and provider
 * in the private ToConfirm, which names the toConfirm action and packs its arguments under the
 * same keys MergeFragmentArgs reads. The two global helpers hand off to AuthNavGraphDirections.
 * The private constructor leaves the companion functions as the only entry points.
 */
package com.melnoto.partyfinder.auth.ui.merge

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.auth.AuthNavGraphDirections
import com.melnoto.partyfinder.auth.R
import com.melnoto.partyfinder.auth.pojos.ProviderUser
import java.io.Serializable

class MergeFragmentDirections private constructor() {
    private data class ToConfirm(
        val partialUser: ProviderUser,
        val provider: String
    ) : NavDirections {
        /**
         * NavController looks up this action id to find the confirm destination.
         */
        override fun getActionId(): Int = R.id.toConfirm

        /**
         * A new Bundle is built on each call, in the same Parcelable-before-Serializable order as
         * MergeFragmentArgs.toBundle.
         */
        override fun getArguments(): Bundle {
                    val result = Bundle()
                    if (Parcelable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                        result.putParcelable("partialUser", this.partialUser as Parcelable)
                    } else if (Serializable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                        result.putSerializable("partialUser", this.partialUser as Serializable)
                    } else {
                        throw UnsupportedOperationException(ProviderUser::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    result.putString("provider", this.provider)
                    return result
        }
    }

    companion object {
        /**
         * The NavDirections return type keeps the private ToConfirm class out of callers' view.
         */
        fun toConfirm(partialUser: ProviderUser, provider: String): NavDirections =
                ToConfirm(partialUser, provider)

        fun globalToMerge(partialUser: ProviderUser, provider: String):
                NavDirections = AuthNavGraphDirections.globalToMerge(partialUser, provider)

        fun globalToConfirm(partialUser: ProviderUser, provider: String):
                NavDirections = AuthNavGraphDirections.globalToConfirm(partialUser, provider)
    }
}
