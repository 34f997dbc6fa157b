/*
 * Checks the notifications tab and opening from a push. openNotifications waits for the tab badge
 * to read 2, selects the tab, then waits for the gift text, so each test starts from a loaded
 * list. The tests check the listed entries and their relative times, badge removal, and where
 * tapping an entry leads. The last test checks that a tapped push starts the main activity on
 * NotificationsFragment.
 */
package com.melnoto.partyfinder.ui

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.mytickets.MyTicketsFragment
import com.melnoto.partyfinder.ui.notifications.NotificationsFragment
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

private const val GIFT = "¡Carlos te regaló una entrada para Noche de Rock en La Carolina!"
private const val UPDATE = "Nueva actualización en Noche de Rock en La Carolina"

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity
    private val tabs get() = main.findViewById<BottomNavigationView>(R.id.nav_view)

    private fun openNotifications() {
        main = rule.openMain()
        // getBadge gives null while no badge exists, so the condition stays false until a badge
        // showing 2 appears.
        rule.waitUntil { tabs.getBadge(R.id.navigation_notifications)?.number == 2 }
        tabs.selectedItemId = R.id.navigation_notifications
        rule.waitUntil { GIFT in main.window.decorView.texts() }
    }

    @Test
    fun openingTheTabListsTheNotificationsAndClearsTheBadge() {
        openNotifications()
        val texts = main.window.decorView.texts()
        assertTrue(UPDATE in texts && "Transferencia aprobada" in texts)
        // At least one entry must show a relative time, either ending in " ago" or reading
        // "yesterday".
        assertTrue(texts.any { it.endsWith(" ago") || it == "yesterday" })
        // After the tab opens, the badge is removed entirely, not set to zero.
        rule.waitUntil { tabs.getBadge(R.id.navigation_notifications) == null }
    }

    @Test
    fun tappingAnEventUpdateOpensTheEvent() {
        openNotifications()
        main.window.decorView.clickText(UPDATE)
        assertEquals("noche-de-rock-la-carolina", rule.nextStarted()!!.getStringExtra("eventUrl"))
    }

    @Test
    fun tappingAGiftOpensMyTickets() {
        openNotifications()
        main.window.decorView.clickText(GIFT)
        rule.waitUntil { main.shownFragment() is MyTicketsFragment }
    }

    @Test
    fun aTappedPushOpensTheNotifications() {
        rule.logIn()
        // Takes the intent recorded by logIn, so the next one read is the one started by the push.
        rule.nextStarted()
        // An empty open result is enough for the app to start an activity.
        OneSignal.openNotification(OSNotificationOpenResult())
        val intent = rule.nextStarted()!!
        // Exactly one activity is started for the push.
        assertNull(rule.nextStarted())
        main = rule.start(intent)
        rule.waitUntil { main.shownFragment() is NotificationsFragment }
    }
}
