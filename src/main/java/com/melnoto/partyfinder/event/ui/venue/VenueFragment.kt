/*
 * Shows an event's seat map in a WebView page and keeps it in step with the purchase flow. The
 * venue loaded by VenueViewModel is sent to the page as JSON. The section and ticket-location
 * dropdowns send the user's choices to the page through evaluateJavascript. This fragment is the
 * listener handed to the bridge registered as AndroidComm: onVenueInit marks the page ready for
 * seat updates, and onSeatSelected toggles seats in the shared PurchaseViewModel.
 */
package com.melnoto.partyfinder.event.ui.venue

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.OnVenueAppListener
import com.melnoto.partyfinder.event.interfaces.VenueAppInterface
import com.melnoto.partyfinder.event.pojos.BLUEPRINT_FLOOR
import com.melnoto.partyfinder.event.pojos.BLUEPRINT_OVERVIEW
import com.melnoto.partyfinder.event.pojos.Venue
import com.melnoto.partyfinder.event.pojos.VenueBlueprint
import com.melnoto.partyfinder.event.ui.venue.adapters.BlueprintsAdapter
import com.melnoto.partyfinder.event.viewmodels.PurchaseViewModel
import com.melnoto.partyfinder.pojos.Seat

private const val WEB_VIEW_URL = "https://app-venue.ticketing.example"

class VenueFragment : Fragment(R.layout.fragment_venue), OnVenueAppListener {

