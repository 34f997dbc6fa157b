/*
 * Callback for a press on the event's map.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

interface EventMapListener {
  fun onMapPressed()
}
