/*
 * Main screen: a bottom navigation bar bound to a nav host whose graph is the main graph plus the
 * sticker graph, with a badge on the notifications tab. Fragment callbacks registered before
 * super.onCreate build that combined graph. A logged-out check hands control to the session
 * listeners, and NotificationCountViewModel's LiveData keeps the badge in step with its count.
 */
package com.melnoto.partyfinder

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnoto.partyfinder.models.SessionManager
import com.melnoto.partyfinder.services.SessionService
import com.melnoto.partyfinder.viewmodels.NotificationCountViewModel

/**
 * The five bottom-tab destinations count as top-level, so none of them shows an Up arrow; no
 * drawer is used, and an Up request the controller cannot handle returns false.
 */
val appBarConfiguration = AppBarConfiguration.Builder(
    setOf(
        R.id.navigation_home, R.id.navigation_explore, R.id.navigation_search, R.id.navigation_notifications, R.id.navigation_more
    )
).setOpenableLayout(null)
    .setFallbackOnNavigateUpListener { false }
    .build()

class MainActivity : AppCompatActivity() {
    private lateinit var notificationCountViewModel: NotificationCountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The sticker screens live in the stickers split, so their graph is found by name in the
        // split's package. It joins the main graph as soon as the nav host exists (in super on a
        // restart, else in setContentView): before a restored back stack or a screen needs it.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f !is NavHostFragment) return
                val graph = f.navController.navInflater.inflate(R.navigation.nav_graph)
                // The sticker graph becomes a nested destination of the main graph, so its screens
                // share one controller and back stack with the rest.
                graph.addDestination(f.navController.navInflater.inflate(
                    resources.getIdentifier("sticker_nav_graph", "navigation", "$packageName.stickers")))
                f.navController.graph = graph
            }
        }, false)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val loggedIn = SessionManager.isUserLoggedIn

        if(!loggedIn) {
            // Null user and session match BuenPlan's logged-out case, which restarts the task on
            // the auth screen.
            SessionService.notify(null, null)
        }

        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)
        navView.setupWithNavController(navController)

        notificationCountViewModel = ViewModelProvider(this).get(NotificationCountViewModel::class.java)
        notificationCountViewModel.notificationCount.observe(this) { count->
            if(count > 0) {
                navView.getOrCreateBadge(R.id.navigation_notifications).number = count
            }
            else {
                navView.removeBadge(R.id.navigation_notifications)
            }
        }
        // Issued after the observer is attached, so the fetched count reaches the badge.
        notificationCountViewModel.requestNotificationCount()
    }
}
