/*
 * Runs each payment method of the purchase on the event activity under Robolectric, from its row
 * on the payment screen to the test server's answer. Each test buys tickets through
 * PurchaseScreens, presses continue to reach payment and chooses a method. What follows depends on
 * the method: card forms, WebView pages that answer through a JavaScript bridge, saved and added
 * cards with their OTP step, or cash and transfer intents. The server's gateway declines charges
 * until paid() puts in a recorder, so a test first meets the error screen and then pays with
 * another method, checking the recorded method, token and amount.
 */
package com.melnoto.partyfinder.event

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.event.interfaces.WebAppInterface
import com.melnoto.partyfinder.event.ui.payment.error.ErrorFragment
import com.melnoto.partyfinder.event.ui.payment.pagoefectivo.PagoEfectivoPaymentFragment
import com.melnoto.partyfinder.event.ui.payment.pagoefectivo.detail.PagoEfectivoDetailFragmentArgs
import com.melnoto.partyfinder.event.ui.payment.paymentez.PaymentezViewModel
import com.melnoto.partyfinder.event.ui.payment.paymentezint.PaymentezIntPaymentFragment
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.mytickets.MyTicketsFragment
import com.paymentez.android.Paymentez
import com.paymentez.android.model.Card
import com.paymentez.android.view.CardMultilineWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL
import java.time.Duration

