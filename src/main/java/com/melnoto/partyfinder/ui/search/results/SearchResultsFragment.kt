/*
 * Shows the events matching the search query passed as a navigation argument, with the query as
 * the toolbar subtitle. onViewCreated sets up the toolbar and the list, and creates the adapter
 * with this fragment as its selection listener. onActivityCreated then gets the view model and
 * observes its event list, loading flag and error. It asks for events only when no list is held
 * yet. The adapter must already exist when the list observer first fires, because that observer
 * writes straight into viewAdapter.events.
 */
package com.melnoto.partyfinder.ui.search.results

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.utils.attend
import com.melnoto.partyfinder.utils.unattend
import kotlinx.android.synthetic.main.fragment_search_results.*

class SearchResultsFragment : Fragment(R.layout.fragment_search_results), EventSelectedListener {
    private val args: SearchResultsFragmentArgs by navArgs()
    private lateinit var viewAdapter: SearchResultsAdapter
    private lateinit var viewModel: SearchViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findNavController().let {
            toolbar.setupWithNavController(it, appBarConfiguration)
        }
        toolbar.subtitle = args.query

        resultsRecycler.setHasFixedSize(true)
        resultsRecycler.layoutManager = LinearLayoutManager(context)

        // The adapter reports taps back through EventSelectedListener, and the recycler is given
        // the adapter's inner adapter property rather than the wrapper itself.
        viewAdapter = SearchResultsAdapter(context, this)
        resultsRecycler.adapter = viewAdapter.adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, so its list outlives view recreation; that is
        // what lets the null check at the end skip a repeat request.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java).apply {
            eventList.observe(viewLifecycleOwner, { data ->
                data?.let { viewAdapter.events = it }
                // A non-null empty list means the search finished with no matches, so the
                // searching text is reused to show the no-results message.
                if (data?.isEmpty() == true) {
                    searchingTxt.text = getString(R.string.search_no_results)
                    searchingTxt.visibility = View.VISIBLE
                }
            })
            loading.observe(viewLifecycleOwner, { isLoading ->
                progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                // searchingTxt is shared with the no-results message, and every loading change
                // overwrites its visibility.
                searchingTxt.visibility = if (isLoading) View.VISIBLE else View.GONE
            })
            error.observe(viewLifecycleOwner, { error ->
                error?.let {
                    Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                }
            })
        }

        // A null list means no request has delivered yet. A list kept from before, even an empty
        // one, is shown again instead of searching again.
        if (viewModel.eventList.value == null) viewModel.requestEvents(args.query)
    }

    override fun onEventSelected(event: Event, index: Int) {
        findNavController().navigate(
            NavGraphDirections.toEvent(event.url, event)
        )
    }

    override fun onAttendingPressed(event: Event, index: Int) {
        // The attending flag on the event decides the direction, so each press flips attendance
        // for that event.
        if (event.attending) event.unattend(context) else event.attend(context)
    }
}
