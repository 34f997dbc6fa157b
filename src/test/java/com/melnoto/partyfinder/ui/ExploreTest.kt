/*
 * Drives the Explore tab of the main activity under Robolectric against the test server held by
 * AppRule. It checks the week of events listed, loading of the next week, behaviour offline, pull
 * to refresh, and the toolbar's calendar and map actions. Each test starts with openExplore, which
 * selects the tab through the bottom navigation and polls with rule.waitUntil until the adapter
 * holds items. The recycler, adapter and titles properties look the views up again on every read,
 * so they always follow the fragment that is currently shown.
 */
package com.melnoto.partyfinder.ui

import android.net.ConnectivityManager
import android.os.SystemClock
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pull
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.ui.explore.ExploreAdapter
import com.melnoto.partyfinder.ui.explore.ExploreFragment
import com.melnoto.partyfinder.ui.map.MapFragment
import com.melnoto.partyfinder.utils.resetDay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

/**
 * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000.
 */
private const val WEEK = 7 * 24 * 3600 * 1000L

@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity
    /**
     * These are getters, not stored values, so a recreated or rebound list is found again on each
     * read.
     */
    private val recycler get() = main.findViewById<RecyclerView>(R.id.exploreRecycler)
    private val adapter get() = recycler.adapter as ExploreAdapter
    private val titles get() = adapter.items.map { it.title }

    private fun openExplore() {
        main = rule.openMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_explore
        // Both conditions are needed: the fragment can show before its first page arrives, and
        // later helpers cast the adapter and read its items.
        rule.waitUntil { main.shownFragment() is ExploreFragment && adapter.itemCount > 0 }
    }

    private fun scrollToEnd() {
        // Jumping to the last position and then scrolling a large offset further drives the list
        // past its end. That triggers loading of the next week, or the end-of-list message when
        // offline.
        recycler.scrollToPosition(adapter.itemCount - 1)
        recycler.scrollBy(0, 10000)
    }

    @Test
    fun exploreListsThisWeekUnderDayHeaders() {
        openExplore()
        val today = Date().resetDay().time
        // Every event starts between midnight today and seven days later, inclusive at both ends.
        assertTrue(adapter.items.all { it.startDate.time in today..today + WEEK })
        // The adapter must already hold the events in start-date order.
        assertEquals(adapter.items.sortedBy { it.startDate }, adapter.items)
        assertTrue("Noche de Rock en La Carolina" in titles)

        val index = titles.indexOf("Noche de Rock en La Carolina")
        // Builds and binds a day header for a known row directly through the adapter. Its text
        // must carry the day of month and the month name taken from the months array at index
        // Calendar.MONTH, where January is 0.
        val header = adapter.onCreateHeaderViewHolder(recycler)
        adapter.onBindHeaderViewHolder(header, index)
        val day = Calendar.getInstance().apply { time = adapter.items[index].startDate }
        val month = main.resources.getStringArray(R.array.months)[day.get(Calendar.MONTH)]
        assertTrue(header.title.text.contains("${day.get(Calendar.DAY_OF_MONTH)}") && header.title.text.contains(month))
    }

    @Test
    fun scrollingToTheEndAddsTheNextWeek() {
        openExplore()
        val firstWeek = titles
        scrollToEnd()
        rule.waitUntil { "Gran Concierto Sinfónico" in titles }
        // The next week is appended: the first week's titles are all still there, and no title
        // appears twice.
        assertTrue(titles.containsAll(firstWeek))
        assertEquals(titles.distinct(), titles)
    }

    @Test
    fun offlineTheEndOfTheListSaysSo() {
        openExplore()
        // A network without a transport: the app reads it as offline.
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        // Giving the active network an empty capabilities instance leaves it with no transport at
        // all.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        scrollToEnd()
        rule.waitUntil { ShadowToast.getTextOfLatestToast() == "No hay conexión a internet" }
        // The event from the following week must not have been loaded while offline.
        assertFalse("Gran Concierto Sinfónico" in titles)
    }

    @Test
    fun pullToRefreshReloadsTheWeek() {
        openExplore()
        assertFalse(adapter.items.first { it.id == "e10" }.attending)
        // The user attends on another device.
        assertEquals(2, rule.call("POST", "/events/e10/attend") / 100)
        main.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).pull()
        rule.waitUntil { adapter.items.first { it.id == "e10" }.attending }
    }

    @Test
    fun calendarJumpsToADayPastTheList() {
        openExplore()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_calendar, 0)
        rule.waitUntil { main.shownFragment().childFragmentManager.findFragmentByTag("CALENDAR") != null }
        val explore = main.shownFragment() as ExploreFragment
        // Midnight twelve days ahead lies past the single week loaded at first, so the fragment
        // has to load more before it can scroll there.
        val day = Date(Date().resetDay().time + 12 * 24 * 3600 * 1000L).resetDay()
        val start = SystemClock.uptimeMillis()
        // Calls the calendar's date callback directly instead of tapping a day. The next wait
        // needs the later event loaded and the calendar fragment dismissed.
        explore.onDateChanged(day.time)
        rule.waitUntil { "Gran Concierto Sinfónico" in titles && explore.childFragmentManager.findFragmentByTag("CALENDAR") == null }
        // The first item starting on or after the chosen midnight is the row that must come into
        // view.
        val target = adapter.items.indexOfFirst { it.startDate.time >= day.time }
        rule.waitUntil {
            val layout = recycler.layoutManager as LinearLayoutManager
            target in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition()
        }
        // the list scrolls there in a moment, on the looper's clock
        assertTrue(SystemClock.uptimeMillis() - start < 5000)
    }

    @Test
    fun mapActionOpensTheMap() {
        openExplore()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_map, 0)
        rule.waitUntil { main.shownFragment() is MapFragment }
    }
}
