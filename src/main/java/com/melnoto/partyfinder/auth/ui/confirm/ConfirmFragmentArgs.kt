/*
 * Carries the confirm screen's two required arguments, a ProviderUser and a provider string, into
 * and out of an Android Bundle. toBundle writes them under the keys "partialUser" and "provider",
 * and fromBundle reads the same keys back. fromBundle throws IllegalArgumentException if either
 * value is missing or null, so the key names in both methods must stay in step.
 */
package com.melnoto.partyfinder.auth.ui.confirm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.auth.pojos.ProviderUser
import java.io.Serializable

data class ConfirmFragmentArgs(
  val partialUser: ProviderUser,
  val provider: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a ProviderUser implementing both is stored as a
    // Parcelable; if it implements neither, writing fails with UnsupportedOperationException.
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
    fun fromBundle(bundle: Bundle): ConfirmFragmentArgs {
      // The class loader is set before reading so the stored ProviderUser object can be rebuilt
      // from the bundle.
      bundle.setClassLoader(ConfirmFragmentArgs::class.java.getClassLoader())
      val __partialUser : ProviderUser?
      if (bundle.containsKey("partialUser")) {
        if (Parcelable::class.java.isAssignableFrom(ProviderUser::class.java) ||
            Serializable::class.java.isAssignableFrom(ProviderUser::class.java)) {
          // bundle.get returns the value in whichever form toBundle stored it, and the cast turns
          // it back into a ProviderUser.
          __partialUser = bundle.get("partialUser") as ProviderUser?
        } else {
          throw UnsupportedOperationException(ProviderUser::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__partialUser == null) {
          throw IllegalArgumentException("Argument \"partialUser\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"partialUser\" is missing and does not have an android:defaultValue")
      }
      val __provider : String?
      if (bundle.containsKey("provider")) {
        __provider = bundle.getString("provider")
        if (__provider == null) {
          throw IllegalArgumentException("Argument \"provider\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"provider\" is missing and does not have an android:defaultValue")
      }
      return ConfirmFragmentArgs(__partialUser, __provider)
    }
  }
}
