/*
 * Offers one action from this screen to the gallery, passing the image strings to the graph-level
 * action.
 */
package com.melnoto.partyfinder.event.ui.description

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.event.EventNavGraphDirections

class DescriptionFragmentDirections private constructor() {
    companion object {
        fun toGallery(images: Array<String>): NavDirections =
            EventNavGraphDirections.toGallery(images)
    }
}
