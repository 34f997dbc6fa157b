/*
 * A parent fragment implements this to receive the chooser's selected image source.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

interface UploadOptionListener {
    fun onCameraSelected()

    fun onGallerySelected()
}
