/*
 * Turns the image chosen for a transfer into a file and uploads it. upload() calls beginRequest()
 * and then decodes the image at imageFileUri through Fresco's pipeline. The decoded bitmap is
 * written as a compressed JPEG into the app's files directory, and that file goes to
 * BPApi.transfers.uploadTransfer with this view model as the callback. A failed decode, or a
 * bitmap that cannot become a file, ends the request through onFailedRequest with one shared
 * message. A successful upload publishes the returned Transfer through transfer.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.Transfer

import java.io.File
import java.io.FileOutputStream

class ConfirmTransferViewModel : RequestViewModel<Transfer>() {

    private val _transfer = MutableLiveData<Transfer>()
    val transfer: LiveData<Transfer>
        get() = _transfer

    /**
     * upload reads the current value when it is called, so the URI must be set before upload runs.
     */
    val imageFileUri = MutableLiveData<Uri?>(null)

    fun upload(intentId: String, message: String?, context: Context?) {
        beginRequest()
        // The subscriber's callbacks run on the UI thread because of
        // UiThreadImmediateExecutorService.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(imageFileUri.value), context).subscribe(
            object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // A null bitmap gives a null file, which is reported the same way as a failed
                    // decode.
                    val file = bitmapToFile(bitmap, context)
                    if (file == null) {
                        this@ConfirmTransferViewModel.onFailedRequest(
                            ApiError("Ocurrió un error al seleccionar tu imagen, inténtalo nuevamente.")
                        )
                    } else {
                        BPApi.transfers.uploadTransfer(file, intentId, message, this@ConfirmTransferViewModel)
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>>) {
                    this@ConfirmTransferViewModel.onFailedRequest(
                        ApiError("Ocurrió un error al seleccionar tu imagen, inténtalo nuevamente.")
                    )
                }

            },
            UiThreadImmediateExecutorService.getInstance()
        )
    }

    private fun bitmapToFile(bitmap: Bitmap?, context: Context?): File? {
        if (bitmap == null) {
            return null
        }
        // The name is always the same, so each upload overwrites the previous file. With a null
        // context the parent is null, and the path resolves as a bare relative name.
        val file = File(context?.filesDir, "image.jpg")
        val os = FileOutputStream(file)
        // A quality of 50 on the 0–100 scale trades image detail for a smaller upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os)
        os.close()
        return file
    }

    override fun onSuccessfulRequest(response: Transfer) {
        super.onSuccessfulRequest(response)
        // postValue lets the response arrive on any thread while observers still receive it on the
        // main thread.
        _transfer.postValue(response)
    }
}
