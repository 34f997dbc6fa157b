/*
 * Lets the user attach a proof image to a purchase intent and send it with an optional message.
 * The screen shows the intent's event, tickets and total from the navigation argument. Tapping the
 * image opens a chooser, whose camera or gallery callback asks for the matching permission and
 * then starts the external activity. onActivityResult turns the result into the view model's
 * imageFileUri, which fills the preview and enables sending. Sending calls the view model's
 * upload, and a non-null transfer from it is returned to the previous screen with
 * setNavigationResult before navigating up.
 */
package com.melnoto.partyfinder.ui.transfers.confirm

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.textfield.TextInputLayout
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.utils.getTicketList
import com.melnoto.partyfinder.utils.setNavigationResult
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick; the two
 * values only need to differ.
 */
private const val CAMERA_REQUEST = 100
private const val GALLERY_REQUEST = 200
private const val UPLOAD_TAG = "IMAGE_UPLOAD_FRAGMENT"
/**
 * Bundle key under which currentPhotoPath is saved and restored.
 */
private const val PHOTO_PATH = "PHOTO_PATH"

class ConfirmTransferFragment : Fragment(R.layout.fragment_confirm_transfer), UploadOptionListener {

    private val args: ConfirmTransferFragmentArgs by navArgs()

    private lateinit var viewModel: ConfirmTransferViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The camera's target survives this fragment being recreated while the camera is open.
        savedInstanceState?.getString(PHOTO_PATH)?.let { currentPhotoPath = it }

        viewModel = ViewModelProvider(this).get(ConfirmTransferViewModel::class.java)

        // Sending is enabled only while a URI is set, so a send cannot start before an image is
        // chosen.
        viewModel.imageFileUri.observe(viewLifecycleOwner) {
            requireView().findViewById<SimpleDraweeView>(R.id.uploadImg).setImageURI(it, null)

            requireView().findViewById<Button>(R.id.sendBtn).isEnabled = it != null
        }

        // The progress bar and the send button swap visibility, so the button cannot be tapped
        // again while a request runs.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.sendBtn).visibility = View.GONE
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<Button>(R.id.sendBtn).visibility = View.VISIBLE
            }
        }

        viewModel.transfer.observe(viewLifecycleOwner) {
            it?.let {
                Toast.makeText(context, "Tu comprobante fue recibido con éxito, se te notificará por email cuando tus entradas hayan sido acreditadas.", Toast.LENGTH_LONG).show()

                // The transfer is handed back carrying the purchase intent this screen was opened
                // with.
                it.intent = args.intent

                // The result is set before navigating up so the previous screen can read it when
                // it returns.
                setNavigationResult(it)

                findNavController().navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        with(requireView().findViewById<Toolbar>(R.id.toolbar)) {
            setupWithNavController(navController, appBarConfiguration)
        }

        requireView().findViewById<TextView>(R.id.titleTxt).text = args.intent.event.title
        requireView().findViewById<TextView>(R.id.ticketsTxt).text = getTicketList(args.intent.tickets, args.intent.event)
        // The dollar_price string resource receives the intent's total as its format argument.
        requireView().findViewById<TextView>(R.id.totalTxt).text = getString(R.string.dollar_price, args.intent.total)

        requireView().findViewById<SimpleDraweeView>(R.id.uploadImg).setOnClickListener {
            val sheet = UploadChooserFragment.newInstance()
            sheet.show(childFragmentManager, UPLOAD_TAG)
        }

        requireView().findViewById<Button>(R.id.sendBtn).setOnClickListener {
            // The message is read when the button is tapped and is null when the field has no edit
            // text; the intent id identifies what the image is sent for.
            viewModel.upload(args.intent.id, requireView().findViewById<TextInputLayout>(R.id.messageField).editText?.text?.toString(), context)
        }
    }

    /**
     * Runs after READ_EXTERNAL_STORAGE is granted and opens an image picker; a denial only shows a
     * toast.
     */
    private val galleryPermissionListener = object: PermissionListener {
        override fun onPermissionGranted() {
            val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickPhoto.type = "image/*"

            if (pickPhoto.resolveActivity(requireContext().packageManager) != null) {
                // GALLERY_REQUEST marks a gallery pick in onActivityResult. Nothing happens when
                // no app can handle the pick.
                startActivityForResult(pickPhoto , GALLERY_REQUEST)
            }
        }

        override fun onPermissionDenied(deniedPermissions: List<String>) {
            Toast.makeText(context, R.string.storage_permission_denied, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs after the camera permission is granted. It creates the target file first, then passes a
     * FileProvider URI as EXTRA_OUTPUT so the camera app can write into this app's own files
     * directory.
     */
    private val cameraPermissionListener = object: PermissionListener {
        override fun onPermissionGranted() {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    Toast.makeText(context, "Ocurrió un error al detectar la foto.", Toast.LENGTH_SHORT).show()

                    // Returns from onPermissionGranted, so no camera is started without a target
                    // file.
                    return
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        "com.melnoto.partyfinder.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // CAMERA_REQUEST marks a camera capture. The photo is written to photoURI,
                    // so the image is read back from currentPhotoPath rather than from the result
                    // intent.
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST)
                }
            }
        }

        override fun onPermissionDenied(deniedPermissions: List<String>) {
            Toast.makeText(context, R.string.camera_permission_denied, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The listener passed here decides what happens on grant or denial of CAMERA.
     */
    override fun onCameraSelected() {
        TedPermission.create()
            .setPermissionListener(cameraPermissionListener)
            .setDeniedMessage(R.string.camera_permission_denied_message)
            .setPermissions(Manifest.permission.CAMERA)
            .check()
    }

    override fun onGallerySelected() {
        TedPermission.create()
            .setPermissionListener(galleryPermissionListener)
            .setDeniedMessage(R.string.storage_permission_denied_message)
            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            .check()
    }

    /**
     * The file: path of the last file created for a camera capture. It is set in createImageFile
     * and read in onActivityResult, so it is saved with the instance state to survive recreation.
     */
    private var currentPhotoPath: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PHOTO_PATH, currentPhotoPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultIntent)

        // Cancelled or failed results leave the current image unchanged. An OK result with an
        // unknown request code clears the image and disables sending.
        if (resultCode == Activity.RESULT_OK) {
            viewModel.imageFileUri.value = when (requestCode) {
                CAMERA_REQUEST -> {
                    // A null path gives a null URI, which disables sending.
                    currentPhotoPath?.let { Uri.parse(it) }
                }

                GALLERY_REQUEST -> {
                    // The picked image's content URI comes from the result intent's data.
                    resultIntent?.data
                }
                else -> null
            }
        }
    }

    /**
     * Names the file from the current time in yyyyMMdd_HHmmss form using Locale.ROOT, so the
     * digits stay ASCII whatever the device locale. createTempFile inserts its own unique part
     * between the prefix and ".jpg", so two captures in the same second still get distinct files.
     * Throws IOException when the file cannot be created.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
        // getExternalFilesDir can return null when external storage is unavailable; createTempFile
        // then falls back to the system temporary directory.
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_BuenPlan",
            ".jpg",
            storageDir
        ).apply {
            // Save a file: path to read the captured photo back in onActivityResult
            currentPhotoPath = "file:${absolutePath}"
        }
    }
}
