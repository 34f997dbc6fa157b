/*
 * Gives the place screen a gallery navigation direction by delegating to the event graph's shared
 * directions.
 */
package com.melnoto.partyfinder.event.ui.place

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.EventNavGraphDirections

class PlaceFragmentDirections private constructor() {
  companion object {
    fun toGallery(images: Array<String>): NavDirections =
        EventNavGraphDirections.toGallery(images)
  }
}
