/*
 * Shows one event's details: the header image and title, a list of details and updates, an attend
 * toggle, sharing, and a bottom sheet with ticket prices. onCreate registers the lifecycle with
 * MapViewLifecycleObserver. onViewCreated sets up the toolbar, the recycler and a hidden price
 * sheet. onActivityCreated then gets the view models and observes them. Each non-null event fills
 * the header and adapter, repaints the attend icon and requests that event's updates. A true
 * `requested` value opens the price sheet. Taps from the adapter come back through the
 * EventAdapterListener callbacks, which navigate using the current event.
 */
package com.melnoto.partyfinder.event.ui.event

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.youtube.player.YouTubeStandalonePlayer
import com.melnoto.partyfinder.event.EventNavGraphDirections
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.ui.event.adapter.EventAdapter
import com.melnoto.partyfinder.event.ui.event.adapter.EventAdapterListener
import com.melnoto.partyfinder.event.ui.event.adapter.SheetTicketAdapter
import com.melnoto.partyfinder.event.viewmodels.EventViewModel
import com.melnoto.partyfinder.event.viewmodels.UpdateListViewModel
import com.melnoto.partyfinder.event.views.MapViewLifecycleObserver
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.utils.attend
import com.melnoto.partyfinder.utils.share
import com.melnoto.partyfinder.utils.unattend

