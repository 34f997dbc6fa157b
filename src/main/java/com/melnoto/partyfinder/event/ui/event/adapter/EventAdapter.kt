package com.melnoto.partyfinder.event.ui.event.adapter

import android.content.Context
import androidx.recyclerview.widget.ConcatAdapter
import com.melnoto.partyfinder.event.pojos.Update
import com.melnoto.partyfinder.pojos.Event

/**
 * Bundles the section adapters for the event screen.
 */
class EventAdapter(context: Context, listener: EventAdapterListener) {

  private val eventDetailsAdapter: EventDetailsAdapter = EventDetailsAdapter(context, listener)
  private val placeAdapter: PlaceAdapter = PlaceAdapter(context, listener)
  private val onlineAdapter: OnlineAdapter = OnlineAdapter(context)
  private val hostAdapter: HostAdapter = HostAdapter(context)
  private val updatesAdapter: UpdateListAdapter = UpdateListAdapter(context, listener)

  /**
   * The ConcatAdapter is built once, on first access. Sections appear in this order: details,
   * place, online, host, updates.
   */
  val adapter: ConcatAdapter by lazy {
    ConcatAdapter(eventDetailsAdapter, placeAdapter, onlineAdapter, hostAdapter, updatesAdapter)
  }

  // Write-only: the value is passed on to the child adapters and not kept here
  var event: Event?
    get() = null
    set(value) {
      // A null event is still passed on, so each section gets null rather than keeping the
      // previous event.
      eventDetailsAdapter.updateEvent(value)
      placeAdapter.updatePlace(value?.place, value?.location, value?.online)
      onlineAdapter.updateOnline(value?.online)
      hostAdapter.updateHost(value?.host)
      // The updates section receives the host too, not only the host card.
      updatesAdapter.eventHost = value?.host
    }

  // Write-only: the list is passed on to the updates adapter and not kept here
  var updates: List<Update>
    get() = emptyList()
    set(value) {
      updatesAdapter.updateList(value)
    }

}
