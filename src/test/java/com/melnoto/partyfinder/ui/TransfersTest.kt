/*
 * Robolectric tests of the transfer flow: open the transfers screen, pick a pending purchase from
 * the dialog that the add button opens, then attach a voucher from the gallery or the camera and
 * check the screen that follows. Each test calls install before openConfirmTransfer, so an
 * activity already answers the action the screen will start. openConfirmTransfer sets main and
 * controller, which chooseUpload and startedForResult then read. Results go back to the app by
 * passing the intent found by startedForResult to receiveResult.
 */
package com.melnoto.partyfinder.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.leaveScreenNow
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.transfers.TransfersFragment
import com.melnoto.partyfinder.ui.transfers.confirm.ConfirmTransferFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransfersTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity
    /**
     * Kept so a test can recreate the activity; after that, main must be read from it again.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Opens Transfers, lists the purchase intents from the add button and chooses the pending one.
     */
    private fun openConfirmTransfer() {
        controller = rule.openMainController()
        main = controller.get()
        main.shownFragment().findNavController().navigate(R.id.transfersFragment)
        // The add button is clicked only once the screen shows the approved label.
        rule.waitUntil { main.getString(R.string.approved) in main.window.decorView.texts() }
        main.findViewById<View>(R.id.addTransferFab).performClick()
        // The purchase list is read from the window of the latest dialog, the one the add button
        // opened.
        val intents = ShadowDialog.getLatestDialog().window!!.decorView
        rule.waitUntil { "Compra para Taller de Fotografía Urbana" in intents.texts() }
        intents.clickText("Compra para Taller de Fotografía Urbana")
        rule.waitUntil { main.shownFragment() is ConfirmTransferFragment }
    }

    /**
     * Picks the upload option; TedPermission asks in its own activity, where the user allows it.
     */
    private fun chooseUpload(button: Int, permission: String) {
        main.findViewById<View>(R.id.uploadImg).performClick()
        rule.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(button) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
        // The permission is granted before the next started activity is run, so that activity
        // finds it already held; the !! fails the test if nothing was started.
        shadowOf(rule.app).grantPermissions(permission)
        rule.start<Activity>(rule.nextStarted()!!)
    }

    /**
     * An app on the device that answers the given action.
     */
    private fun install(action: String, type: String? = null) {
        // The package name comes from the action, so each action gets its own activity; for
        // example, ACTION_PICK gives the package "com.example.android.intent.action.PICK".
        val app = ComponentName("com.example.$action", "com.example.Main")
        shadowOf(rule.app.packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(action).apply {
                // Implicit intents sent with startActivity only match filters that have
                // CATEGORY_DEFAULT. A MIME type is added only when one is given, so the camera's
                // filter has none.
                addCategory(Intent.CATEGORY_DEFAULT)
                type?.let { addDataType(it) }
            })
        }
    }

    /**
     * Takes started-for-result intents one at a time and drops any whose action differs. When none
     * are left, the sequence ends and first throws NoSuchElementException.
     */
    private fun startedForResult(action: String) =
        generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.intent.action == action }

    @Test
    fun aVoucherFromTheGalleryIsSentAndListedAsPending() {
        install(Intent.ACTION_PICK, "image/*")
        openConfirmTransfer()
        chooseUpload(R.id.galleryBtn, Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = File(rule.app.cacheDir, "voucher.png")
        // A real 40 by 40 PNG is written, so the returned file Uri points to an image that can be
        // decoded.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val pick = startedForResult(Intent.ACTION_PICK)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))

        val send = main.findViewById<Button>(R.id.sendBtn)
        // The send button is checked only after the picked image has been delivered.
        assertTrue(send.isEnabled)
        main.findViewById<TextInputLayout>(R.id.messageField).editText!!.setText("Pago del taller")
        send.performClick()
        // Waits for the flow to return to the transfers list and show the pending label.
        rule.waitUntil { main.shownFragment() is TransfersFragment && main.getString(R.string.pending) in main.window.decorView.texts() }
        assertTrue("Taller de Fotografía Urbana" in main.window.decorView.texts())

        // the purchase intents fail to load after the user has left the screen: the toast still says why
        rule.server.stop()
        // The count is taken first, so the wait below passes only on a toast shown after the
        // click.
        val toasts = ShadowToast.shownToastCount()
        main.findViewById<View>(R.id.addTransferFab).performClick()
        // The screen is left right after the click, before the failed load can answer.
        main.leaveScreenNow()
        rule.waitUntil { ShadowToast.shownToastCount() > toasts }
    }

    @Test
    fun theCameraWritesItsPhotoThroughTheFileProvider() {
        install(MediaStore.ACTION_IMAGE_CAPTURE)
        openConfirmTransfer()
        chooseUpload(R.id.cameraBtn, Manifest.permission.CAMERA)
        val capture = startedForResult(MediaStore.ACTION_IMAGE_CAPTURE)
        // The output Uri is read from the intent the app sent to the camera.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.melnoto.partyfinder.fileprovider", output.authority)
        // rotated while the camera app is open
        controller.recreate()
        // controller.get() now returns the recreated activity; the old main would no longer be the
        // one on screen.
        main = controller.get()
        // The result carries no data, because the photo goes to the EXTRA_OUTPUT Uri given in the
        // request.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null)
        rule.waitUntil { true }
        assertTrue(main.findViewById<Button>(R.id.sendBtn).isEnabled)
    }
}
