/*
 * Checks search through the Search tab. search types a query into the EditText that is the search
 * bar's first child, fires the IME search action, and waits for SearchResultsFragment. Results
 * come as a ConcatAdapter of event lists around a non-event section. The tests check that upcoming
 * events come before the past section, the no-results text, and a category's upcoming events. They
 * also check the six-hour cut on a SearchResultsAdapter built directly.
 */
package com.melnoto.partyfinder.ui

import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.MainActivity
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.clickText
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.EventListAdapter
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.pojos.unknownEvent
import com.melnoto.partyfinder.shownFragment
import com.melnoto.partyfinder.texts
import com.melnoto.partyfinder.ui.category.CategoryFragment
import com.melnoto.partyfinder.ui.explore.ExploreAdapter
import com.melnoto.partyfinder.ui.search.SearchFragment
import com.melnoto.partyfinder.ui.search.results.SearchResultsAdapter
import com.melnoto.partyfinder.ui.search.results.SearchResultsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var main: MainActivity

    private fun openSearch() {
        main = rule.openMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_search
        rule.waitUntil { main.shownFragment() is SearchFragment }
    }

    private fun search(query: String) {
        val field = main.findViewById<ViewGroup>(R.id.searchBar).getChildAt(0) as EditText
        field.setText(query)
        // onEditorAction stands in for pressing search on the keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        rule.waitUntil { main.shownFragment() is SearchResultsFragment }
    }

    @Test
    fun aQueryListsUpcomingThenPastEvents() {
        openSearch()
        search("concierto")
        val results = main.findViewById<RecyclerView>(R.id.resultsRecycler)
        // More than two items means both event lists are in place around the separator.
        rule.waitUntil { (results.adapter?.itemCount ?: 0) > 2 }
        val titles = (results.adapter as ConcatAdapter).adapters.map { adapter ->
            (adapter as? EventListAdapter)?.items?.map { it.title } ?: listOf("--")
        }
        assertEquals(listOf(listOf("Gran Concierto Sinfónico"), listOf("--"), listOf("Concierto de Otoño")), titles)
        assertTrue(main.getString(R.string.past_events) in main.window.decorView.texts())
    }

    @Test
    fun aQueryWithoutResultsSaysSo() {
        openSearch()
        search("zzz")
        rule.waitUntil { main.getString(R.string.search_no_results) in main.window.decorView.texts() }
    }

    @Test
    fun aCategoryListsItsUpcomingEvents() {
        openSearch()
        main.window.decorView.clickText(main.getString(R.string.category_concert))
        rule.waitUntil { main.shownFragment() is CategoryFragment }
        val adapter = main.findViewById<RecyclerView>(R.id.categoryRecycler).adapter as ExploreAdapter
        rule.waitUntil { adapter.itemCount > 0 }
        // Every item carries category 2 and starts after now, so past events of that category are
        // left out.
        assertTrue(adapter.items.all { it.category == 2 && it.startDate.after(Date()) })
        assertEquals(listOf("Noche de Rock en La Carolina"), adapter.items.map { it.title })
    }

    @Test
    fun resultsSplitAtSixHoursAgo() {
        val hour = 3600 * 1000L
        // Each event's id is its offset in hours, so the kept events can be read straight off the
        // ids.
        fun startingIn(hours: Long) = unknownEvent().copy(id = "$hours", startDate = Date(System.currentTimeMillis() + hours * hour))
        val adapter = SearchResultsAdapter(rule.app, object : EventSelectedListener {
            override fun onEventSelected(event: Event, index: Int) {}
        })
        // The events start in 3 hours, and 3, 7 and 30 hours ago.
        adapter.events = listOf(startingIn(3), startingIn(-3), startingIn(-7), startingIn(-30))
        // After assignment only 3 and −3 remain: events that started 7 or 30 hours ago fall past
        // the six-hour cut and are dropped.
        assertEquals(listOf("3", "-3"), adapter.events.map { it.id })
    }
}
