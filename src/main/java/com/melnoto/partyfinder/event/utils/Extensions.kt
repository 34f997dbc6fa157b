/*
 * Copies the content behind a Uri into the app cache so it can be handled as a plain File, naming
 * the copy after the extension that the content resolver's MIME type maps to.
 */
package com.melnoto.partyfinder.event.utils

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

fun Uri.fileFromContentUri(context: Context): File {
    val extension = getFileExtension(context)
    // The name is fixed, so each call overwrites the previous copy. A PDF gives
    // "android-document.pdf", and with no extension the name has no dot.
    val fileName = "android-document${if (extension != null) ".${extension}" else ""}"
    val file = File(context.cacheDir, fileName)
    file.createNewFile()
    try {
        FileOutputStream(file).use { outputStream ->
            context.contentResolver.openInputStream(this)?.use { inputStream ->
                inputStream.copy(outputStream)
            }
            outputStream.flush()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return file
}

fun Uri.getFileExtension(context: Context): String? {
    val mimeType = context.contentResolver.getType(this)
    // A null or unmapped MIME type gives a null extension.
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
}

private fun InputStream.copy(target: OutputStream) {
    val buf = ByteArray(8192)
    var length: Int
    // Copying stops as soon as read returns 0 or -1.
    while (read(buf).also { length = it } > 0) {
        target.write(buf, 0, length)
    }
}
