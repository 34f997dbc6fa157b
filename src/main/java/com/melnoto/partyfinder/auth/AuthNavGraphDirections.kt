/*
 * Builds NavDirections for the two global actions of the auth navigation graph, each carrying a
 * partial provider user and the provider name. Callers use only the companion factories. The
 * private data classes pack both values into a Bundle when the navigation controller asks for
 * arguments, and they report which action id to run.
 */
package com.melnoto.partyfinder.auth

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.auth.pojos.ProviderUser

import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only way to obtain directions.
 */
class AuthNavGraphDirections private constructor() {
    private data class GlobalToMerge(
        val partialUser: ProviderUser,
        val provider: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type check runs at runtime. A Parcelable ProviderUser is stored as a Parcelable;
            // otherwise it must be Serializable, and a type that is neither makes argument
            // building throw instead of navigating.
            if (Parcelable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                result.putParcelable("partialUser", this.partialUser as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                    throw UnsupportedOperationException(ProviderUser::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putSerializable("partialUser", this.partialUser as Serializable)
            }
            // The keys partialUser and provider must match the argument names the destination
            // reads.
            result.putString("provider", this.provider)
            return result
        }

        override fun getActionId(): Int {
            return R.id.globalToMerge
        }
    }

    /**
     * Packs arguments exactly like GlobalToMerge; only the returned action id differs.
     */
    private data class GlobalToConfirm(
        val partialUser: ProviderUser,
        val provider: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                result.putParcelable("partialUser", this.partialUser as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                    throw UnsupportedOperationException(ProviderUser::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putSerializable("partialUser", this.partialUser as Serializable)
            }
            result.putString("provider", this.provider)
            return result
        }

        override fun getActionId(): Int {
            return R.id.globalToConfirm
        }
    }

    companion object {
        fun globalToMerge(
            partialUser: ProviderUser,
            provider: String
        ): NavDirections {
            return GlobalToMerge(
                partialUser,
                provider
            )
        }

        fun globalToConfirm(
            partialUser: ProviderUser,
            provider: String
        ): NavDirections {
            return GlobalToConfirm(
                partialUser,
                provider
            )
        }
    }
}
