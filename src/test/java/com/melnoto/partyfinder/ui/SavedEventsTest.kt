/*
 * Checks the saved-events list against the server. savedEvents navigates to the saved screen and
 * returns the ids in list order, while savedOnServer reads the same list straight from the API
 * with the current token. tapAttend toggles an event's attend button in Explore and waits for the
 * server's list to change. Together they show that attending adds an event and a second tap
 * removes it. They also show that a past attended event comes first, while the list opens scrolled
 * past it.
 */
package com.melnoto.partyfinder.ui

import android.content.Intent
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.networking.BPApi
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melnoto.partyfinder.pull
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.ui.explore.ExploreAdapter
import com.melnoto.partyfinder.ui.explore.ExploreFragment
import com.melnoto.partyfinder.ui.savedevents.SavedEventsAdapter
import com.melnoto.partyfinder.ui.savedevents.SavedEventsFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class SavedEventsTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity

    private fun savedEvents(): List<String> {
        main.shownFragment().findNavController().navigate(R.id.savedEventsFragment)
        rule.waitUntil { main.shownFragment() is SavedEventsFragment }
        val adapter = main.findViewById<RecyclerView>(R.id.savedEventsRecycler).adapter as SavedEventsAdapter
        // Waiting for at least one item keeps an unloaded list from being returned as empty.
        rule.waitUntil { adapter.itemCount > 0 }
        return adapter.items.map { it.id }
    }

    /** The ids the server has saved for the user. */
    private fun savedOnServer(): List<String> {
        val connection = URL(rule.server.apiUrl() + "/users/me/savedEvents").openConnection()
        // Sends the current token in the X-Access-Token header, so the server answers for the
        // logged-in user.
        connection.setRequestProperty("X-Access-Token", BPApi.accessToken)
        return Gson().fromJson(connection.getInputStream().reader().readText(), JsonArray::class.java).map { it.asJsonObject["id"].asString }
    }

    /**
     * Taps the attend star of an event in the Explore list and waits for the server's answer.
     */
    private fun tapAttend(id: String) {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_explore
        rule.waitUntil { main.shownFragment() is ExploreFragment }
        val recycler = main.findViewById<RecyclerView>(R.id.exploreRecycler)
        rule.waitUntil { (recycler.adapter?.itemCount ?: 0) > 0 }
        val position = (recycler.adapter as ExploreAdapter).items.indexOfFirst { it.id == id }
        // A snapshot taken before the tap lets the wait catch any change, whether an addition or a
        // removal.
        val before = savedOnServer()
        rule.item(recycler, position).findViewById<CompoundButton>(R.id.attendBtn).performClick()
        rule.waitUntil { savedOnServer() != before }
    }

    @Test
    fun savedEventsListsTheAttendedEventsByDayFromToday() {
        // A past event attended earlier
        rule.logIn()
        // Takes the intent recorded by logIn before the activity is started directly.
        rule.nextStarted()
        assertEquals(2, rule.call("POST", "/events/e11/attend") / 100)
        main = rule.start(Intent(rule.app, MainActivity::class.java))
        // e11 is the past event, so it sorts ahead of the upcoming ones.
        assertEquals(listOf("e11", "e1", "e7"), savedEvents())
        val layout = main.findViewById<RecyclerView>(R.id.savedEventsRecycler).layoutManager as LinearLayoutManager
        // Position 1 first visible means the list opened past the earlier event, at the first one
        // from today.
        rule.waitUntil { layout.findFirstVisibleItemPosition() == 1 }
    }

    @Test
    fun attendingAndUnattendingFromAListChangesTheSavedEvents() {
        main = rule.openMain()
        tapAttend("e10")
        assertEquals(listOf("e1", "e10", "e7"), savedEvents())
        // Back leaves the saved screen so tapAttend can select Explore again; the second tap
        // removes e10.
        main.onBackPressed()
        tapAttend("e10")
        savedEvents()
        // The screen may still hold the earlier list, so pulling to refresh reloads it.
        main.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).pull()
        val adapter = main.findViewById<RecyclerView>(R.id.savedEventsRecycler).adapter as SavedEventsAdapter
        rule.waitUntil { adapter.items.map { it.id } == listOf("e1", "e7") }
    }
}
