/*
 * Builds the navigation actions that leave the transfers screen. toEvent delegates to the
 * graph-wide action, and toConfirmTransfer wraps a PurchaseIntent in an action whose arguments
 * bundle carries it under the key "intent". The private constructor leaves the companion functions
 * as the only entry points.
 */
package com.melnoto.partyfinder.ui.transfers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.PurchaseIntent
import java.io.Serializable

public class TransfersFragmentDirections private constructor() {
  private data class ToConfirmTransfer(
    public val intent: PurchaseIntent
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toConfirmTransfer

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked first, so a type implementing both interfaces is stored with
      // putParcelable. A type implementing neither fails only when the arguments are built, not
      // when the action is created.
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

  public companion object {
    public fun toEvent(eventUrl: String, event: Event? = null): NavDirections =
        NavGraphDirections.toEvent(eventUrl, event)

    public fun toConfirmTransfer(intent: PurchaseIntent): NavDirections = ToConfirmTransfer(intent)
  }
}
