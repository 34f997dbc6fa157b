/*
 * Codes for upload file types; the upload code checks only for PDF and treats every other value as
 * an image.
 */
package com.melnoto.partyfinder.event.utils

const val FILE_TYPE_IMAGE = 1
const val FILE_TYPE_PDF = 2
