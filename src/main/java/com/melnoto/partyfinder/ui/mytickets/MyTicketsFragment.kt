/*
 * Shows, as a list, the events for which the user holds tickets, using MyTicketsViewModel as its
 * data source. onViewCreated sets up the toolbar, the recycler and the refresh layout.
 * onActivityCreated gets the view model, observes its event list, loading flag and errors, and
 * starts the first load. Because viewAdapter is a lateinit field set in onViewCreated, it must
 * exist before the observers fire. Tapping an event passes that event's tickets to the next
 * screen.
 */
package com.melnoto.partyfinder.ui.mytickets

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.ui.savedevents.SavedEventsAdapter

class MyTicketsFragment : Fragment(R.layout.fragment_my_tickets), EventSelectedListener {
    private lateinit var viewModel: MyTicketsViewModel
    private lateinit var viewAdapter: SavedEventsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(findNavController(), appBarConfiguration)
        requireView().findViewById<RecyclerView>(R.id.myTicketsRecycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.myTicketsRecycler)
            .setLayoutManager(LinearLayoutManager(context))
        viewAdapter = SavedEventsAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.myTicketsRecycler).setAdapter(viewAdapter)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setColorSchemeResources(R.color.colorPrimary)
        // Swipe-to-refresh is turned off, so the layout's spinner only shows the view model's
        // loading state and the user cannot pull to reload.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setEnabled(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(MyTicketsViewModel::class.java)
        // The observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed while the view model lives on.
        viewModel.eventList.observe(getViewLifecycleOwner(), { events: List<Event>? ->
            events?.let {
                viewAdapter.items = it
            }
        })
        viewModel.loading.observe(getViewLifecycleOwner(), { isLoading: Boolean? ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                    .setRefreshing(isLoading!!)
            }
        })
        viewModel.error.observe(getViewLifecycleOwner(), { error: ApiError? ->
            error?.let {
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        })
        // A view model kept across recreation still holds its list, so the tickets are fetched
        // only the first time the list has no value.
        if (viewModel.eventList.getValue() == null) {
            viewModel.requestTickets()
        }
    }

    override fun onEventSelected(event: Event, index: Int) {
        // The tickets come from the view model's grouping by event id, and an id with no group
        // gives an empty array.
        val tickets = viewModel.getTickets(event.id)?.toTypedArray() ?: arrayOf()
        val directions = MyTicketsFragmentDirections.toTicketsEvent(event.title, tickets)
        findNavController().navigate(directions)
    }
}
