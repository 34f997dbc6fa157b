/*
 * Builds the navigation actions that leave the payment screen. toDiscount carries only an action
 * id. toSuccess and toPagoEfectivoDetail pack their values into a Bundle under fixed keys when
 * navigation reads their arguments. The last two delegate to the purchase graph's global actions.
 * The private constructor leaves the companion functions as the only entry points.
 */
package com.melnoto.partyfinder.event.ui.payment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.PurchaseNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Ticket

import java.io.Serializable
import java.util.Arrays

class PaymentFragmentDirections private constructor() {
  companion object {
    fun toDiscount(): NavDirections = ActionOnlyNavDirections(R.id.toDiscount)

    fun toSuccess(tickets: Array<Ticket>, event: Event): NavDirections =
        ToSuccess(tickets, event)

    fun toPagoEfectivoDetail(intent: PurchaseIntent): NavDirections =
        ToPagoEfectivoDetail(intent)

    fun globalToConfirmTransfer(intent: PurchaseIntent): NavDirections =
        PurchaseNavGraphDirections.globalToConfirmTransfer(intent)

    fun toGallery(images: Array<String>): NavDirections =
        PurchaseNavGraphDirections.toGallery(images)
  }

  /**
   * The Bundle keys "tickets" and "event" must match the argument names the success destination
   * reads.
   */
  private data class ToSuccess(
    val tickets: Array<Ticket>,
    val event: Event
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toSuccess

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putParcelableArray("tickets", this.tickets)
      // The check is on the declared class, not the instance, and Parcelable wins when a class is
      // both. If Event is neither, the exception surfaces when navigation reads the arguments, not
      // when the action is built.
      if (Parcelable::class.java.isAssignableFrom(Event::class.java)) {
        result.putParcelable("event", this.event as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Event::class.java)) {
        result.putSerializable("event", this.event as Serializable)
      } else {
        throw UnsupportedOperationException(Event::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToSuccess) return false
      if (this.tickets !== other.tickets) return false
      if (this.event != other.event) return false
      return true
    }

    override fun hashCode(): Int {
      // Combines the array's content hash with the event's using the usual 31 multiplier.
      var result = Arrays.hashCode(tickets)
      result = 31 * result + event.hashCode()
      return result
    }

    /**
     * Arrays.toString prints the tickets themselves rather than the array's identity.
     */
    override fun toString(): String =
        "ToSuccess(tickets=${Arrays.toString(tickets)}, event=$event)"
  }

  private data class ToPagoEfectivoDetail(
    val intent: PurchaseIntent
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPagoEfectivoDetail

    /**
     * Same packing as ToSuccess: the intent goes in under "intent" as Parcelable or Serializable,
     * or the exception is thrown.
     */
    override fun getArguments(): Bundle {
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

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other !is ToPagoEfectivoDetail) return false
      if (this.intent != other.intent) return false
      return true
    }

    override fun hashCode(): Int {
      var result = intent.hashCode()
      return result
    }

    override fun toString(): String =
        "ToPagoEfectivoDetail(intent=$intent)"
  }
}
