/*
 * Hosts the home list. The view is wired to a HomeAdapter in onViewCreated, and onActivityCreated
 * then attaches the ViewModel observers, so the adapter exists before any data is pushed into it.
 * Selections and attendance taps from nested event cards come back through the
 * EventSelectedListener callbacks.
 */
package com.melnoto.partyfinder.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.partyfinder.NavGraphDirections
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.EventSelectedListener
import com.melnoto.partyfinder.pojos.Event
import com.melnoto.partyfinder.utils.attend
import com.melnoto.partyfinder.utils.unattend
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : Fragment(R.layout.fragment_home), EventSelectedListener {

  private lateinit var viewModel: HomeViewModel
  private lateinit var viewAdapter: HomeAdapter

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    homeRecycler.setHasFixedSize(true)

    homeRecycler.layoutManager = LinearLayoutManager(this.context)

    viewAdapter = HomeAdapter(context, this)

    homeRecycler.adapter = viewAdapter

  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Scoped to the activity, so loaded sections outlive this fragment's view and are delivered
    // again when it is recreated.
    viewModel = ViewModelProvider(requireActivity()).get(HomeViewModel::class.java)
    /* Observers */
    viewModel.items.observe(viewLifecycleOwner, { items ->
      viewAdapter.items = items
    })
    // Each non-null error is shown as a short toast of its message; a null value is ignored.
    viewModel.error.observe(viewLifecycleOwner, { error ->
      error?.run {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      }
    })

    // Loads only when nothing has been received yet, so returning to this screen reuses the cached
    // list instead of fetching it again.
    if (viewModel.items.value == null) {
      viewModel.requestEvents()
    }
  }

  override fun onEventSelected(event: Event, index: Int) {
    findNavController().navigate(NavGraphDirections.toEvent(event.url, event))
  }

  // Toggles attendance: a true flag unattends the event and a false flag attends it.
  override fun onAttendingPressed(event: Event, index: Int) {
    when (event.attending) {
      true -> event.unattend(context)
      false -> event.attend(context)
    }
  }
}
