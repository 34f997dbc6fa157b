/*
 * Shows events with sellActive true in a sticky-header list and loads them one week at a time
 * through an activity-scoped EventListViewModel. minDate and maxDate hold the current query
 * window, and the first load covers today through seven days later. Reaching the end of the list,
 * or picking a date in the calendar dialog that lies after the loaded events, moves the window
 * forward before more events are requested. Observers on the view model push results into
 * ExploreAdapter, drive the refresh spinner, show errors as toasts and finish any pending calendar
 * scroll.
 */
package com.melnoto.partyfinder.ui.explore

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.interfaces.CalendarListener
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.SmoothScrollLayoutManager
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.ui.calendar.CalendarFragment
import com.melnoto.partyfinder.utils.JsonArrayBuilder
import com.melnoto.partyfinder.utils.JsonBuilder
import com.melnoto.partyfinder.utils.attend
import com.melnoto.partyfinder.utils.isInternetAvailable
import com.melnoto.partyfinder.utils.resetDay
import com.melnoto.partyfinder.utils.unattend
import com.melnoto.partyfinder.viewmodels.EventListViewModel
import kotlinx.android.synthetic.main.fragment_explore.*
import java.util.Date

/* Dates */
private const val WEEK: Long = 7 * 24 * 60 * 60 * 1000 /* Milliseconds */

/* Tags */
private const val CALENDAR = "CALENDAR"

class ExploreFragment : Fragment(R.layout.fragment_explore), EventSelectedListener, CalendarListener {
    private lateinit var viewAdapter: ExploreAdapter
    private lateinit var viewModel: EventListViewModel
    /**
     * Today after resetDay; maxDate starts WEEK (604,800,000 ms, seven days) later.
     */
    private var minDate = Date().resetDay()
    private var maxDate = Date(minDate.time + WEEK)
    // A date picked past the loaded list, scrolled to once its window has arrived.
    private var pendingScrollDate: Long? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so loaded events survive recreation of this fragment and the
        // null check below skips the reload.
        viewModel = requireActivity().let {
            ViewModelProvider(it).get(EventListViewModel::class.java)
        }

