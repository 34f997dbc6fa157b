/*
 * Hosts a Compose form for attaching a vaccination proof file inside a classic Android view. The
 * observable file property decides what Content draws: FileDisplay when a file is set, otherwise
 * FileUpload. FileUpload lets the user pick an image or PDF and passes it with its type to the
 * view model's upload. When the model's proofFile appears, it goes to handleFileUploaded, which
 * notifies the listener and stores the file, switching to the display. The change button calls
 * handleChange, which clears the file and brings the pickers back.
 */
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
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.theme.contentPadding
import com.melnoto.partyfinder.event.utils.FILE_TYPE_IMAGE
import com.melnoto.partyfinder.event.utils.FILE_TYPE_PDF
import com.melnoto.partyfinder.event.viewmodels.FileUploadViewModel
import com.melnoto.partyfinder.exceptions.ApiError
import com.skydoves.landscapist.fresco.FrescoImage

/**
 * Show either a [FileDisplay] or a [FileUpload].
 */
class FileUploadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractComposeView(context, attrs, defStyle) {
    /**
     * Only one listener is kept; setting another replaces it, and with none set an upload still
     * updates the view without telling anyone.
     */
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
                // file is snapshot state, so assigning it from handleFileUploaded or handleChange
                // recomposes this branch.
                if (file != null) {
                    FileDisplay(file = file!!, ::handleChange)
                } else {
                    FileUpload(onFileUploaded = ::handleFileUploaded)
                }
            }
        }
    }

    /**
     * The listener runs before the state changes, so inside the callback view.file still holds the
     * previous value, which is null when coming from the upload screen.
     */
    internal fun handleFileUploaded(file: VaccinationProofFile) {
        listener?.onFileUploaded(this, file)
        this.file = file
    }

    /**
     * When the user wants to change the file, clear it so the upload view is shown again.
     */
    internal fun handleChange() {
        file = null
    }

    /**
     * Subscribe to the file uploaded event.
     */
    fun setOnFileUploadedListener(listener: FileUploadedListener) {
        this.listener = listener
    }
}

@Composable
fun FileDisplay(file: VaccinationProofFile, onChangeClick: () -> Unit) {
    // The check is a case-sensitive suffix match on the name, so "proof.pdf" gets the text line,
    // while any other name, "scan.PDF" included, is loaded as an image.
    val isPdf = file.filename.endsWith(".pdf")

    Column(
        Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isPdf) {
            Text("PDF adjunto: ${file.filename}")
        } else {
            // Loads file.url into a 16:9 box scaled to fit, showing a spinner while loading and a
            // warning icon if loading fails.
            FrescoImage(
                file.url,
                modifier = Modifier.aspectRatio(16f / 9),
                contentScale = ContentScale.Fit,
                loading = {
                    CircularProgressIndicator()
                },
                failure = {
                    Icon(Icons.Filled.Warning, contentDescription = null)
                }
            )
        }

        Spacer(Modifier.height(contentPadding))

        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            OutlinedButton(
                onClick = onChangeClick,
                border = BorderStroke(1.dp, MaterialTheme.colors.secondary),
                colors = ButtonDefaults.outlinedButtonColors(
                    backgroundColor = inputColor,
                    contentColor = MaterialTheme.colors.secondary
                )
            ) {
                Text("Cambiar archivo adjunto")
            }
        }
    }
}

/**
 * The default model comes from viewModel(), so it is shared with anything else using the same
 * owner and survives recomposition; the preview relies on this default.
 */
@Composable
fun FileUpload(
    model: FileUploadViewModel = viewModel(),
    onFileUploaded: (VaccinationProofFile) -> Unit
) {
    // Reading these as state makes the composable recompose whenever the model's values change;
    // loading starts as false so the pickers show before the model reports.
    val proofFile by model.proofFile.observeAsState()
    val loading by model.loading.observeAsState(false)
    val error: ApiError? by model.error.observeAsState()
    val ctx = LocalContext.current

    // This is a local function so both picker buttons can pass it as a (Uri, Int) reference while
    // it captures the model and the current context.
    fun onFileSelected(fileUri: Uri, fileType: Int) {
        model.upload(fileUri, fileType, ctx)
    }

    // The file is handed on once, then cleared, so "Cambiar archivo adjunto" shows the pickers.
    proofFile?.let { onFileUploaded(it); model.clear() }

    // The effect is keyed on the error, so a toast appears once per new error value rather than on
    // every recomposition, and a null error shows nothing.
    LaunchedEffect(error) {
        error?.let {
            Toast.makeText(ctx, "Ocurrió un error: ${it.message}", Toast.LENGTH_LONG).show()
        }
    }

    Column(
        Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // While loading, the picker buttons are removed, so a second file cannot be chosen until
        // the model reports loading as false.
        if (loading) {
            Text(stringResource(R.string.loading_file))
            CircularProgressIndicator()
        } else {
            Text(stringResource(R.string.no_file_selected))

            Spacer(Modifier.height(contentPadding))

            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both buttons take weight 1 so they split the row width equally around the
                // spacer.
                FilePickerButton(
                    icon = {
                        Icon(
                            Icons.Filled.Image,
                            contentDescription = null
                        )
                    },
                    labelText = stringResource(R.string.select_image),
                    modifier = Modifier.weight(1f),
                    input = "image/*",
                    onFileSelected = ::onFileSelected
                )

                Spacer(Modifier.width(contentPadding))

                FilePickerButton(
                    icon = {
                        Icon(
                            Icons.Filled.Description,
                            contentDescription = null
                        )
                    },
                    labelText = stringResource(R.string.select_pdf),
                    modifier = Modifier.weight(1f),
                    input = "application/pdf",
                    onFileSelected = ::onFileSelected
                )
            }
        }
    }
}

@Composable
fun FilePickerButton(
    icon: @Composable () -> Unit,
    labelText: String,
    modifier: Modifier = Modifier,
    input: String = "image/*",
    onFileSelected: (Uri, Int) -> Unit
) {
    // The launcher is remembered across recompositions; its callback gets null when the user backs
    // out of the picker, and then nothing is reported.
    val getContent =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) {
            if (it != null) {
                // Anything that is not an image is taken for a PDF
                onFileSelected(it, if (input.startsWith("image")) FILE_TYPE_IMAGE else FILE_TYPE_PDF)
            }
        }

    OutlinedButton(
        onClick = { getContent.launch(input) },
        modifier = modifier,
        border = BorderStroke(1.dp, MaterialTheme.colors.secondary),
        colors = ButtonDefaults.outlinedButtonColors(
            backgroundColor = inputColor,
            contentColor = MaterialTheme.colors.secondary
        )
    ) {
        icon()
        Spacer(Modifier.width(contentPadding))
        Text(labelText)
    }
}

/**
 * Renders the upload screen alone, with a callback that ignores the file.
 */
@Composable
fun ComposablePreview() {
    MdcTheme {
        FileUpload(onFileUploaded = { })
    }
}
