/*
 * Checks the purchase rules at two levels. The view models and discount classes are called
 * directly with an event fetched from the rule's test server. The screen flows go through
 * PurchaseScreens, which shares the same AppRule and so the same server and login. Events are read
 * as raw JSON, so a test can change a field before turning the JSON into an Event. Asynchronous
 * results are settled either by idling the main looper or by waiting on the rule until a condition
 * holds.
 */
package com.melnoto.partyfinder.event

import android.os.Looper
import android.view.View
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.event.pojos.SavedVaccinationProof
import com.melnoto.partyfinder.event.pojos.VaccinationProofFile
import com.melnoto.partyfinder.event.ui.event.EventFragmentDirections
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.ui.vaccinationproof.VaccinationProofViewModel
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.event.viewmodels.SavedProofViewModel
import com.melnoto.partyfinder.event.views.SavedProofsView
import com.melnoto.partyfinder.pojos.CardDiscount
import com.melnoto.partyfinder.pojos.CodeDiscount
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.PurchaseIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The rules the purchase rests on: limits, donations and discounts, the order of the steps, the bank's code, the proofs' checks. */
@RunWith(RobolectricTestRunner::class)
class PurchaseRulesTest {
    @get:Rule
    val rule = AppRule()
    /**
     * Built on the same rule, so its screens use the same test server and see the same login as
     * the test's own calls.
     */
    private val p = PurchaseScreens(rule)

