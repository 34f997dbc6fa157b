/*
 * Checks, under Robolectric, the rules the event page and its view models apply on their own: how
 * dates and prices are shown and what the buy button does, how inscription answers are checked by
 * field type, and how venue seats are capped by the ticket limit. The first test drives the event
 * screen through EventScreens and the AppRule, opening one event after another. The other two
 * build InscriptionViewModel and PurchaseViewModel directly and call them. The last of these reads
 * its event as JSON from the rule's test server, which is why it logs in first.
 */
package com.melnoto.partyfinder.event

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.event.ui.inscription.InscriptionViewModel
import com.melnoto.partyfinder.event.viewmodels.EventViewModel
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.InscriptionField
import com.melnoto.partyfinder.pojos.Seat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventRulesTest {
    /**
     * AppRule runs as a JUnit rule, so it is set up before each test and torn down after it;
     * screens below is built from this same instance.
     */
    @get:Rule
    val rule = AppRule()
    /**
     * Holds the activity opened last; each open call replaces it, so sheet and card always read
     * the event opened most recently.
     */
    private val screens = EventScreens(rule)

    /**
     * Looks the view up in the whole activity rather than in one fragment, which is how the price
     * sheet and its buy button are reached here.
     */
    private fun sheet(id: Int) = screens.activity.findViewById<TextView>(id)

    @Test
    fun datesAndPricesAsTheEventsTicketsSay() {
        rule.logIn()
        // the start date, in Spanish, at the device's time
        screens.open("noche-de-rock-la-carolina")
        // Takes the date from the activity's own EventViewModel, so the expected text follows the
        // device's time zone instead of being fixed in the test; the !! fails the test if the
        // event has not loaded.
        val start = ViewModelProvider(screens.activity).get(EventViewModel::class.java).event.value!!.startDate
        val expected = SimpleDateFormat("EEEE d 'de' MMMM 'de' yyyy, HH:mm", Locale("es")).format(start)
        // The comparison ignores case, so "sábado" and "Sábado" pass alike; the expected string is
        // the assertion's message, so a failure shows it.
        assertTrue(expected, screens.card(0).text(R.id.dateTxt).equals(expected, ignoreCase = true))

        // a price still to be set: no buying
        screens.open("ciclo-cine-ecuatoriano")
        assertEquals("Precio por confirmar", sheet(R.id.pricesTxt).text.toString())
        assertEquals(View.GONE, sheet(R.id.buyBtn).visibility)

        // free and on sale: the button buys
        screens.open("feria-gastronomica-centro")
        assertEquals("Gratis", sheet(R.id.pricesTxt).text.toString())
        // buy waits until the purchase fragment is the destination, so getting past this line
        // proves that the free event's button starts the purchase.
        screens.buy()

        // sales closed: the button shows and hides the prices; sold out tickets count too
        screens.open("concierto-de-otono")
        assertEquals("Desde $12.00", sheet(R.id.pricesTxt).text.toString())
        assertEquals("Ver precios", sheet(R.id.buyBtn).text.toString())
        // With sales closed, the same button toggles the price list: the first click shows it and
        // relabels the button, the second hides it again.
        sheet(R.id.buyBtn).performClick()
        screens.idle()
        assertEquals("Ocultar precios", sheet(R.id.buyBtn).text.toString())
        // Row 0 of the price list shows the ticket's name and its price in two separate views.
        val row = rule.item(screens.activity.findViewById(R.id.pricesRecycler), 0)
        assertEquals(listOf("General", "$12.00"), listOf(row.text(R.id.nameTxt), row.text(R.id.priceTxt)))
        sheet(R.id.buyBtn).performClick()
        assertEquals("Ver precios", sheet(R.id.buyBtn).text.toString())

        // a single free ticket gets the free row
        screens.open("exposicion-arte-contemporaneo")
        sheet(R.id.buyBtn).performClick()
        screens.idle()
        // The cast holds only because a lone free ticket is drawn as a single TextView, not as the
        // name and price row.
        val free = rule.item(screens.activity.findViewById<RecyclerView>(R.id.pricesRecycler), 0) as TextView
        assertEquals("Gratis", free.text.toString())
    }

    @Test
    fun inscriptionFieldsAreCheckedByType() {
        val fields = listOf(
            InscriptionField("a", "A", true, "text"), InscriptionField("b", "B", false, "text"),
            InscriptionField("n", "N", true, "number"), InscriptionField("p", "P", true, "phone"),
            InscriptionField("e", "E", true, "email"), InscriptionField("i", "I", true, "idNumber"),
            InscriptionField("d", "D", true, "date"), InscriptionField("m", "M", true, "multiple", mutableListOf("x"))
        )
        // The model is built without any screen; forms[1] is used below, so at least two forms
        // must exist.
        val model = InscriptionViewModel(2, fields)
        // first throws NoSuchElementException for an id not in fields, which would fail the test
        // instead of checking nothing.
        fun check(id: String, text: String) = model.validateField(text, fields.first { it.id == id })
        assertEquals("Ingrese una respuesta.", check("a", ""))
        // The same empty answer passes on b because that field is not required, while a, which is
        // required, gets the message above.
        assertEquals(null, check("b", ""))
        assertEquals("Ingrese solo números.", check("n", "12a"))
        assertEquals(null, check("n", "12"))
        // A leading + with the country code passes; the short hyphenated number below does not.
        assertEquals(null, check("p", "+593991234567"))
        assertEquals("Ingrese un número de teléfono válido.", check("p", "099-123"))
        assertEquals(null, check("e", "ana@example.com"))
        assertEquals("Ingrese una dirección de email válida.", check("e", "ana@"))
        assertEquals(null, check("i", "1710034065"))
        // Cutting the ten-digit number above to nine digits makes it fail.
        assertEquals("Ingrese una cédula válida.", check("i", "171003406"))
        assertEquals("Seleccione una fecha.", check("d", ""))
        assertEquals("Seleccione una respuesta.", check("m", ""))

        // every field of a form is checked, the name and email too, unanswered ones as empty
        assertFalse(model.isFormValid(1))
        // The keys are the field ids plus name and email, which isFormValid checks as well.
        model.forms[1].putAll(mapOf("name" to "Ana Paz", "email" to "ana@example.com", "a" to "sí", "n" to "3",
            "p" to "0991234567", "e" to "ana@example.com", "i" to "1710034065", "d" to "2000-01-31", "m" to "x"))
        assertTrue(model.isFormValid(1))
        // Spoiling one answer after a valid result makes the form invalid again, so each call
        // reads the answers as they are now.
        model.forms[1]["e"] = "ana"
        assertFalse(model.isFormValid(1))
    }

    @Test
    fun seatsCountAsTicketsUpToTheTicketsLimit() {
        rule.logIn()
        // Reads the event JSON straight from the test server, blocking this thread, so the model
        // can be built without opening any screen.
        val json = URL(rule.server.apiUrl() + "/events/url/gran-concierto-sinfonico").readText()
        val model = PurchaseViewModel(Gson().fromJson(json, Event::class.java))
        fun seat(id: String, ticket: String) = Seat(id, id, null, true, ticket)
        // platea: at most 6 tickets in all
        (1..7).forEach { model.addSeat(seat("platea-B$it", "e4-platea")) }
        // Seven adds keep six seats: platea-B7 is turned away.
        assertEquals(6, model.seats.value!!.size)
        assertEquals(mapOf("e4-platea" to 6), model.selectedTickets.value)
        // Removing the first seat, platea-B1, frees one place; balcon-C1 takes it, and balcon-C2
        // is turned away because the six apply across both tickets.
        model.removeSeat(model.seats.value!!.first())
        model.addSeat(seat("balcon-C1", "e4-balcon"))
        model.addSeat(seat("balcon-C2", "e4-balcon"))
        // Seats keep the order they were added in.
        assertEquals(listOf("platea-B2", "platea-B3", "platea-B4", "platea-B5", "platea-B6", "balcon-C1"), model.seats.value!!.map { it.id })
        assertEquals(mapOf("e4-platea" to 5, "e4-balcon" to 1), model.selectedTickets.value)
        // Five platea seats and one balcony seat: 5 × 30 + 18 = 168.
        assertEquals(5 * 30.0 + 18.0, model.subtotal, 0.001)
    }
}
