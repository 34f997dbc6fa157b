/*
 * Provides the purchase flow's navigation actions. One is a global action to the
 * transfer-confirmation destination that carries a PurchaseIntent under the "intent" key. The
 * other is the gallery action, reused from EventNavGraphDirections.
 */
package com.melnoto.partyfinder.event

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.PurchaseIntent
import java.io.Serializable

class PurchaseNavGraphDirections private constructor() {
  private data class GlobalToConfirmTransfer(
    val intent: PurchaseIntent
  ) : NavDirections {
    override fun getActionId(): Int = R.id.globalToConfirmTransfer

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tried before Serializable, so a class implementing both is stored as
      // Parcelable. One implementing neither throws UnsupportedOperationException only when the
      // arguments are read, not when the action is created.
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
  }

  companion object {
    fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections = GlobalToConfirmTransfer(intent)

    fun toGallery(images: Array<String>): NavDirections = EventNavGraphDirections.toGallery(images)
  }
}
