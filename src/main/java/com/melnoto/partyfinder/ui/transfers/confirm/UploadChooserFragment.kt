/*
 * Shows a bottom sheet with a camera button and a gallery button and passes the user's choice to
 * the parent fragment. onAttach captures the listener and onDetach clears it. If the parent does
 * not implement UploadOptionListener, a tap only dismisses the sheet.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

import android.app.Dialog
import android.content.Context
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melnoto.partyfinder.R

class UploadChooserFragment : BottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): UploadChooserFragment {
            return UploadChooserFragment()
        }
    }

    private var listener: UploadOptionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the parent fragment is checked, not the activity. The as? cast gives null instead
        // of throwing.
        this.listener = (this.parentFragment as? UploadOptionListener)
    }

    override fun onDetach() {
        super.onDetach()
        this.listener = null
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The view is inflated without a parent and set directly as the dialog's content.
        val contentView = View.inflate(context, R.layout.fragment_upload_chooser, null)
        contentView.findViewById<View>(R.id.cameraBtn).setOnClickListener {
            this.listener?.onCameraSelected()
            dismiss()
        }
        contentView.findViewById<View>(R.id.galleryBtn).setOnClickListener {
            this.listener?.onGallerySelected()
            dismiss()
        }
        dialog.setContentView(contentView)
    }
}
