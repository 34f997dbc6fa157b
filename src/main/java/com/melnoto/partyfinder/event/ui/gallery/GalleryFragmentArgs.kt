/*
 * Holds the gallery's one required navigation argument, a non-null array of image URLs. toBundle
 * stores it in a Bundle under the "images" key, and fromBundle reads it back from there.
 */
package com.melnoto.partyfinder.event.ui.gallery

import android.os.Bundle

import androidx.navigation.NavArgs

data class GalleryFragmentArgs(
    val images: Array<String>
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putStringArray("images", this.images)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
            // The class loader is set before any read so the Bundle unparcels its contents with
            // this class's loader.
            bundle.classLoader = GalleryFragmentArgs::class.java.classLoader
            val __images : Array<String>?
            if (bundle.containsKey("images")) {
                __images = bundle.getStringArray("images")
                if (__images == null) {
                    throw IllegalArgumentException("Argument \"images\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"images\" is missing and does not have an android:defaultValue")
            }
            return GalleryFragmentArgs(__images)
        }
    }
}