    /**
     * Scoped to the purchase navigation graph, so the selected seats and the event are shared with
     * the other screens of that graph.
     */
    private val viewModel: PurchaseViewModel by navGraphViewModels(R.id.purchase_nav_graph)
    private lateinit var venueViewModel: VenueViewModel
    private lateinit var blueprintsAdapter: BlueprintsAdapter
    /**
     * Holds the blueprint value last sent to the page, starting at 0; setBlueprints compares it
     * with each blueprint's order.
     */
    private var currentSection: Int = 0
    /**
     * Stays false until onVenueInit, so seat changes observed earlier are not forwarded, and
     * onVenueInit does not resend them.
     */
    private var hasLoaded: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() = VenueFragment()

    }

    /**
     * Runs after onViewCreated, so requireView already returns the inflated layout here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context: Context = requireContext()

        blueprintsAdapter = BlueprintsAdapter(context, emptyList())

        requireView().findViewById<AutoCompleteTextView>(R.id.sectionDropdown).setAdapter(blueprintsAdapter)

        venueViewModel = ViewModelProvider(this).get(VenueViewModel::class.java)

        // Each non-null venue is pushed to the page and fills the section dropdown with all of its
        // blueprints.
        venueViewModel.venue.observe(viewLifecycleOwner) { venue ->
            if (venue != null) {
                notifyVenue(venue)

                blueprintsAdapter.setBlueprints(venue.blueprints)
            }
        }

        venueViewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                Toast.makeText(
                    getContext(),
                    "El mapa de asientos no se pudo cargar, revisa tu conexión a internet.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        // The ViewModel is scoped to this fragment, so a venue it still holds after recreation is
        // not fetched again.
        if (venueViewModel.venue.value == null) {
            venueViewModel.requestSeatMap(viewModel.event.id)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AutoCompleteTextView>(R.id.sectionDropdown).setText(getString(R.string.overview), false)

        requireView().findViewById<AutoCompleteTextView>(R.id.sectionDropdown).setOnItemClickListener { _, _, position, _ ->
            notifySection(blueprintsAdapter.getBlueprintId(position))
        }

        // Lists the event's tickets, or nothing when the event has none.
        requireView().findViewById<AutoCompleteTextView>(R.id.locationDropdown).setAdapter(
            ArrayAdapter(requireContext(), R.layout.dropdown_menu_popup_item, viewModel.event.tickets?.toMutableList() ?: mutableListOf())
        )

        // The position indexes the same tickets list, so a click can only occur when that list is
        // non-null. A null locationId is sent as an empty string.
        requireView().findViewById<AutoCompleteTextView>(R.id.locationDropdown).setOnItemClickListener { _, _, position, _ ->
            notifyLocation(viewModel.event.tickets!![position].locationId ?: "")
        }

        requireView().findViewById<WebView>(R.id.seatMapWebView).let {
            it.setBackgroundColor(0xFF424242.toInt())
            it.settings.javaScriptEnabled = true
            it.webViewClient = WebViewClient()
            // Registered before loadUrl because an added interface only becomes visible to the
            // page on the next load.
            it.addJavascriptInterface(VenueAppInterface(activity, this), "AndroidComm")

            it.loadUrl(WEB_VIEW_URL)
        }

        viewModel.seats.observe(viewLifecycleOwner) { seats ->
            if (hasLoaded) notifySeats(seats)
        }
    }

    private fun notifyVenue(venue: Venue) {
        val gson = Gson()

        // The Gson output is embedded directly as the JavaScript argument, as an object literal.
        view?.findViewById<WebView>(R.id.seatMapWebView)?.evaluateJavascript("venueApp.setVenue(${gson.toJson(venue)})", null)
    }

    private fun notifySection(index: Int) {
        currentSection = index

        view?.findViewById<WebView>(R.id.seatMapWebView)?.evaluateJavascript("venueApp.setBlueprint($index)", null)
    }

    private fun notifyLocation(locationId: String) {
        // The page answers with the indexes of the blueprints allowed for the location
        view?.findViewById<WebView>(R.id.seatMapWebView)?.evaluateJavascript("venueApp.setLocation(${Gson().toJson(locationId)});") { result: String ->
            val intListType = object: TypeToken<List<Int>>(){}.type
            // The callback receives the page's return value as JSON text, parsed here as a list of
            // ints.
            val ids = Gson().fromJson<List<Int>>(result, intListType)

            setBlueprints(
                ids.map {
                    // Each returned index picks from the venue's blueprint list, for example [0,
                    // 2] yields the first and third. Without a venue, a placeholder overview
                    // blueprint with order 0 is used instead.
                    venueViewModel.venue.value?.blueprints?.get(it) ?: VenueBlueprint("", 0, BLUEPRINT_OVERVIEW)
                }
            )
        }
    }

    private fun notifySeats(seats: List<Seat>) {
        val gson = Gson()

        // Only the seat ids are sent, as a JSON array.
        view?.findViewById<WebView>(R.id.seatMapWebView)?.evaluateJavascript("venueApp.setSelectedElements(${gson.toJson(seats.map { it.id })});", null)
    }

    override fun onVenueInit() {
        // The venue observer may have fired before the page was ready, so the venue is sent again
        // here.
        venueViewModel.venue.value?.let { notifyVenue(it) }
        hasLoaded = true
    }

    /**
     * A tap toggles: a seat already selected, matched by id, is removed, otherwise it is added.
     * Unavailable seats are ignored.
     */
    override fun onSeatSelected(seat: Seat) {
        if (!seat.available) {
            return
        }

        viewModel.seats.value?.find { it.id == seat.id }?.let {
            viewModel.removeSeat(it)
        } ?: run {
            viewModel.addSeat(seat)
        }
    }

    private fun setBlueprints(blueprints: List<VenueBlueprint>) {
        blueprintsAdapter.setBlueprints(blueprints)

        // The shown section is kept when any allowed blueprint has its order. For example, with
        // currentSection 3 and allowed orders [1, 2], the dropdown switches to the blueprint with
        // order 1 and sends 1 to the page.
        if (blueprints.isEmpty() || blueprints.any { currentSection == it.order }) {
            return
        }

        val blueprint = blueprints[0]

        requireView().findViewById<AutoCompleteTextView>(R.id.sectionDropdown).setText(
            when (blueprint.type) {
                BLUEPRINT_OVERVIEW -> getString(R.string.overview)
                BLUEPRINT_FLOOR -> getString(R.string.floor, blueprint.name)
                else -> blueprint.name
            },
            false
        )

        notifySection(blueprint.order)
    }

}
