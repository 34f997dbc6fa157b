/*
 * Follows a purchase from the event page's buy button to a prepared payment intent, on the event
 * activity under Robolectric. The tests choose tickets and donations and read the summary and
 * subtotal, fill the vaccination proof step from saved proofs and from a form with an uploaded
 * file, and price the intent on the payment screen with and without discount codes.
 * PurchaseScreens opens the event and moves between steps, while the helpers here read texts of
 * the fragment on show and the rows of the summary list. Rows are looked up anew after each
 * change, and the main looper is idled before anything is read.
 */
package com.melnoto.partyfinder.event

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.event.ui.payment.transfer.TransferPaymentFragment
import com.melnoto.partyfinder.event.viewmodels.SavedProofViewModel
import com.melnoto.partyfinder.event.views.FileUploadView
import com.melnoto.partyfinder.event.views.SavedProofsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** From the event page's buy button to a prepared intent: tickets, the steps the event asks for, payment. */
@RunWith(RobolectricTestRunner::class)
class PurchaseFlowTest {
    @get:Rule
    val rule = AppRule()
    private val p = PurchaseScreens(rule)

    /**
     * Reads a TextView of the fragment on show, so it follows whichever step is current.
     */
    private fun shown(id: Int) = p.screens.view<TextView>(id).text.toString()
    /**
     * The ticket text of each summary row, in order; an empty summary gives an empty list.
     */
    private fun summary() = (0 until p.screens.view<RecyclerView>(R.id.summaryRecycler).adapter!!.itemCount)
        .map { p.row(R.id.summaryRecycler, it).text(R.id.selectedTicketTxt) }

