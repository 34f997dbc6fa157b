/*
 * Holds the PurchaseIntent argument of the confirm screen and converts it to and from a Bundle
 * under the key "intent", the same key the transfers directions write. fromBundle rejects a
 * missing or null value, so intent is never null once the args exist.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.PurchaseIntent
import java.io.Serializable

public data class ConfirmTransferFragmentArgs(
  public val intent: PurchaseIntent
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(PurchaseIntent::class.java)) {
      result.putParcelable("intent", this.intent as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PurchaseIntent::class.java)) {
      result.putSerializable("intent", this.intent as Serializable)
    } else {
      throw UnsupportedOperationException(PurchaseIntent::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ConfirmTransferFragmentArgs {
      // Setting this class's loader lets the bundle unmarshal the app's own Parcelable or
      // Serializable class.
      bundle.setClassLoader(ConfirmTransferFragmentArgs::class.java.classLoader)
      val __intent : PurchaseIntent?
      if (bundle.containsKey("intent")) {
        if (Parcelable::class.java.isAssignableFrom(PurchaseIntent::class.java) ||
            Serializable::class.java.isAssignableFrom(PurchaseIntent::class.java)) {
          // The raw value is cast to the nullable type so that a stored null reaches the explicit
          // check below instead of failing in the cast.
          __intent = bundle.get("intent") as PurchaseIntent?
        } else {
          throw UnsupportedOperationException(PurchaseIntent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__intent == null) {
          throw IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"intent\" is missing and does not have an android:defaultValue")
      }
      return ConfirmTransferFragmentArgs(__intent)
    }
  }
}
