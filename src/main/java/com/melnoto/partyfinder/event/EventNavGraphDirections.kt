/*
 * Builds the navigation action to the gallery destination, with the image list carried in a Bundle
 * under the "images" key.
 */
package com.melnoto.partyfinder.event

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melnoto.partyfinder.event.R

class EventNavGraphDirections private constructor() {
  private data class ToGallery(
    val images: Array<String>
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toGallery

    /**
     * A new Bundle is built on every call, so callers may change the returned one without
     * affecting later calls.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putStringArray("images", this.images)
      return result
    }
  }

  companion object {
    fun toGallery(images: Array<String>): NavDirections = ToGallery(images)
  }
}
