/*
 * Checks the More tab on a tall screen, so every option is laid out without scrolling. openMore
 * selects the tab and waits for MoreFragment, and choose clicks an option by its resource text.
 * One test opens each in-app screen and comes back, then checks the two options that start outside
 * links. The other confirms logout in its dialog, then shows the server refuses the old token.
 */
package com.melnoto.partyfinder.ui

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.more.MoreFragment
import com.melnoto.partyfinder.ui.mytickets.MyTicketsFragment
import com.melnoto.partyfinder.ui.savedevents.SavedEventsFragment
import com.melnoto.partyfinder.ui.transfers.TransfersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MoreTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity

    private fun openMore() {
        main = rule.openMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_more
        rule.waitUntil { main.shownFragment() is MoreFragment }
    }

    private fun choose(option: Int) = main.window.decorView.clickText(main.getString(option))

    @Test
    fun eachOptionOpensItsScreenOrLink() {
        openMore()
        assertTrue("María Andrade" in main.window.decorView.texts())
        for ((option, screen) in listOf(
            R.string.option_saved_events to SavedEventsFragment::class.java,
            R.string.option_tickets to MyTicketsFragment::class.java,
            R.string.option_transfers to TransfersFragment::class.java
        )) {
            choose(option)
            // isInstance compares the shown fragment with the class paired to the option, so one
            // loop covers all three screens.
            rule.waitUntil { screen.isInstance(main.shownFragment()) }
            // Back must return to MoreFragment before the next option can be found and clicked.
            main.onBackPressed()
            rule.waitUntil { main.shownFragment() is MoreFragment }
        }
        choose(R.string.option_like)
        assertEquals(Intent.ACTION_VIEW, rule.nextStarted()!!.action)
        choose(R.string.option_help)
        assertEquals("https://www.partyapp.example/help", rule.nextStarted()!!.dataString)
    }

    @Test
    fun logoutAsksThenEndsTheSessionAndHandsOverToLogin() {
        openMore()
        // The token is kept before logout so it can be tried again after the session ends.
        val token = BPApi.accessToken
        choose(R.string.option_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        rule.waitUntil { rule.nextStarted()?.component?.className == "com.melnoto.partyfinder.auth.AuthActivity" }
        // A 401 for the kept token shows the session ended on the server, not only in the app.
        assertEquals(401, rule.call("GET", "/users/me/notifications/count", token))
    }
}
