/*
 * Offers the gallery navigation action by passing the image array to the graph-level directions.
 */
package com.melnoto.partyfinder.event.ui.gallery

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.EventNavGraphDirections

class GalleryFragmentDirections private constructor() {
  companion object {
    public fun toGallery(images: Array<String>): NavDirections = EventNavGraphDirections.toGallery(images)
  }
}