/** Each payment method, from its row on the payment screen to the server's answer. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {
    @get:Rule
    val rule = AppRule()
    /**
     * One PurchaseScreens serves the whole test; each buy call below starts a new purchase on it.
     */
    private val p = PurchaseScreens(rule)
    /**
     * The message the test server gives for a charge while its gateway has not been set by paid().
     */
    private val declined = "Pago rechazado: este servidor de prueba no procesa cobros."

    /** The gateway, set to paid: it keeps each charge as "method token amount". */
    private fun paid() = mutableListOf<String>().also { charges ->
        rule.server.setGateway { method, token, amount -> charges.add("$method $token $amount") }
    }

    /**
     * Reads the EditText inside a TextInputLayout of the fragment's view; the !! fails if the
     * layout holds none.
     */
    private fun Fragment.field(id: Int): EditText = requireView().findViewById<TextInputLayout>(id).editText!!
    /**
     * The object the payment page calls back through, read from the WebView under the name
     * BP_ANDROID; posting to it plays the page's answer.
     */
    private fun bridge(web: WebView) = shadowOf(web).getJavascriptInterface("BP_ANDROID") as WebAppInterface
    /**
     * The title of the latest dialog, where the card's discount offer is named; the cast fails if
     * that dialog is not an AlertDialog.
     */
    private fun offer() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun waitForError(): String {
        // The error screen shows as the form on display; waiting on it covers the server's answer
        // arriving after the call.
        rule.waitUntil { p.form is ErrorFragment }
        return p.error
    }

    @Test
    fun freePaysAtOnceAndSuccessLeadsToMyTickets() {
        p.buy("feria-gastronomica-centro", 0, 0)
        p.click(R.id.continueBtn)
        // A free purchase offers a single payment row.
        assertEquals(1, p.screens.view<RecyclerView>(R.id.paymentRecycler).adapter!!.itemCount)
        assertEquals("Gratis", p.row(R.id.paymentRecycler, 0).text(R.id.paymentRadioBtn))
        // Choosing that row pays at once, with no form, and ends on the success screen.
        p.row(R.id.paymentRecycler, 0).performClick()
        rule.waitUntil { p.screens.destination == "successFragment" }
        p.screens.idle()
        assertEquals("¡Gracias por tu compra para Feria Gastronómica del Centro!", p.screens.view<TextView>(R.id.thanksMessageTxt).text.toString())
        // The two free entries make the summary "2x".
        assertEquals("2x Entrada libre", p.screens.view<TextView>(R.id.purchaseSummaryTxt).text.toString())
        // the purchase is over: Back leads to the event page
        assertEquals(R.id.eventFragment, p.screens.nav.previousBackStackEntry!!.destination.id)

        p.click(R.id.myTicketsBtn)
        // myTicketsBtn starts an activity with a link to the profile's tickets; nextStarted gives
        // that intent, and the !! fails if none was started.
        val intent = rule.nextStarted()!!
        assertEquals("https://www.eventhub.example/profile/tickets", intent.dataString)
        // Starting MainActivity with the same intent checks that the app's own tickets page
        // handles the link.
        val main = rule.start<MainActivity>(intent)
        // Waits until the tickets page shows and lists the event just bought.
        rule.waitUntil { main.shownFragment() is MyTicketsFragment && "Feria Gastronómica del Centro" in main.window.decorView.texts() }
    }

    /**
     * The card number field gains and then loses focus, which is when the number is looked up for
     * an offer; the idle lets that answer and its dialog arrive.
     */
    private fun fillCard(form: Fragment) {
        form.field(R.id.cardHolderField).setText("María Andrade")
        form.field(R.id.creditCardField).run { requestFocus(); setText("4242 4242 4242 4242"); clearFocus() }
        form.field(R.id.expiryField).setText("12/29")
        form.field(R.id.cvcField).setText("123")
        form.field(R.id.phoneField).setText("0991234567")
        p.screens.idle()
    }

    @Test
    fun kushkiChecksTheCardOffersItsDiscountAndPaysTheTokenOfItsPage() {
        p.buy("noche-de-rock-la-carolina", 0)
        p.click(R.id.continueBtn)
        // form is reassigned when the second method is chosen below.
        var form = p.choose("kushki")!!
        val buy = form.requireView().findViewById<Button>(R.id.buyBtn)
        // The button shows the total before any card discount.
        assertEquals("Pagar $15.75", buy.text.toString())
        buy.performClick()
        val fields = listOf(R.id.cardHolderField, R.id.creditCardField, R.id.expiryField, R.id.cvcField, R.id.phoneField)
        // Pressing buy on an empty form marks all five fields, each with its own message, in this
        // order.
        assertEquals(listOf("Debe tener al menos 3 caracteres.", "Número de tarjeta inválido.", "Fecha inválida (MM/AA).", "CVC inválido.", "Teléfono inválido."),
            fields.map { form.requireView().findViewById<TextInputLayout>(it).error.toString() })

        // the first six digits find the bank's discount
        fillCard(form)
        // The dialog title names the discount the card's bank offers.
        assertEquals("Descuento Banco del Pichincha", offer())
        // The offer takes 1.50 off the total: 15.75 − 1.50 = 14.25.
        assertEquals("Pagar $14.25", buy.text.toString())
        buy.performClick()
        val web = form.requireView().findViewById<WebView>(R.id.kushkiWebView)
        assertEquals("file:android_asset/kushki.html", shadowOf(web).lastLoadedUrl)
        // The page is asked for a token with the discounted amount and the card as JSON: the
        // spaces are stripped from the number, and the expiry 12/29 is split into month 12 and
        // year 29.
        assertEquals("requestToken(14.25, {\"name\":\"María Andrade\",\"number\":\"4242424242424242\",\"cvc\":\"123\",\"expiryMonth\":\"12\",\"expiryYear\":\"29\"});",
            shadowOf(web).lastEvaluatedJavascript)
        // The button is hidden while the page works on the token.
        assertEquals(View.GONE, buy.visibility)

        // the page answers through its bridge: a refusal is shown, a token is paid on the server
        bridge(web).postMessage("""{"type":"bp-lib-error","detail":{"message":"Tarjeta rechazada."}}""")
        assertEquals("Tarjeta rechazada.", ShadowToast.getTextOfLatestToast())
        // A refusal from the page shows its message and brings the button back for another try.
        assertEquals(View.VISIBLE, buy.visibility)
        bridge(web).postMessage("""{"type":"bp-lib-success","detail":"tok-ec"}""")
        // The token goes to the server for the charge; with the gateway not set, the charge is
        // declined and the error screen follows.
        assertEquals(declined, waitForError())

        // another method after the refusal shows its own form; paid, less the card's discount
        val charges = paid()
        // Another method can be chosen from the error screen, and it loads its own page.
        form = p.choose("kushki-int")!!
        val intWeb = form.requireView().findViewById<WebView>(R.id.kushkiWebView)
        assertEquals("file:android_asset/kushki-int.html", shadowOf(intWeb).lastLoadedUrl)
        fillCard(form)
        p.click(R.id.buyBtn, form)
        bridge(intWeb).postMessage("""{"type":"bp-lib-success","detail":"tok-int"}""")
        rule.waitUntil { p.screens.destination == "successFragment" }
        // Exactly one charge: method kushki-int, the page's token and the amount 14.4.
        assertEquals(listOf("kushki-int tok-int 14.4"), charges)
    }

    @Test
    fun paymentezPaysASavedCardAndAsksTheBanksCode() {
        p.buy("noche-de-rock-la-carolina", 0)
        p.click(R.id.continueBtn)
        p.choose("paymentez")
        // Tab 0 lists the saved cards, masked to their last four digits.
        var cards = p.tab(0)
        assertEquals(listOf("•••• 4242", "•••• 5100"), (0..1).map { p.row(R.id.cardRecycler, it, cards).text(R.id.numberTxt) })
        val buy = cards.requireView().findViewById<Button>(R.id.buyBtn)
        // Buying stays off until a card is picked.
        assertFalse(buy.isEnabled)
        p.row(R.id.cardRecycler, 0, cards).performClick()
        p.screens.idle()
        // Picking the first saved card brings the same offer and total as typing its number did.
        assertEquals("Descuento Banco del Pichincha", offer())
        assertEquals("Pagar $14.25", buy.text.toString())
        p.click(R.id.buyBtn, cards)
        assertEquals(declined, waitForError())

        // this card's bank asks for a code: the OTP screen, which Back closes
        val charges = paid()
        // From the error screen, the second card method is chosen.
        p.choose("pmz-int")
        fun payWithTheSecondCard() {
            // Reads the tab fragment anew on each call, so the rows clicked belong to the page now
            // shown.
            cards = p.tab(0)
            p.row(R.id.cardRecycler, 1, cards).performClick()
            p.screens.idle()
            p.click(R.id.buyBtn, cards)
            // The OTP screen is a destination of the card flow's own navigation, not of the outer
            // one, so p.cards is what the wait watches.
            rule.waitUntil { p.cards?.currentDestination?.id == R.id.OTPFragment }
            p.screens.idle()
        }
        payWithTheSecondCard()
        assertTrue(p.form is PaymentezIntPaymentFragment)
        // Back closes only the OTP screen: the card flow returns to its pager, and the outer
        // navigation stays on payment.
        p.screens.activity.onBackPressed()
        p.screens.idle()
        assertEquals(R.id.paymentezPagerFragment, p.cards!!.currentDestination!!.id)
        assertEquals("paymentFragment", p.screens.destination)

        payWithTheSecondCard()
        // On the second try, the code is typed and sent, which completes the payment.
        p.cardsPage.field(R.id.otpField).setText("654321")
        p.click(R.id.continueBtn, p.cardsPage)
        rule.waitUntil { p.screens.destination == "successFragment" }
        // The single charge names pmz-int, the second card's token and the amount 15.9.
        assertEquals(listOf("pmz-int card-tok-mc-5100 15.9"), charges)
    }

    @Test
    fun aCardAddedAtPaymentezIsCheckedByItsCodeAndChosen() {
        p.buy("noche-de-rock-la-carolina", 0)
        p.click(R.id.continueBtn)
        p.choose("paymentez")
        // Tab 1 holds the add-card form.
        p.cardsPage.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        p.screens.idle()
        p.click(R.id.addCardBtn, p.tab(1))
        // Adding with the widget empty is refused with a toast.
        assertEquals("Revisa los datos de la tarjeta.", ShadowToast.getTextOfLatestToast())
        fun addCard() {
            val widget = p.tab(1).requireView().findViewById<CardMultilineWidget>(R.id.paymentezCardWidget)
            // Fills the widget's first four children in order, as holder, number, expiry and CVC,
            // so this relies on the widget's child order.
            listOf("María Andrade", "30569309025904", "03/30", "123").forEachIndexed { i, text -> (widget.getChildAt(i) as EditText).setText(text) }
            p.click(R.id.addCardBtn, p.tab(1))
        }
        addCard()
        // Without a set answer, the test service turns the new card down.
        assertEquals("Tarjeta rechazada: este servicio de prueba no registra tarjetas.", ShadowToast.getTextOfLatestToast())

        // a card that the bank holds: Paymentez answers "pending" and the add-card page asks for its code
        Paymentez.answerWith(Card.fromString("""{"status":"pending","transaction_reference":"PMZ-ADD-1001"}"""))
        fun verify(code: String) {
            addCard()
            rule.waitUntil { p.cards!!.currentDestination!!.id == R.id.OTPFragment }
            p.cardsPage.field(R.id.otpField).setText(code)
            // Each verify adds the card again, so every attempt starts from a new pending add.
            p.click(R.id.continueBtn, p.cardsPage)
        }
        verify("000000")
        // The wrong code is refused asynchronously, hence the wait on the toast instead of reading
        // it at once.
        rule.waitUntil { ShadowToast.getTextOfLatestToast() == "El código OTP no es correcto." }
        verify("112233")
        val model = ViewModelProvider(p.form!!).get(PaymentezViewModel::class.java)
        // The new card joins the two saved ones, making three.
        rule.waitUntil { model.cardList.value!!.size == 3 }
        p.screens.idle()
        // The added card becomes the selected one.
        assertEquals("card-tok-diners-3612", model.selectedCard.value!!.token)
        // The pager is back on the saved-cards tab, where the new card is the third row and buy is
        // on.
        assertEquals(0, p.cardsPage.requireView().findViewById<ViewPager2>(R.id.paymentezViewPager).currentItem)
        assertEquals("•••• 3612", p.row(R.id.cardRecycler, 2, p.tab(0)).text(R.id.numberTxt))
        assertTrue(p.tab(0).requireView().findViewById<Button>(R.id.buyBtn).isEnabled)
    }

    @Test
    fun pagoEfectivoShowsThePageOfTheIntentsCode() {
        p.buy("carrera-10k-quito", 0)
        p.click(R.id.continueBtn)
        // another method chosen within the second: the page of the first is not opened
        p.row(R.id.paymentRecycler, p.purchase.event.payments!!.indexOfFirst { it.name == "pg-ef" }).performClick()
        rule.waitUntil { p.form is PagoEfectivoPaymentFragment }
        // Runs only 300 ms of the main looper, short of the second within which a later choice
        // still counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Switching methods at this point leaves the outer destination on payment.
        p.choose("paymentez")
        assertEquals("paymentFragment", p.screens.destination)
        p.choose("pg-ef")
        // Chosen and left to run, pg-ef moves to its detail screen.
        rule.waitUntil { p.screens.destination == "pagoEfectivoDetailFragment" }
        val url = shadowOf(p.screens.view<WebView>(R.id.pagoEfectivoWebView)).lastLoadedUrl
        // The intent arrives in the detail screen's navigation arguments, and its id builds the
        // page address.
        val intent = PagoEfectivoDetailFragmentArgs.fromBundle(p.screens.fragment.requireArguments()).intent
        assertEquals(rule.server.apiUrl() + "/pagoefectivo/" + intent.id, url)
        // The server's page for that intent says that payment is pending.
        assertTrue(URL(url).readText().contains("pendiente de pago"))
        // the intent waits for the cash payment: Back leaves the purchase
        p.screens.activity.onBackPressed()
        p.screens.idle()
        // Back skips the payment screen and returns to the event page.
        assertEquals("eventFragment", p.screens.destination)
    }

    @Test
    fun transferShowsWhereToPayThenConfirmTransferForTheIntent() {
        p.buy("noche-de-salsa", 0, 0)
        p.click(R.id.continueBtn)
        val form = p.choose("transfer")!!
        // The message starts with the account to pay into.
        assertTrue(form.requireView().text(R.id.transferMessageTxt).startsWith("Transfiere el total a la cuenta corriente 2100123456"))
        // Confirming moves to the transfer's own screen with the event's title and total.
        p.click(R.id.confirmBtn, form)
        assertEquals("confirmTransferFragment", p.screens.destination)
        // These ids come from the app module's R, not the event module's.
        assertEquals("Noche de Salsa", p.screens.view<TextView>(com.melnoto.partyfinder.R.id.titleTxt).text.toString())
        assertEquals("$16.00", p.screens.view<TextView>(com.melnoto.partyfinder.R.id.totalTxt).text.toString())
    }

    @Test
    fun payPalAndTheTestMethodPayThroughTheGateway() {
        p.buy("noche-de-rock-la-carolina", 0)
        p.click(R.id.continueBtn)
        val web = p.choose("paypal")!!.requireView().findViewById<WebView>(R.id.paypalWebView)
        // The current intent's id is read from the purchase, to match both the page address and
        // the page's detail.
        val id = p.purchase.intent.value!!.id
        assertEquals("${rule.server.apiUrl()}/paypal/$id", shadowOf(web).lastLoadedUrl)
        // The served page carries the id in the detail it posts back.
        assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().contains("detail: 'PAYPAL-$id'"))
        // Posting that success plays the page having paid; the server declines the charge, and the
        // error screen follows.
        bridge(web).postMessage("""{"type":"bp-lib-success","detail":"PAYPAL-$id"}""")
        assertEquals(declined, waitForError())

        // A second purchase, on another event, starts over with buy in the same test.
        p.buy("jam-session-jazz", 0)
        p.click(R.id.continueBtn)
        val test = p.choose("test")!!
        // The test method's form only explains itself, then pays on buy.
        assertEquals("Método de prueba: completa la compra sin cobro real.", test.requireView().text(R.id.testInfoTxt))
        p.click(R.id.buyBtn, test)
        // Its charge goes to the same gateway and is declined in the same way.
        assertEquals(declined, waitForError())
    }
}
