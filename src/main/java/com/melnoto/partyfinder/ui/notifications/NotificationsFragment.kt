/*
 * Shows the notifications screen: a toolbar linked to navigation, a RecyclerView fed by
 * NotificationsAdapter, and a pull-to-refresh layout. onViewCreated builds the views and the
 * adapter. onActivityCreated, which runs after it, gets the fragment-scoped NotificationsViewModel
 * and observes its list, loading and error data for the lifetime of the view. The adapter must
 * already exist when the list observer first fires. The refresh listener reads viewModel only when
 * a swipe happens.
 */
package com.melnoto.partyfinder.ui.notifications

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
import com.melnoto.partyfinder.viewmodels.NotificationCountViewModel

class NotificationsFragment : Fragment(R.layout.fragment_notifications) {

    private lateinit var viewModel: NotificationsViewModel;
    private lateinit var notificationCountViewModel: NotificationCountViewModel;
    private lateinit var viewAdapter: NotificationsAdapter;

    //#region ---------- Lifecycle Methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)

        val viewManager = LinearLayoutManager(context)
        viewAdapter = NotificationsAdapter(context);

        requireView().findViewById<RecyclerView>(R.id.notificationsRecycler).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setColorSchemeResources(R.color.colorPrimary)
            // A swipe starts a new fetch through the view model.
            setOnRefreshListener { viewModel.requestNotifications() }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The model is scoped to this fragment, so a list it already holds is still there when the
        // view is rebuilt.
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)

        viewModel.notificationList.observe(viewLifecycleOwner) {
            // A null list, which is the state before the first response, is skipped rather than
            // clearing the adapter.
            if (it != null) {
                this.viewAdapter.setItems(it);
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // The spinner change is posted to the layout's message queue instead of being applied
            // inside the observer callback.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = it
            }
        }

        viewModel.error.observe(viewLifecycleOwner) { e: ApiError? ->
            if (e != null) {
                Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
            }
        }

        // Fetch only when no list is held yet, so a model that already has data shows it without a
        // new request.
        if (viewModel.notificationList.value == null) {
            viewModel.requestNotifications()
        }

        // This model is scoped to the activity, so the count is shared by anything that gets it
        // from the same activity. Opening this screen resets the count.
        this.notificationCountViewModel =
            ViewModelProvider(requireActivity()).get(NotificationCountViewModel::class.java);
        this.notificationCountViewModel.clearNotificationCount();
    }
    //#endregion
}
