/*
 * Carries the detail screen's single required PurchaseIntent argument to and from a Bundle under
 * the key intent. toBundle chooses putParcelable or putSerializable by checking at runtime which
 * interface PurchaseIntent implements. fromBundle reverses this and throws when the key is missing
 * or holds null.
 */
package com.melnoto.partyfinder.event.ui.payment.pagoefectivo.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnoto.partyfinder.pojos.PurchaseIntent
import java.io.Serializable

data class PagoEfectivoDetailFragmentArgs(
  val intent: PurchaseIntent
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type implementing both interfaces is stored as Parcelable.
    // A type implementing neither throws UnsupportedOperationException.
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PagoEfectivoDetailFragmentArgs {
      // Setting the class loader lets the bundle rebuild the PurchaseIntent object from this app's
      // classes when it is unparceled.
      bundle.classLoader = PagoEfectivoDetailFragmentArgs::class.java.classLoader
      val __intent : PurchaseIntent?
      if (bundle.containsKey("intent")) {
        if (Parcelable::class.java.isAssignableFrom(PurchaseIntent::class.java) ||
            Serializable::class.java.isAssignableFrom(PurchaseIntent::class.java)) {
          __intent = bundle.get("intent") as PurchaseIntent?
        } else {
          throw UnsupportedOperationException(PurchaseIntent::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected because the argument is non-null.
        if (__intent == null) {
          throw IllegalArgumentException("Argument \"intent\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"intent\" is missing and does not have an android:defaultValue")
      }
      return PagoEfectivoDetailFragmentArgs(__intent)
    }
  }
}
