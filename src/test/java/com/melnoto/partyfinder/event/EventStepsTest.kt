/*
 * Drives the steps between choosing tickets and paying, on the event activity under Robolectric:
 * discount and invitation codes checked by the test server, the inscription form built from the
 * event's fields, and seats chosen on a WebView seat map. buyOne logs in, opens an event, starts
 * the purchase, adds one ticket and continues, and the ticket picked decides which step shows
 * next. The PurchaseViewModel the steps share is read from the purchase graph's back stack entry,
 * so it can only be read once the purchase has started. Waits on the rule and idling the main
 * looper let server answers and navigation finish between steps.
 */
package com.melnoto.partyfinder.event

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.event.interfaces.VenueAppInterface
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.event.views.FormDateFieldLayout
import com.melnoto.partyfinder.event.views.FormFieldLayout
import com.melnoto.partyfinder.event.views.FormMultipleFieldLayout
import com.melnoto.partyfinder.pojos.InviteCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast

/** The steps of the purchase that the event page owns: codes, the inscription form, the seats. */
@RunWith(RobolectricTestRunner::class)
class EventStepsTest {
    @get:Rule
    val rule = AppRule()
    private val screens = EventScreens(rule)

    /**
     * getBackStackEntry throws if the purchase graph is not on the back stack, so this getter is
     * only valid after buy; scoping to that entry gives the same instance the purchase fragments
     * use.
     */
    private val purchase: PurchaseViewModel
        get() = ViewModelProvider(screens.nav.getBackStackEntry(R.id.purchase_nav_graph)).get(PurchaseViewModel::class.java)

    /** Opens the event's purchase, adds one of the ticket at [ticket] and continues. */
    private fun buyOne(url: String, ticket: Int) {
        rule.logIn()
        screens.open(url)
        screens.buy()
        // The recycler is looked up in the fragment on show, which after buy is the ticket list.
        val tickets = screens.view<RecyclerView>(R.id.selectTicketsRecycler)
        rule.item(tickets, ticket).findViewById<View>(R.id.addBtn).performClick()
        // Idling lets the add take effect before continue is pressed, so continue sees the chosen
        // ticket.
        screens.idle()
        screens.view<Button>(R.id.continueBtn).performClick()
        screens.idle()
    }

    /** Types the code into the code screen and applies it; returns the field. */
    private fun apply(code: String): TextInputLayout {
        // Lookups go through the fragment on show, so this works on both the discount and the
        // invitation screens.
        val field = screens.view<TextInputLayout>(R.id.codeField)
        field.editText!!.setText(code)
        screens.view<Button>(R.id.applyBtn).performClick()
        // Stops waiting at whichever comes first: an error on the field, the field leaving the
        // window as its screen closes, or the payment screen; the caller reads the error from the
        // returned field.
        rule.waitUntil { field.error != null || !field.isAttachedToWindow || screens.destination == "paymentFragment" }
        return field
    }

    @Test
    fun discountCodeShowsTheServersMessageOrApplies() {
        // Ticket 0 of this event needs no other step, so continue leads straight to payment.
        buyOne("noche-de-rock-la-carolina", 0)
        assertEquals("paymentFragment", screens.destination)
        screens.view<View>(R.id.discountCard).performClick()
        screens.idle()
        assertEquals("discountFragment", screens.destination)
        // The two rejected codes give two different messages on the same field.
        assertEquals("Código inválido.", apply("ABC").error)
        assertEquals("El código no es válido para este evento.", apply("NOVALE10").error)

        apply("FIESTA10")
        // apply can return as soon as the field detaches, before payment is the destination, hence
        // the second wait.
        rule.waitUntil { screens.destination == "paymentFragment" }
        screens.idle()
        assertEquals("¡Promoción aplicada!", ShadowToast.getTextOfLatestToast())
        assertEquals("FIESTA10", screens.view<TextView>(R.id.discountTitleTxt).text.toString())
        // With a code applied, the card shows the code and offers to change it.
        assertEquals("Cambiar", screens.view<TextView>(R.id.discountEditTxt).text.toString())
    }

    @Test
    fun invitationCodeShowsTheServersMessageOrLeadsToPayment() {
        // Ticket 2 of the same event leads to the invitation step instead of payment.
        buyOne("noche-de-rock-la-carolina", 2)
        assertEquals("invitationFragment", screens.destination)
        assertEquals("El código no es válido para este evento.", apply("NOVALE10").error)

        apply("INVITADO-ROCK")
        screens.idle()
        assertEquals("paymentFragment", screens.destination)
        // The cast fails if the stored discount is of another type, so this also checks that an
        // invitation is kept as an InviteCode.
        assertEquals("INVITADO-ROCK", (purchase.discount.value as InviteCode).code)
        assertEquals("INVITADO-ROCK", screens.view<TextView>(R.id.discountTitleTxt).text.toString())
        // the invitation's card takes it back off, to type another one
        screens.view<View>(R.id.discountCard).performClick()
        screens.idle()
        assertEquals("invitationFragment", screens.destination)
        // The stored discount is null again, not just hidden from the card.
        assertEquals(null, purchase.discount.value)
    }

