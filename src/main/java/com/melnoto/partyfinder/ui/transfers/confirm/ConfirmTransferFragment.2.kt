package com.melnoto.partyfinder.ui.transfers.confirm

/**
 * Request codes tell camera results apart from gallery results, so they must differ.
 */
private const val CAMERA_REQUEST = 100
private const val GALLERY_REQUEST = 200
private const val UPLOAD_TAG = "IMAGE_UPLOAD_FRAGMENT"