    @Test
    fun ticketsUpToTheirLimitSoldOutRowsAndDonationsMakeTheSummary() {
        p.buy("festival-electronico-online")
        // Nothing is chosen yet, so continue is off.
        assertFalse(p.screens.view<Button>(R.id.continueBtn).isEnabled)
        // Row 2 is sold out: its label shows and its add button is off.
        val soldOut = p.row(R.id.selectTicketsRecycler, 2)
        assertEquals(listOf("Backstage virtual", View.VISIBLE, false),
            listOf(soldOut.text(R.id.nameTxt), soldOut.findViewById<View>(R.id.soldOutTxt).visibility, soldOut.findViewById<View>(R.id.addBtn).isEnabled))
        // streaming: five at most
        repeat(6) { p.row(R.id.selectTicketsRecycler, 0).findViewById<View>(R.id.addBtn).performClick() }
        p.screens.idle()
        assertEquals(listOf("5x Acceso streaming"), summary())

        // a donation by its chip, then a typed amount, which checks the chip below it
        fun chips() = p.row(R.id.selectTicketsRecycler, 1).findViewById<ChipGroup>(R.id.donationChipGroup).children.map { it as Chip }.toList()
        assertEquals(listOf("$5.00", "$10.00", "$20.00"), chips().map { it.text.toString() })
        // The $10.00 chip adds a donation of 10: five passes at $5 plus 10 make $35.00.
        chips()[1].performClick()
        p.screens.idle()
        assertEquals(listOf("5x Acceso streaming", "1x Aporte voluntario"), summary())
        assertEquals("$35.00", shown(R.id.subtotalTxt))
        // A typed 7.5, confirmed with the Done action, replaces the chip's amount: 25 + 7.5 =
        // 32.50.
        p.row(R.id.selectTicketsRecycler, 1).findViewById<EditText>(R.id.donationField).run { setText("7.5"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        p.screens.idle()
        assertEquals("$32.50", shown(R.id.subtotalTxt))
        // Only the $5.00 chip, the highest at or below 7.5, is now checked.
        assertEquals(listOf(true, false, false), chips().map { it.isChecked })

        // the summary takes tickets away and adds them, but not donations
        assertFalse(p.row(R.id.summaryRecycler, 1).findViewById<View>(R.id.addBtn).isEnabled)
        // Subtracting on the donation row removes it entirely; subtracting on the streaming row
        // takes one pass off.
        p.row(R.id.summaryRecycler, 1).findViewById<View>(R.id.subtractBtn).performClick()
        p.row(R.id.summaryRecycler, 0).findViewById<View>(R.id.subtractBtn).performClick()
        p.screens.idle()
        assertEquals(listOf("4x Acceso streaming"), summary())
        // Four passes at $5 give $20.00.
        assertEquals("$20.00", shown(R.id.subtotalTxt))
        p.click(R.id.continueBtn)
        assertEquals("4x Acceso streaming", shown(R.id.summaryTxt))
        // The card form shows the same $20.00 subtotal.
        assertEquals("$20.00", p.choose("kushki")!!.requireView().text(R.id.subtotalTxt))
    }

    /** Taps the file button of the upload view and answers the picker with the file. */
    private fun upload(view: FileUploadView, button: String, file: File) {
        // The button's node appears only once the view is ready, hence the wait.
        rule.waitUntil { button in view.nodes() }
        view.tap(button)
        val activity = p.screens.activity
        // The tap starts a picker for a result; this reads the intent it started.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Answers that request with OK and the file's URI, as a picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun vaccinationProofsComeFromTheSavedOnesOrAFormWithItsFile() {
        // This event's purchase goes to the vaccination proof step before payment.
        p.buy("fiesta-ano-nuevo-andino", 0, 0)
        p.click(R.id.continueBtn)
        assertEquals("vaccinationProofFragment", p.screens.destination)
        // The step's pages are its child fragments, found by the tags f0, f1 and f2.
        val step = p.screens.fragment
        fun page(i: Int): Fragment = step.childFragmentManager.findFragmentByTag("f$i")!!
        fun Fragment.field(id: Int): EditText = requireView().findViewById<TextInputLayout>(id).editText!!

        // the disclaimer lists the saved proofs to pick
        val saved = page(0).requireView().findViewById<SavedProofsView>(R.id.savedProofsView)
        // Waits for the saved proofs to load into the list.
        rule.waitUntil { "María Andrade Vacuna" in saved.nodes() }
        saved.tap("María Andrade Vacuna")
        p.screens.idle()
        // One of the two proofs is now taken from the saved ones.
        assertTrue("1 de 2 certificados elegidos" in saved.nodes())
        p.click(R.id.nextBtn)
        // Page 1 is filled from the chosen saved proof, with its name and id number.
        assertEquals(listOf("1 de 2", "María Andrade", "1710034065"),
            listOf(shown(R.id.indicatorTxt), page(1).field(R.id.nameField).text.toString(), page(1).field(R.id.idNumberField).text.toString()))
        p.click(R.id.nextBtn)

        // the second form is checked, then filled
        p.click(R.id.continueBtn)
        // The second form is still empty, so continue shows the toast and the step stays.
        assertEquals("Revisa los campos marcados antes de continuar.", ShadowToast.getTextOfLatestToast())
        val form = page(2)
        fun type(id: Int, text: String) = form.field(id).run { requestFocus(); setText(text); clearFocus() }
        type(R.id.nameField, "Pedro Andrade")
        type(R.id.phoneField, "12")
        // The phone is checked when focus leaves it.
        assertEquals("Ingrese un número de teléfono válido.", form.requireView().findViewById<TextInputLayout>(R.id.phoneField).error)
        type(R.id.phoneField, "0987654321")
        form.requireView().findViewById<RadioButton>(R.id.idPassportRadio).performClick()
        // Choosing passport turns the id number field into a passport number field.
        assertEquals("Número de pasaporte", form.requireView().findViewById<TextInputLayout>(R.id.idNumberField).hint)
        type(R.id.idNumberField, "AB123456")
        // Clicking the birthday field opens a MaterialDatePicker as the form's only child
        // fragment.
        form.field(R.id.birthdayField).performClick()
        p.screens.idle()
        val picker = form.childFragmentManager.fragments.single() as MaterialDatePicker<*>
        // The day grid is found among the dialog's views by the simple name of its class.
        val days = picker.requireDialog().window!!.decorView.allViews.first { it.javaClass.simpleName == "MaterialCalendarGridView" } as GridView
        // Clicks grid position 15, which picks whatever date sits there in the month shown.
        days.performItemClick(days, 15, 0)
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
        // Since the date depends on the month shown, only its yyyy-MM-dd form is checked.
        assertTrue(form.field(R.id.birthdayField).text.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))

        // a photo, then a PDF in its place
        val files = form.requireView().findViewById<FileUploadView>(R.id.fileUploadView)
        val photo = File(rule.app.cacheDir, "carnet.png")
        // Writes a 40 × 40 PNG to pick as the photo.
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        upload(files, "Imagen", photo)
        rule.waitUntil { files.file != null }
        // The attached photo's name ends in .jpg, although the picked file is a .png.
        assertTrue(files.file!!.filename.endsWith(".jpg"))
        // Changing the attachment brings the file buttons back for the PDF.
        files.tap("Cambiar archivo adjunto")
        val pdf = File(rule.app.cacheDir, "carnet.pdf").apply { writeText("%PDF-1.4 carnet") }
        upload(files, "PDF", pdf)
        // The PDF is shown by a label that names its file.
        rule.waitUntil { files.nodes().keys.any { it.startsWith("PDF adjunto: ") && it.endsWith(".pdf") } }
        // The save box is checked at this point.
        assertTrue(form.requireView().findViewById<CheckBox>(R.id.saveCheckBox).isChecked)
        p.click(R.id.continueBtn)
        // With the form valid, continue reaches payment.
        assertEquals("paymentFragment", p.screens.destination)

        // the server takes both proofs with the intent and keeps the one to save
        assertTrue(p.choose("transfer") is TransferPaymentFragment)
        // A separate SavedProofViewModel asks the server for the saved proofs afresh.
        val proofs = SavedProofViewModel().apply { requestSavedProofs() }
        rule.waitUntil { proofs.savedProofs.value != null }
        // Pedro Andrade's proof now sits beside the one saved before.
        assertEquals(listOf("María Andrade", "Pedro Andrade"), proofs.savedProofs.value!!.map { it.name })
    }

    @Test
    fun paymentOffersTheEventsMethodsAndPricesTheIntentWithTheDiscount() {
        p.buy("noche-de-rock-la-carolina", 0, 0)
        p.click(R.id.continueBtn)
        // Two General tickets make the summary.
        assertEquals("2x General", shown(R.id.summaryTxt))
        val card = "Tarjeta de Crédito / Débito "
        // Seven method rows, in which each of the two card labels appears twice.
        assertEquals(listOf(card + "Ecuador", card + "Internacional", card + "Ecuador", card + "Internacional", "Transferencia", "PagoEfectivo", "PayPal"),
            (0 until 7).map { p.row(R.id.paymentRecycler, it).text(R.id.paymentRadioBtn) })
        // Each call chooses kushki again, checks that its row is the selected one, and returns
        // only the visible price rows, so the discount row is absent while no code applies.
        fun table(): List<String> {
            val form = p.choose("kushki")!!.requireView()
            assertTrue(p.row(R.id.paymentRecycler, 0).findViewById<RadioButton>(R.id.paymentRadioBtn).isChecked)
            return listOf(R.id.subtotalTxt, R.id.discountTxt, R.id.extraFeeTxt, R.id.totalTxt)
                .map { form.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }
        }
        // No code: 30.00 + 1.50 = 31.50.
        assertEquals(listOf("$30.00", "$1.50", "$31.50"), table())

        // each code on the discount card is priced in a new intent
        fun code(code: String) {
            // Applies the code through the discount card and waits for payment, then checks that
            // the card shows the code and no method form is open.
            p.click(R.id.discountCard)
            p.screens.view<TextInputLayout>(R.id.codeField).editText!!.setText(code)
            p.click(R.id.applyBtn)
            rule.waitUntil { p.screens.destination == "paymentFragment" }
            p.screens.idle()
            assertEquals(listOf(code, null), listOf(shown(R.id.discountTitleTxt), p.form))
        }
        code("FIESTA10")
        // FIESTA10: 30.00 − 3.00 + 1.35 = 28.35; the fee drops with the discount, since 1.35 is 5%
        // of 27.00.
        assertEquals(listOf("$30.00", "-$3.00", "$1.35", "$28.35"), table())
        code("ROCK5")
        // ROCK5: 30.00 − 5.00 + 1.25 = 26.25, with 1.25 being 5% of 25.00; the second code
        // replaces the first instead of adding to it.
        assertEquals(listOf("$30.00", "-$5.00", "$1.25", "$26.25"), table())
    }
}
