/*
 * Holds the two required arguments of the merge screen and turns them into a Bundle and back under
 * the keys "partialUser" and "provider". toBundle chooses Parcelable or Serializable storage from
 * the type ProviderUser implements, checking Parcelable first. fromBundle reads the same keys back
 * and throws IllegalArgumentException when either key is missing or holds null. MergeFragment gets
 * its instance through navArgs, which calls fromBundle.
 */
package com.melnoto.partyfinder.auth.ui.merge

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.auth.pojos.ProviderUser
import java.io.Serializable

data class MergeFragmentArgs(
        val partialUser: ProviderUser,
        val provider: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the class, not the instance, so a ProviderUser that is neither type
        // fails here at runtime with UnsupportedOperationException.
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

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MergeFragmentArgs {
            // Lets the bundle unmarshal a parcelled ProviderUser using this module's classes.
            bundle.setClassLoader(MergeFragmentArgs::class.java.classLoader)
            val __partialUser : ProviderUser?
            if (bundle.containsKey("partialUser")) {
                if (Parcelable::class.java.isAssignableFrom(ProviderUser::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProviderUser::class.java)) {
                    // A plain get covers both Parcelable and Serializable storage, and the
                    // nullable cast leaves the explicit null check below to report the problem.
                    __partialUser = bundle.get("partialUser") as ProviderUser?
                } else {
                    throw UnsupportedOperationException(ProviderUser::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__partialUser == null) {
                    throw IllegalArgumentException("Argument \"partialUser\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"partialUser\" is missing and " +
                        "does not have an android:defaultValue")
            }
            val __provider : String?
            if (bundle.containsKey("provider")) {
                // A key that is present but holds a null string is still rejected.
                __provider = bundle.getString("provider")
                if (__provider == null) {
                    throw IllegalArgumentException("Argument \"provider\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"provider\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return MergeFragmentArgs(__partialUser, __provider)
        }
    }
}
