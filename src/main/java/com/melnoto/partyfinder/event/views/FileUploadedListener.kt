package com.melnoto.partyfinder.event.views

import com.melnoto.partyfinder.event.pojos.VaccinationProofFile

/**
 * Implement this interface to determine when the user has uploaded a file.
 */
interface FileUploadedListener {
    /**
     * Called before the view switches to showing the uploaded file.
     */
    fun onFileUploaded(view: FileUploadView, value: VaccinationProofFile)
}
