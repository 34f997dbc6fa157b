/*
 * Walks the ticket screens: the list grouped by event, the tickets of one event, and
 * TicketContainerActivity, a pager with one page per ticket. The class runs on a very tall screen
 * so every group and ticket row is laid out at once. openTicket goes through all three levels for
 * a given event and holder name, then builds the ticket activity from the recorded intent. page
 * finds the page now on show. The tests check group order, the chosen page index and count, the QR
 * bitmap, seat details and the online room link.
 */
package com.melnoto.partyfinder.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.mytickets.MyTicketsFragment
import com.melnoto.partyfinder.ui.mytickets.event.TicketsEventFragment
import com.melnoto.partyfinder.ui.ticket.TicketContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.navigation.fragment.findNavController

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MyTicketsTest {
    @get:Rule
    val rule = AppRule()

    /**
     * Opens My tickets, then the tickets of one event, then the ticket pages at the chosen one.
     */
    private fun openTicket(event: String, ticket: String): FragmentActivity {
        val main = rule.openMain()
        main.shownFragment().findNavController().navigate(R.id.myTicketsFragment)
        rule.waitUntil { main.shownFragment() is MyTicketsFragment && event in main.window.decorView.texts() }
        main.window.decorView.clickText(event)
        rule.waitUntil { main.shownFragment() is TicketsEventFragment }
        main.window.decorView.clickText(ticket)
        // The started intent is only recorded, so the activity is built from it here and returned.
        return rule.start<TicketContainerActivity>(rule.nextStarted()!!)
    }

    /**
     * The ticket page that shows: the pager resumes only its current page.
     */
    private fun FragmentActivity.page(): View = supportFragmentManager.fragments.first { it.isResumed }.requireView()

    @Test
    fun myTicketsGroupsTicketsByEventAndShowsThePageOfTheChosenOne() {
        val main = rule.openMain()
        main.shownFragment().findNavController().navigate(R.id.myTicketsFragment)
        rule.waitUntil { "Concierto de Otoño" in main.window.decorView.texts() }
        val events = listOf("Festival Electrónico Online", "Noche de Rock en La Carolina", "Gran Concierto Sinfónico", "Concierto de Otoño")
        // Filtering the on-screen texts down to the four titles keeps their screen order, which
        // must equal this list.
        assertEquals(events, main.window.decorView.texts().filter { it in events })

        main.window.decorView.clickText("Concierto de Otoño")
        rule.waitUntil { main.shownFragment() is TicketsEventFragment }
        // Each ticket row shows its number followed by the holder's name.
        assertTrue(main.window.decorView.texts().containsAll(listOf("1.", "María Andrade", "2.", "Pedro Andrade")))
        main.window.decorView.clickText("Pedro Andrade")
        val tickets = rule.start<TicketContainerActivity>(rule.nextStarted()!!)
        // The second holder was chosen, so the pager opens on index 1, and the page reads 2 of 2.
        assertEquals(1, tickets.findViewById<ViewPager>(R.id.ticketViewPager).currentItem)
        val page = tickets.page()
        assertEquals("2 de 2", page.findViewById<TextView>(R.id.ticketCountTxt).text)
        // The cast fails the test unless the QR image is a bitmap drawable.
        assertNotNull((page.findViewById<ImageView>(R.id.qrImg).drawable as BitmapDrawable).bitmap)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.checkImg).visibility)
    }

    @Test
    fun aSeatedTicketShowsItsSeatAndSection() {
        val page = openTicket("Gran Concierto Sinfónico", "María Andrade").page()
        assertEquals("Asiento: A1", page.findViewById<TextView>(R.id.seatTxt).text)
        assertEquals("Platea", page.findViewById<TextView>(R.id.sectionTxt).text)
    }

    @Test
    fun anOnlineTicketOpensTheRoomWithItsToken() {
        val page = openTicket("Festival Electrónico Online", "María Andrade").page()
        page.findViewById<View>(R.id.roomAccessBtn).performClick()
        val room = rule.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, room.action)
        // Only the end of the link is checked: the event path with the ticket's room token as a
        // query parameter.
        assertTrue(room.dataString!!.endsWith("festival-electronico-online?token=TK-ELEC-0005"))
    }
}
