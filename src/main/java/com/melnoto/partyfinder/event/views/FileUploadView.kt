package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp

import com.google.android.material.composethemeadapter.MdcTheme
import com.melnoto.partyfinder.event.pojos.VaccinationProofFile
import com.melnoto.partyfinder.event.theme.inputColor

/**
 * Show either a [FileDisplay] or a [FileUpload].
 */
class FileUploadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    private var listener: FileUploadedListener? = null

    /**
     * The included file.
     */
    var file: VaccinationProofFile? by mutableStateOf(null)

    @Composable
    override fun Content() {
        MdcTheme {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = inputColor
            ) {
                // file is Compose state, so each assignment recomposes and switches between the
                // display and upload views.
                if (file != null) {
                    FileDisplay(file = file!!, ::handleChange)
                } else {
                    FileUpload(onFileUploaded = ::handleFileUploaded)
                }
            }
        }
    }

    internal fun handleFileUploaded(file: VaccinationProofFile) {
        // The listener runs before file is set, so during the callback the view still shows the
        // upload state.
        listener?.onFileUploaded(this, file)
        this.file = file
    }

    /**
     * When the user wants to change the file, clear it so the upload view is shown again.
     */
    internal fun handleChange() {
        // Does not notify the listener. It only hears about the next upload.
        file = null
    }

    /**
     * Subscribe to the file uploaded event.
     */
    fun setOnFileUploadedListener(listener: FileUploadedListener) {
        // Holds a single listener, so a new one replaces the previous one.
        this.listener = listener
    }
}