    /**
     * Reads the event from the test server's endpoint and keeps it as a JsonObject, so a test can
     * add or change fields before Gson converts it.
     */
    private fun event(url: String) = Gson().fromJson(URL(rule.server.apiUrl() + "/events/url/$url").readText(), JsonObject::class.java)
    /**
     * Runs the tasks queued on Robolectric's main looper; called after donation and saved-proof
     * changes, before their results are asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun ticketLimitsDonationsAndDiscountsMakeTheTotals() {
        // The model is built from the event alone, with no screen, so limits and prices come from
        // the server's event data.
        val model = PurchaseViewModel(Gson().fromJson(event("festival-electronico-online"), Event::class.java))
        repeat(3) { model.addTicket("e5-stream") }
        model.changeDonationValue("e5-aporte", 10.0)
        idle()
        // the limit of the ticket added caps all the tickets chosen: the donation's 1 is reached, streaming's 5 next
        model.addTicket("e5-aporte")
        // With 3 streaming tickets plus the donation, the total is 4; streaming's limit of 5 lets
        // one more in and refuses the other two, leaving 4 and 1.
        repeat(3) { model.addTicket("e5-stream") }
        assertEquals(mapOf("e5-stream" to 4, "e5-aporte" to 1), model.selectedTickets.value)
        // 4 streaming tickets at 5 each plus the 10 donation give 30; the price of 5 follows from
        // the 15 for three tickets below.
        assertEquals(30.0, model.subtotal, 0.001)
        // a donation under $1 takes its ticket away; the last one taken away leaves no entry
        model.changeDonationValue("e5-aporte", 0.5)
        idle()
        model.subtractTicket("e5-stream")
        // The donation entry went when its value fell to 0.5, before any subtraction, so only
        // streaming's count dropped, from 4 to 3.
        assertEquals(mapOf("e5-stream" to 3), model.selectedTickets.value)
        assertEquals(15.0, model.subtotal, 0.001)
        repeat(3) { model.subtractTicket("e5-stream") }
        // Subtracting down to zero removes the key rather than keeping a count of 0.
        assertEquals(emptyMap<String, Int>(), model.selectedTickets.value)

        // percentage and amount add up, capped by the maximum, then by the subtotal
        val code = CodeDiscount("FIESTA", "c1", null, 5.0, 10.0, 12.0)
        // The results read the arguments as amount 5, percent 10 and maximum 12: 200 gives
        // 20+5=25, capped at 12; 30 gives 3+5=8; 4 gives 0.4+5=5.4, capped at the subtotal of 4.
        assertEquals(listOf(12.0, 8.0, 4.0), listOf(200.0, 30.0, 4.0).map { code.calcDiscount(it) })
        model.addTicket("e5-stream")
        model.setDiscount(code)
        // One ticket at 5 gets 0.5+5=5.5 off, capped at 5; subtotal as read here is already net of
        // the code, so it reaches 0.
        assertEquals(0.0, model.subtotal, 0.001)
        // a card's discount comes off the total, reckoned on the subtotal less the code's discount
        val intent = Gson().fromJson("""{"subtotal":30,"discount":3,"extra":1.35,"total":28.35}""", PurchaseIntent::class.java)
        val card = CardDiscount("Banco", listOf("424242"), "cd1", null, 0.0, 10.0, 2.0)
        // The card gives 10% with a maximum of 2: 30−3=27, and 10% of that is 2.7, capped at 2, so
        // 28.35−2=26.35.
        assertEquals(26.35, intent.totalWithDiscount(card), 0.001)
        // With no card, the intent's total comes back unchanged.
        assertEquals(28.35, intent.totalWithDiscount(null), 0.001)
    }

    @Test
    fun vaccinationProofsComeBeforeTheInvitation() {
        rule.logIn()
        // The server's event is made to require proof of vaccination and then opens the purchase
        // directly, instead of through the buy button, which would use the unaltered event.
        val event = event("noche-de-rock-la-carolina").apply { addProperty("proofOfVaccination", true) }
        p.screens.open("noche-de-rock-la-carolina")
        p.screens.nav.navigate(EventFragmentDirections.toPurchase(Gson().fromJson(event, Event::class.java)))
        p.screens.idle()
        // Adds one ticket on the third row, so that continuing has something to buy.
        p.row(R.id.selectTicketsRecycler, 2).findViewById<View>(R.id.addBtn).performClick()
        p.click(R.id.continueBtn)
        assertEquals("vaccinationProofFragment", p.screens.destination)
        // The proof forms sit in a pager whose first page is found by the tag "f0"; its
        // saved-proof list is a Compose view, read through its semantics nodes.
        val saved = p.screens.fragment.childFragmentManager.findFragmentByTag("f0")!!.requireView().findViewById<SavedProofsView>(R.id.savedProofsView)
        // Saved proofs arrive from the server asynchronously, so the test waits for the named node
        // before tapping it.
        rule.waitUntil { "María Andrade Vacuna" in saved.nodes() }
        saved.tap("María Andrade Vacuna")
        p.screens.idle()
        p.click(R.id.nextBtn)
        p.click(R.id.continueBtn)
        assertEquals("invitationFragment", p.screens.destination)
    }

    @Test
    fun theBanksCodeHasSixDigitsAndAWrongOneIsRefused() {
        // Buys on the first ticket row; continuing then shows the payment methods.
        p.buy("noche-de-rock-la-carolina", 0)
        p.click(R.id.continueBtn)
        p.choose("paymentez")
        // A saved card from row 1 of the first tab is used, which leads to the one-time code
        // screen inside the Paymentez form's own navigation.
        p.row(R.id.cardRecycler, 1, p.tab(0)).performClick()
        p.screens.idle()
        p.click(R.id.buyBtn, p.tab(0))
        rule.waitUntil { p.cards?.currentDestination?.id == R.id.OTPFragment }
        p.screens.idle()
        val field = p.cardsPage.requireView().findViewById<TextInputLayout>(R.id.otpField).editText!!
        val next = p.cardsPage.requireView().findViewById<Button>(R.id.continueBtn)
        assertFalse(next.isEnabled)
        // Continue turns on only for exactly six digits: five digits or a letter keep it off. The
        // code is the assert's message, so a failure names the input.
        listOf("65432" to false, "6543a1" to false, "111111" to true).forEach { (code, ok) ->
            field.setText(code)
            assertEquals(code, ok, next.isEnabled)
        }
        // The test server refuses 111111, so the payment screen shows its error form with the
        // bank's message.
        next.performClick()
        rule.waitUntil { p.form is ErrorFragment }
        assertEquals("El código OTP no es correcto.", p.error)
    }

    @Test
    fun vaccinationFormsAreCheckedFieldByFieldAndNeedTheirFile() {
        // Two forms, reached below by index 0 and 1.
        val model = VaccinationProofViewModel(2)
        // Returns the field's error text, or null when the value passes.
        fun check(field: String, value: String, index: Int = 0) = model.validateField(value, field, index)
        assertEquals(listOf(null, "Ingrese un número de teléfono válido."), listOf(check("phone", "+593991234567"), check("phone", "099-123")))
        assertEquals("Seleccione una fecha.", check("birthday", ""))
        assertEquals("Debes ingresar el nombre completo del asistente", check("name", ""))
        // the id number is checked as a national one, or as a passport
        assertEquals(listOf(null, "Ingrese una cédula válida."), listOf(check("idNumber", "1710034065"), check("idNumber", "171003406")))
        // With form 1's idType set to 200, the number is checked as a passport: any non-empty text
        // passes and an empty one is refused.
        model.vaccinationProofs[1].idType = 200
        assertEquals(listOf(null, "Debes ingresar el número de pasaporte del asistente"), listOf(check("idNumber", "AB1", 1), check("idNumber", "", 1)))

        model.vaccinationProofs[0].apply { name = "Ana Paz"; phone = "0991234567"; idNumber = "1710034065"; birthday = "1990-04-12" }
        // Every field checks out but no file is attached, so the form is still invalid.
        assertFalse(model.isFormValid(0))
        model.vaccinationProofs[0].file = VaccinationProofFile("vp.pdf", "/uploads/vp.pdf")
        assertTrue(model.isFormValid(0))

        // saved proofs fill the first forms, not to be saved again, and the others start over
        val proof = SavedVaccinationProof("vp1", "María Andrade", "0991234567", 100, "1710034065", "1990-04-12", 200, VaccinationProofFile("c.png", "/c.png"))
        model.loadSavedProofs(listOf(proof))
        idle()
        assertEquals(listOf("María Andrade", ""), model.vaccinationProofs.map { it.name })
        assertEquals(listOf(200, false), model.vaccinationProofs[0].let { listOf(it.immunizationType, it.save) })
        // Form 1's idType was set to 200 earlier; loading resets it to 100 along with its other
        // fields.
        assertEquals(100, model.vaccinationProofs[1].idType)
        // no more proofs are picked than there are forms
        val saved = SavedProofViewModel()
        // The limit passed is 1, so the second, different proof is refused and the first stays
        // selected.
        saved.selectProof(proof, 1)
        saved.selectProof(proof.copy(id = "vp2"), 1)
        assertEquals(listOf("vp1"), saved.selectedProofs.value!!.map { it.id })
    }
}