class EventFragment : Fragment(R.layout.fragment_event), EventAdapterListener {
    /**
     * Scoped to the activity, so the same instance is shared with other fragments of that
     * activity; it is assigned only in onActivityCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: EventViewModel
    /**
     * Scoped to this fragment, unlike viewModel, so its update list belongs to this screen only.
     */
    private lateinit var updatesViewModel: UpdateListViewModel
    /**
     * Controls the pricesSheet view; it starts hidden and only becomes visible through
     * displayPricesSheet.
     */
    private lateinit var mBottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Receives event and updates from the observers; its inner adapter is what the recycler
     * displays.
     */
    private lateinit var viewAdapter: EventAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate so the registration exists before any view is created.
        MapViewLifecycleObserver.registerLifecycle(lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = findNavController()
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)
        // Back goes through the activity's back handling rather than the nav controller's up
        // action.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // Handled items return true to consume the click; other ids fall through to
        // super.onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_add_event -> {
                    changeAttendingState()
                    true
                }
                R.id.action_share -> {
                    if (viewModel.event.value != null)
                        viewModel.event.value!!.share(context)
                    true
                }
                else -> super.onOptionsItemSelected(it)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.eventRecycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.eventRecycler).layoutManager = LinearLayoutManager(context)
        // Passing this as listener routes the adapter's read-more, map, image and video taps to
        // the overrides below.
        viewAdapter = EventAdapter(requireContext(), this)
        requireView().findViewById<RecyclerView>(R.id.eventRecycler).adapter = viewAdapter.adapter

        mBottomSheetBehavior = BottomSheetBehavior.from(requireView().findViewById(R.id.pricesSheet))
        // Kept hidden until a true `requested` value arrives and a ticket with a defined price
        // exists.
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(EventViewModel::class.java)
        updatesViewModel = ViewModelProvider(this).get(UpdateListViewModel::class.java)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        // Every non-null emission repeats the whole redraw and issues a new updates request for
        // event.id.
        viewModel.event.observe(viewLifecycleOwner, { event ->
            if (event != null) {
                requireView().findViewById<SimpleDraweeView>(R.id.eventImg).setImageURI(event.image?.url)
                requireView().findViewById<SimpleDraweeView>(R.id.eventImg).setOnClickListener {
                    // The gallery gets a one-element array; a missing image URL becomes an empty
                    // string.
                    val images = arrayOf(event.image?.url ?: "")
                    findNavController().navigate(EventNavGraphDirections.toGallery(images))
                }
                requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = event.title
                viewAdapter.event = event
                paintAttendButton()

                updatesViewModel.requestUpdates(event.id)
            }
        })
        // Only true opens the sheet; false leaves it in whatever state it is already in.
        viewModel.requested.observe(viewLifecycleOwner, {
            if (it)
                displayPricesSheet()
        })
        updatesViewModel.updateList.observe(viewLifecycleOwner, {
            viewAdapter.updates = it
        })
    }

    /**
     * Toggles attendance through the attend or unattend extensions and shows a toast only when
     * attending. The repaint then reads event.attending again, so the icon follows whatever state
     * those calls leave.
     */
    private fun changeAttendingState() {
        if (viewModel.event.value == null) return
        val event = viewModel.event.value!!
        if (!event.attending) {
            event.attend(context)
            Toast.makeText(context, R.string.attend_event_message, Toast.LENGTH_SHORT).show()
        } else {
            event.unattend(context)
        }
        paintAttendButton()
    }

    /**
     * Orange star when attending, outline star otherwise; it does nothing until an event is
     * loaded.
     */
    private fun paintAttendButton() {
        if (viewModel.event.value == null) return
        val event = viewModel.event.value!!
        requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_add_event).icon =
            ContextCompat.getDrawable(
                requireContext(),
                if (event.attending) R.drawable.ic_baseline_star_orange_24
                else R.drawable.ic_baseline_star_outline_24
            )
    }

    /**
     * Returns early with no event, a null ticket list or an empty one, so the sheet then stays
     * hidden.
     */
    private fun displayPricesSheet() {
        if (viewModel.event.value == null) return
        val event = viewModel.event.value!!
        val ticketsList = event.tickets ?: return
        if (ticketsList.isEmpty()) return
        // Prefer the first ticket still available, otherwise fall back to the first one
        val firstWithCapacity = ticketsList.firstOrNull { it.qty > 0 }
        // For example, with quantities [0, 5, 3] the second ticket is used, and with all
        // quantities at 0 the first is used.
        val firstTicket = firstWithCapacity ?: ticketsList.first()

        // A negative price means the cost is undefined, and exactly 0.0 shows as free. Any other
        // price, such as 12.5, is formatted into the starting-price text.
        requireView().findViewById<TextView>(R.id.pricesTxt)?.text =
            if (firstTicket.price < 0) getString(R.string.cost_undefined)
            else if (firstTicket.price == 0.0) getString(R.string.free)
            else getString(R.string.starting_price, firstTicket.price)

        // With an undefined price the buy button is removed and the method returns before the
        // sheet is shown.
        if (firstTicket.price < 0) {
            requireView().findViewById<MaterialButton>(R.id.buyBtn).visibility = View.GONE
            return
        }

        // After 500 ms the sheet is collapsed to its peek height and made non-hideable, so it can
        // no longer be swiped away.
        requireView().findViewById<LinearLayout>(R.id.pricesSheet).postDelayed({
            mBottomSheetBehavior.isHideable = false
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED}, 500)

        // With sales active the button opens the purchase screen for this event. Otherwise it
        // becomes a toggle that reveals every ticket in the sheet's list.
        if (event.sellActive) {
            requireView().findViewById<MaterialButton>(R.id.buyBtn).setOnClickListener {
                findNavController().navigate(EventFragmentDirections.toPurchase(event))
            }
        } else {
            requireView().findViewById<MaterialButton>(R.id.buyBtn).text = getString(R.string.more_prices)
            requireView().findViewById<RecyclerView>(R.id.pricesRecycler).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.pricesRecycler).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.pricesRecycler).adapter =
                SheetTicketAdapter(requireContext(), ticketsList)
            requireView().findViewById<MaterialButton>(R.id.buyBtn).background.setTint(0xFF757575.toInt())
            requireView().findViewById<MaterialButton>(R.id.buyBtn).setOnClickListener {
                // A collapsed sheet expands; any other state collapses it, and the label flips to
                // match.
                if (mBottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    requireView().findViewById<MaterialButton>(R.id.buyBtn).text = getString(R.string.hide_prices)
                } else {
                    mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    requireView().findViewById<MaterialButton>(R.id.buyBtn).text = getString(R.string.more_prices)
                }
            }
            // Keeps the button label in sync when the user drags the sheet instead of tapping the
            // button; intermediate states leave the label unchanged.
            mBottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED)
                        requireView().findViewById<MaterialButton>(R.id.buyBtn).text = getString(R.string.hide_prices)
                    else if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        requireView().findViewById<MaterialButton>(R.id.buyBtn).text = getString(R.string.more_prices)
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

    }

    /**
     * Opens the description screen with the event's title and description, and does nothing while
     * no event is loaded.
     */
    override fun onReadMorePressed() {
        if (viewModel.event.value == null) return
        val event = viewModel.event.value!!
        findNavController().navigate(EventFragmentDirections.toDescription(event.title, event.description))
    }

    /**
     * Navigation happens only when both place and location are non-null.
     */
    override fun onMapPressed() {
        if (viewModel.event.value == null) return
        val event = viewModel.event.value!!
        val place = event.place ?: return
        val location = event.location ?: return
        findNavController().navigate(EventFragmentDirections.toPlace(event.title, place, location))
    }

    /**
     * The gallery destination takes an array, so the list is converted.
     */
    override fun onImagesPressed(images: List<String>) {
        findNavController().navigate(EventNavGraphDirections.toGallery(images.toTypedArray()))
    }

    /**
     * Builds the standalone YouTube player intent from the activity, a key string resource and the
     * video id, then starts it.
     */
    override fun onVideoPressed(videoId: String) {
        val youtubeIntent = YouTubeStandalonePlayer.createVideoIntent(
            activity, getString(com.melnoto.partyfinder.R.string.google_maps_key), videoId)
        startActivity(youtubeIntent)
    }

}