    @Test
    fun inscriptionFormAsksItsFieldsByTypeAndNeedsTheRequiredOnes() {
        buyOne("taller-fotografia-urbana", 0)
        assertEquals("inscriptionFragment", screens.destination)
        // The form lives in a child fragment of the step; single fails if there is none or more
        // than one, since one ticket should give one form.
        val form = screens.fragment.childFragmentManager.fragments.single().requireView()
        val fields = form.findViewById<ViewGroup>(R.id.formContainer).children.map { it as FormFieldLayout }.toList()
        // The first two hints are the buyer's own fields; the rest come from the event, required
        // ones ending in " *" and optional ones in a space.
        assertEquals(listOf("Nombre y Apellido", "Email", "Nivel de experiencia *", "Teléfono *", "Cédula ", "Fecha de nacimiento "),
            fields.map { it.hint.toString() })
        // the user's own data goes in the first form
        assertEquals("user@example.com", fields[1].editText!!.text.toString())
        // Destructuring takes, in order, the four fields after name and email; a shorter list
        // would throw.
        val (level, phone, idNumber, birthday) = fields.drop(2)
        assertTrue(level is FormMultipleFieldLayout)
        // The multiple-choice field offers three options through its AutoCompleteTextView's
        // adapter.
        assertEquals(3, (level.editText as AutoCompleteTextView).adapter.count)
        assertEquals(InputType.TYPE_CLASS_PHONE, phone.editText!!.inputType)
        assertEquals(InputType.TYPE_CLASS_NUMBER, idNumber.editText!!.inputType)
        assertTrue(birthday is FormDateFieldLayout)
        // The date field cannot take focus, so a date is picked rather than typed.
        assertFalse(birthday.editText!!.isFocusable)
        assertEquals(EditorInfo.IME_ACTION_DONE, birthday.editText!!.imeOptions)

        val continueBtn = screens.view<Button>(R.id.continueBtn)
        continueBtn.performClick()
        // Nothing has been answered yet, so continue only shows a toast and the step stays.
        assertEquals("Revisa los campos marcados antes de continuar.", ShadowToast.getTextOfLatestToast())
        assertEquals("inscriptionFragment", screens.destination)

        // a field is checked when it loses the focus
        fun type(field: FormFieldLayout, text: String) = field.editText!!.run {
            // The check runs when focus leaves, so the text is set between gaining focus and
            // losing it.
            requestFocus(); setText(text); clearFocus()
        }
        type(phone, "12")
        assertEquals("Ingrese un número de teléfono válido.", phone.error)
        type(phone, "0991234567")
        assertEquals(null, phone.error)
        (level.editText as AutoCompleteTextView).showDropDown()
        screens.idle()
        // Picks the second option, which becomes the answer "Intermedio" checked below.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1)
        // Level and phone, the two required fields, are now answered, so continue moves on.
        continueBtn.performClick()
        screens.idle()
        assertEquals("paymentFragment", screens.destination)
        // One ticket gives one form; single fails otherwise.
        val answers = purchase.forms.value!!.single()
        // Answers are keyed by field id, and the email is the one prefilled from the user.
        assertEquals(listOf("Intermedio", "0991234567", "user@example.com"), listOf(answers["nivel"], answers["telefono"], answers["email"]))
    }

    @Test
    fun venueSeatsAreChosenOnTheSeatMapPage() {
        rule.logIn()
        screens.open("gran-concierto-sinfonico")
        screens.buy()
        // This seat step comes up right after buy, with no ticket added by hand.
        val web = screens.view<WebView>(R.id.seatMapWebView)
        assertEquals("https://app-venue.ticketing.example", shadowOf(web).lastLoadedUrl)
        val summary = screens.view<TextView>(R.id.seatSummaryTxt)
        assertEquals("Elige tus asientos en el mapa.", summary.text.toString())

        // the page, once loaded, gets the venue and then reports the taps on its seats
        val page = shadowOf(web).getJavascriptInterface("AndroidComm") as VenueAppInterface
        // The page's bridge is read from the WebView under the name the page calls it by; onLoad
        // is only called once the event's venue id is known and the setVenue script has been
        // evaluated.
        rule.waitUntil { purchase.event.venueId != null && shadowOf(web).lastEvaluatedJavascript?.startsWith("venueApp.setVenue(") == true }
        page.onLoad()
        // After onLoad, the script sent to the page names platea-A1.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"platea-A1\""))
        // Builds the JSON the page posts for a tapped seat, always for the e4-platea ticket.
        fun tap(seat: String, name: String, available: Boolean = true) = page.onSelectSeat(
            """{"id":"$seat","name":"$name","available":$available,"eTicketId":"e4-platea"}""")
        tap("platea-B1", "B1")
        tap("platea-B2", "B2")
        // An unavailable seat is ignored: the summary and subtotal count only B1 and B2.
        tap("platea-A1", "A1", available = false)
        assertEquals("B1, B2", summary.text.toString())
        // Two platea seats at 30 each: 2 × 30 = $60.00.
        assertEquals("$60.00", screens.view<TextView>(R.id.subtotalTxt).text.toString())
        // The selection is sent back to the page as a JSON array of seat ids.
        assertEquals("venueApp.setSelectedElements([\"platea-B1\",\"platea-B2\"]);", shadowOf(web).lastEvaluatedJavascript)
        // Tapping a chosen seat again takes it off.
        tap("platea-B1", "B1")
        assertEquals("B2", summary.text.toString())
        // The one seat left counts as one platea ticket.
        assertEquals(mapOf("e4-platea" to 1), purchase.selectedTickets.value)

        screens.view<Button>(R.id.continueBtn).performClick()
        screens.idle()
        assertEquals("paymentFragment", screens.destination)
    }
}
