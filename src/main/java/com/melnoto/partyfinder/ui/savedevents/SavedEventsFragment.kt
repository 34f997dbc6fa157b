package com.melnoto.partyfinder.ui.savedevents

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.SmoothScrollLayoutManager
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.utils.resetDay
import java.util.Date

/**
 * Fragment for viewing saved events, displays events that user has saved.
 */
class SavedEventsFragment : Fragment(R.layout.fragment_saved_events), EventSelectedListener {

    /**
     * Assigned in onActivityCreated, which runs after onViewCreated; the refresh listener reads it
     * only when a swipe happens.
     */
    private lateinit var viewModel: SavedEventsViewModel
    private lateinit var viewAdapter: SavedEventsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup navController and toolbar
        val navController = findNavController()
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        // Setup recycler view + decoration + adapter
        val savedEventsRecycler = requireView().findViewById<RecyclerView>(R.id.savedEventsRecycler)
        savedEventsRecycler.setHasFixedSize(true)
        savedEventsRecycler.layoutManager = SmoothScrollLayoutManager(context)

        val dividerDecoration = DividerDecoration.Builder(context)
            .setHeight(R.dimen.default_divider_height)
            .setLeftPadding(R.dimen.default_divider_padding)
            .setRightPadding(R.dimen.default_divider_padding)
            .setColorResource(R.color.colorDivider)
            .build()
        savedEventsRecycler.addItemDecoration(dividerDecoration)

        viewAdapter = SavedEventsAdapter(context, this)
        savedEventsRecycler.adapter = viewAdapter
        val headerDecoration = StickyHeaderDecoration(viewAdapter)
        // Index 1 places the header decoration after the divider decoration, so headers are drawn
        // on top of dividers.
        savedEventsRecycler.addItemDecoration(headerDecoration, 1)

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeResources(R.color.colorPrimary)
        refreshLayout.setOnRefreshListener { viewModel.requestEvents() }
    }

    /**
     * The view model is scoped to the activity, so its list outlives this fragment and the initial
     * request runs only when nothing is loaded yet.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Setup events observers
        viewModel = ViewModelProvider(activity!!).get(SavedEventsViewModel::class.java)
        // Tied to viewLifecycleOwner so the observers are removed with the view; viewAdapter is
        // already set by onViewCreated.
        viewModel.eventList.observe(viewLifecycleOwner, { events ->
            events?.let {
                viewAdapter.items = events
                // Runs after setItems so scroll positions refer to the new list.
                scrollToToday()
            }
        })
        viewModel.loading.observe(viewLifecycleOwner, { loading ->
            val refreshLayout: SwipeRefreshLayout = requireView().findViewById(R.id.refreshLayout)
            // Deferred with post so the spinner state is applied after the pending layout pass.
            refreshLayout.post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = loading
            }
        })
        viewModel.error.observe(viewLifecycleOwner, { error ->
            error?.let {
                Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
            }
        })

        // Initial request for list of events if it's not already populated
        if (viewModel.eventList.value == null) { viewModel.requestEvents() }
    }

    // Called when an event in the list is selected. Passes event over to the event screen to be displayed
    override fun onEventSelected(event: Event, index: Int) {
        findNavController().navigate(NavGraphDirections.toEvent(event.url, event))
    }

    /**
     * scrolls recyclerView of dates to items that occur on or after today's date
     */
    private fun scrollToToday() {
        // Nothing to scroll to if the list has no items
        if (viewAdapter.itemCount <= 0) { return }

        // Iterate through list until we find an event that starts on or after today
        val scrollItem = viewAdapter.items.indexOfFirst { event ->
            Date().resetDay().time <= event.startDate.resetDay().time
        }.let { index ->
            if(index != -1) index
            else viewAdapter.itemCount - 1
        }

        // Scroll view to day of first event found above
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.savedEventsRecycler)
        // This is the first event dated today or later, compared by day only; if every event is
        // past, it is the last item. For example, events on yesterday, today and tomorrow give
        // position 1.
        recyclerView.scrollToPosition(scrollItem)
    }
}