        // viewAdapter is already set here because onViewCreated runs before onActivityCreated. The
        // pending date is cleared before scrolling, so it is used for one emission only.
        viewModel.eventList.observe(viewLifecycleOwner) { events ->
            events?.let { viewAdapter.items = it }
            pendingScrollDate?.let {
                pendingScrollDate = null
                scrollToDate(it)
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            this.refreshLayout.post {
                this.refreshLayout.isRefreshing = loading
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let {
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        if (viewModel.eventList.value == null) {
            requestEvents()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setupWithNavController(findNavController(), appBarConfiguration)

        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_calendar -> {
                    CalendarFragment.newInstance(this).show(childFragmentManager, CALENDAR)
                    true
                }
                R.id.action_map -> {
                    findNavController().navigate(ExploreFragmentDirections.toMap())
                    true
                }
                else -> false
            }
        }

        exploreRecycler.apply {
            setHasFixedSize(true)
            layoutManager = SmoothScrollLayoutManager(this@ExploreFragment.context)

            val dividerDecoration = DividerDecoration.Builder(this@ExploreFragment.context)
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setRightPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.colorDivider)
                .build()

            addItemDecoration(dividerDecoration)

            // Created before the sticky header decoration, which reads header ids and header views
            // from it.
            viewAdapter = ExploreAdapter(this@ExploreFragment.context, this@ExploreFragment)

            adapter = viewAdapter

            val headersDecoration = StickyHeaderDecoration(viewAdapter)

            // Index 1 places the header decoration after the divider decoration in the recycler's
            // decoration order.
            addItemDecoration(headersDecoration, 1)
        }

        refreshLayout.apply {
            setColorSchemeResources(R.color.colorPrimary)
            setOnRefreshListener { requestEvents() }
        }

        exploreRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                layoutManager?.let {
                    // Loads the next window once the last item is fully visible while scrolling
                    // down, unless a window is still loading.
                    if (viewModel.loading.value != true && dy > 0 &&
                        it.findLastCompletelyVisibleItemPosition() == (viewModel.eventList.value?.size ?: 0) - 1) {
                        requestByDate()
                    }
                }
            }
        })
    }

    /**
     * Builds a filter on startDate between the two dates plus sellActive true, with results
     * ordered by startDate ascending, and returns it as a string.
     */
    private fun buildQuery(minDate: Date, maxDate: Date) = JsonBuilder().add(
        "where", JsonBuilder().add(
            "startDate", JsonBuilder().add(
                "between", JsonArrayBuilder()
                    .add(minDate)
                    .add(maxDate)
            )
        ).add("sellActive", true)
    ).add(
        "order", JsonArrayBuilder().add("startDate ASC")
    ).toString()

    /**
     * Uses whatever window minDate and maxDate hold now, so after scrolling a pull-to-refresh
     * queries the latest window rather than the first week.
     */
    private fun requestEvents() {
        val query = buildQuery(minDate, maxDate)
        viewModel.requestEvents(query)
    }

    override fun onEventSelected(event: Event, index: Int) {
        findNavController().navigate(NavGraphDirections.toEvent(event.url, event))
    }

    /**
     * Chooses by the event's current attending flag, so each press toggles it.
     */
    override fun onAttendingPressed(event: Event, index: Int) {
        if (event.attending) {
            event.unattend(context)
        } else {
            event.attend(context)
        }
    }

    override fun onDateChanged(newDate: Long) {
        val date = Date(newDate)
        // containsDate is false when nothing is loaded or the picked day lies after the last
        // loaded event's start. In that case the window is extended to end one week after the
        // pick.
        if (!viewAdapter.containsDate(newDate)) {
            requestByDate(date) {
                val calendar = childFragmentManager.findFragmentByTag(CALENDAR)
                if (calendar != null && calendar is CalendarFragment) {
                    calendar.dismiss()
                }
                // Stored rather than scrolled to now, because the new events arrive later through
                // the eventList observer, which performs the scroll.
                pendingScrollDate = newDate
            }
        } else {
            val calendar = childFragmentManager.findFragmentByTag(CALENDAR)
            if (calendar != null && calendar is CalendarFragment) {
                calendar.dismiss()
            }
            scrollToDate(newDate)
        }

    }

    /**
     * minDate and maxDate are changed in place. The new window starts at the old maxDate, or at
     * getItemId of the last item when items exist, and ends one week after date.
     * Offline, neither date changes and callback never runs.
     */
    private fun requestByDate(date: Date = maxDate, callback: (() -> Unit)? = null) {
        if (requireContext().isInternetAvailable()) {
            // Example: with minDate T and maxDate T+7d, a scroll-triggered call gives minDate T+7d
            // and maxDate T+14d, while a calendar pick D gives maxDate D+7d.
            minDate.time = maxDate.time
            maxDate.time = date.time + WEEK
            if (viewAdapter.items.isNotEmpty()) {
                minDate.time = viewAdapter.getItemId(viewAdapter.itemCount - 1)
            }
            val query = buildQuery(minDate, maxDate)
            viewModel.requestMoreEvents(query)

            // Runs right after the request is issued, not after its result arrives.
            callback?.invoke()
        } else {
            Toast.makeText(context, "No hay conexión a internet", Toast.LENGTH_SHORT).show()
        }
    }

    private fun scrollToDate(date: Long) {
        // Finds the first event whose start day is at or after the given date.
        val position = viewAdapter.items.indexOfFirst {
            date <= it.startDate.resetDay().time
        }

        if (position != -1) {
            // Moves one item past the match when another item follows. For example, a match at
            // position 4 of 10 scrolls to 5.
            exploreRecycler.smoothScrollToPosition(
                if (position + 1 < viewAdapter.itemCount) position + 1 else position
            )
        } else {
            // When no event reaches the date, this scrolls to the last item, or does nothing if
            // the list is empty.
            if (viewAdapter.itemCount > 0) {
                exploreRecycler.smoothScrollToPosition(viewAdapter.itemCount - 1)
            }
        }
    }
}
