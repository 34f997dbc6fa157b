/*
 * Uploads a vaccination-proof file the user picked and publishes the server's result. A PDF is
 * copied from its content Uri into a cache file and sent as is. Any other type is decoded into a
 * bitmap through Fresco, written out as a JPEG and then sent. Both paths report through this
 * model's request callbacks: a success lands in proofFile, and a decode problem goes to
 * onFailedRequest with a localized file-selection error.
 */
package com.melnoto.partyfinder.event.viewmodels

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
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.networking.uploadFile
import com.melnoto.partyfinder.event.pojos.VaccinationProofFile
import com.melnoto.partyfinder.event.utils.FILE_TYPE_PDF
import com.melnoto.partyfinder.event.utils.fileFromContentUri
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.models.RequestViewModel
import com.melnoto.partyfinder.networking.BPApi
import java.io.File
import java.io.FileOutputStream

class FileUploadViewModel : RequestViewModel<VaccinationProofFile>() {

    private val _proofFile = MutableLiveData<VaccinationProofFile>()
    val proofFile: LiveData<VaccinationProofFile> = _proofFile

    fun upload(fileUri: Uri, fileType: Int, context: Context?) {
        // With no context the call returns before beginRequest, so the request state stays
        // untouched.
        val ctx = context ?: return
        beginRequest()
        // Only the PDF code is checked. Every other fileType value takes the image path.
        if (fileType == FILE_TYPE_PDF) {
            val file = fileUri.fileFromContentUri(ctx)
            BPApi.vaccinationProof.uploadFile(file, fileType, this)
        } else {
            Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(fileUri), ctx)
                .subscribe(
                    object : BaseBitmapDataSubscriber() {
                        // The subscriber was given a UI-thread executor, so this runs on the main
                        // thread. A null bitmap makes bitmapToFile return null, which is reported
                        // as a failure.
                        override fun onNewResultImpl(bitmap: Bitmap?) {
                            val file = bitmapToFile(bitmap, ctx)
                            if (file != null) {
                                BPApi.vaccinationProof.uploadFile(file, fileType, this@FileUploadViewModel)
                            } else {
                                onFailedRequest(
                                    ApiError(
                                        ctx.getString(R.string.error_selecting_file)
                                    )
                                )
                            }
                        }

                        // Decode failures end the request with the same file-selection error as a
                        // missing bitmap.
                        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            onFailedRequest(
                                ApiError(
                                    ctx.getString(R.string.error_selecting_file)
                                )
                            )
                        }
                    },
                    UiThreadImmediateExecutorService.getInstance()
                )
        }
    }

    private fun bitmapToFile(bitmap: Bitmap?, context: Context?): File? {
        bitmap ?: return null
        // The name is fixed, so each image upload overwrites the previous JPEG in filesDir.
        val file = File(context?.filesDir, "android-image.jpg")
        val stream = FileOutputStream(file)
        // Quality 50 on the 0–100 JPEG scale keeps the upload smaller at some cost in detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        stream.close()
        return file
    }

    /**
     * Forgets the uploaded file once the view has taken it.
     */
    fun clear() = _proofFile.postValue(null)

    override fun onSuccessfulRequest(response: VaccinationProofFile) {
        super.onSuccessfulRequest(response)
        // postValue lets the network callback publish from any thread. The view is expected to
        // call clear afterwards so the same file is not handled twice.
        _proofFile.postValue(response)
    }
}
