/*
 * Checks the home screen of the main activity. Once the recommended row appears, the screen shows
 * its greeting, and tapping an event starts the event activity. That intent carries the event's
 * url both as a string extra and inside the parcelled Event. The explore button at the end of the
 * list switches to the Explore tab.
 */
package com.melnoto.partyfinder.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.explore.ExploreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun homeGreetsListsTheRowsAndOpensAnEvent() {
        val main = rule.openMain()
        val screen = main.window.decorView
        rule.waitUntil { "Recomendados" in screen.texts() }
        assertTrue("¡Hola, María!" in screen.texts())

        screen.clickText("Noche de Rock en La Carolina")
        val intent = rule.nextStarted()!!
        assertEquals("com.melnoto.partyfinder.event.EventActivity", intent.component!!.className)
        assertEquals("noche-de-rock-la-carolina", intent.getStringExtra("eventUrl"))
        assertEquals("noche-de-rock-la-carolina", intent.getParcelableExtra<Event>("event")!!.url)
    }

    @Test
    fun exploreButtonOpensExplore() {
        val main = rule.openMain()
        rule.waitUntil { "Recomendados" in main.window.decorView.texts() }
        // The explore button sits in the last row, which RecyclerView only creates once that row
        // is laid out. Hence the scroll, and the wait for the view to exist before clicking it.
        main.findViewById<RecyclerView>(R.id.homeRecycler).apply { scrollToPosition(adapter!!.itemCount - 1) }
        rule.waitUntil { main.findViewById<View>(R.id.exploreBtn) != null }
        main.findViewById<View>(R.id.exploreBtn).performClick()
        rule.waitUntil { main.shownFragment() is ExploreFragment }
    }
}
