/*
 * Uploads a local file as multipart form data and turns the string reply into a
 * VaccinationProofFile. The part's media type is chosen from fileType. An adapter callback bridges
 * the upload's String result to the parsed object, and errors are passed through unchanged.
 */
package com.melnoto.partyfinder.event.networking

import com.google.gson.Gson
import com.melnoto.partyfinder.event.pojos.VaccinationProofFile
import com.melnoto.partyfinder.event.utils.FILE_TYPE_IMAGE
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.ApiCallback
import com.melnoto.partyfinder.networking.BPVaccinationProofApi
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Both media types are parsed once, when the file loads, and shared by every upload.
 */
private val mediaTypeJpg = "image/jpeg".toMediaType()
private val mediaTypePdf = "application/pdf".toMediaType()

fun BPVaccinationProofApi.uploadFile(
    file: File,
    fileType: Int,
    callback: ApiCallback<VaccinationProofFile>,
) {
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    // An image is sent as a JPEG, anything else as a PDF
    builder.addFormDataPart(
        "file",
        file.name, file.asRequestBody(
            if (fileType == FILE_TYPE_IMAGE) mediaTypeJpg else mediaTypePdf
        )
    )

    // The upload reports its reply as a raw string, so this adapter does the JSON parsing for the
    // caller.
    upload("/upload", builder.build(), object : ApiCallback<String> {

        override fun onSuccessfulRequest(response: String) {
            val proofFile = Gson().fromJson(response, VaccinationProofFile::class.java)
            callback.onSuccessfulRequest(proofFile)
        }

        override fun onFailedRequest(error: ApiError) {
            // The ApiError reaches the caller as is, with no wrapping.
            callback.onFailedRequest(error)
        }
    })
}
