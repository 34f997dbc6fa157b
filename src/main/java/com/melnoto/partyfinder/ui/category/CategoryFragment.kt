/*
 * Shows the events of one category, passed in as a navigation argument, in a collapsing-toolbar
 * screen with a sticky-header list and pull-to-refresh. onViewCreated builds the views and the
 * adapter. onActivityCreated, which runs after it, binds an EventListViewModel whose event list,
 * loading flag and error feed the adapter, the refresh spinner and a toast. Loads go through
 * requestEvents, which hands the view model a JSON filter for upcoming, on-sale events of the
 * category. Taps come back through EventSelectedListener to open an event or toggle attendance.
 */
package com.melnoto.partyfinder.ui.category

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.models.SmoothScrollLayoutManager
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.ui.explore.ExploreAdapter
import com.melnoto.partyfinder.utils.CATEGORY_ACTIVITY
import com.melnoto.partyfinder.utils.CATEGORY_AUTO_CINEMA
import com.melnoto.partyfinder.utils.CATEGORY_CONCERT
import com.melnoto.partyfinder.utils.CATEGORY_CULTURAL
import com.melnoto.partyfinder.utils.CATEGORY_FAIR
import com.melnoto.partyfinder.utils.CATEGORY_FAMILY
import com.melnoto.partyfinder.utils.CATEGORY_FILM
import com.melnoto.partyfinder.utils.CATEGORY_LIVE
import com.melnoto.partyfinder.utils.CATEGORY_NIGHTLIFE
import com.melnoto.partyfinder.utils.CATEGORY_PARTY
import com.melnoto.partyfinder.utils.CATEGORY_SPORTS
import com.melnoto.partyfinder.utils.CATEGORY_WORKSHOP
import com.melnoto.partyfinder.utils.JsonArrayBuilder
import com.melnoto.partyfinder.utils.JsonBuilder
import com.melnoto.partyfinder.utils.attend
import com.melnoto.partyfinder.utils.unattend
import com.melnoto.partyfinder.viewmodels.EventListViewModel
import java.util.Date

/**
 * Keyed by category id. A category absent from this map leaves the icon view untouched.
 */
val exploreIcons = mapOf(
    CATEGORY_ACTIVITY to R.drawable.exp_png_actividad,
    CATEGORY_CONCERT to R.drawable.exp_png_concierto,
    CATEGORY_CULTURAL to R.drawable.exp_png_cultural,
    CATEGORY_SPORTS to R.drawable.exp_png_deporte,
    CATEGORY_FAMILY to R.drawable.exp_png_familia,
    CATEGORY_FAIR to R.drawable.exp_png_feria,
    CATEGORY_PARTY to R.drawable.exp_png_fiesta,
    CATEGORY_NIGHTLIFE to R.drawable.exp_png_nightlife,
    CATEGORY_WORKSHOP to R.drawable.exp_png_taller,
    CATEGORY_LIVE to R.drawable.exp_png_live,
    CATEGORY_FILM to R.drawable.exp_png_film,
    CATEGORY_AUTO_CINEMA to R.drawable.exp_png_autocine
)

class CategoryFragment : Fragment(R.layout.fragment_category),
    EventSelectedListener {

    private lateinit var viewModel: EventListViewModel
    // Created in onViewCreated. The eventList observer in onActivityCreated writes to it, so that
    // order must hold.
    private lateinit var viewAdapter: ExploreAdapter

    private val args: CategoryFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val category = args.category

        val navController = findNavController()
        requireView().findViewById<Toolbar>(R.id.toolbar).setupWithNavController(navController, appBarConfiguration)
        requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(category.nameRes)

        requireView().findViewById<ImageView>(R.id.categoryImg).setImageResource(category.imageRes)

        // The lookup returns null for unmapped ids, which skips setting the icon.
        exploreIcons[args.category.id]?.let {
            requireView().findViewById<ImageView>(R.id.iconImg).setImageResource(it)
        }
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = context?.getText(category.nameRes)
        // A transparent expanded title hides the text while the toolbar is expanded, so the title
        // only appears once the toolbar collapses.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setExpandedTitleColor(resources.getColor(android.R.color.transparent))
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).layoutManager = SmoothScrollLayoutManager(context)
        val dividerDecoration =
            DividerDecoration.Builder(context)
                .setHeight(R.dimen.default_divider_height)
                .setLeftPadding(R.dimen.default_divider_padding)
                .setRightPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.colorDivider)
                .build()

        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).addItemDecoration(dividerDecoration)


        viewAdapter = ExploreAdapter(context, this)
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).adapter = viewAdapter

        val headersDecor = StickyHeaderDecoration(viewAdapter)
        // Index 1 inserts the sticky headers after the divider decoration added above at index 0.
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).addItemDecoration(headersDecor, 1)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh reissues the same query. The spinner is then driven by the view model's
        // loading flag, not by this listener.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestEvents()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the view model and its loaded list outlive configuration
        // changes of the fragment.
        viewModel = ViewModelProvider(this).get(EventListViewModel::class.java)
        viewModel.eventList.observe(viewLifecycleOwner, Observer {
            // Null lists are ignored, so the adapter keeps its previous items.
            if (it != null) viewAdapter.items = it
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            // The value is applied through post, so it runs on the view's message queue rather
            // than inside the observer call.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = it
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            if (it != null) Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
        })

        // Loads only when no list exists yet, so a retained view model that already holds results
        // does not refetch.
        if (viewModel.eventList.value == null) {
            requestEvents()
        }
    }

    private fun requestEvents() {
        // Nests three conditions under "where": startDate greater than now, the category id, and
        // sellActive true. It then orders by startDate ascending and, within equal dates, priority
        // descending.
        val where = JsonBuilder()
            .add(
                "where", JsonBuilder()
                    .add("startDate", JsonBuilder()
                        .add("gt", Date().toString()))
                    .add("category", args.category.id)
                    .add("sellActive", true))
            .add("order", JsonArrayBuilder()
                .add("startDate ASC")
                .add("priority DESC"))
            .toString()
        // The view model performs the fetch. Results, loading state and errors come back only
        // through the observers set in onActivityCreated.
        viewModel.requestEvents(where)
    }

    override fun onEventSelected(event: Event, index: Int) {
        // Passes both the URL and the already loaded event object to the event destination.
        val action = NavGraphDirections.toEvent(event.url, event)
        findNavController().navigate(action)
    }

    override fun onAttendingPressed(event: Event, index: Int) {
        // Toggles based on the event's current attending flag. attend and unattend receive the
        // context, which is null if the fragment is detached.
        if (event.attending) {
            event.unattend(context)
        } else {
            event.attend(context)
        }
    }
}
