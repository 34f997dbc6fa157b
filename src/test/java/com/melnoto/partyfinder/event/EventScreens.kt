package com.melnoto.partyfinder.event

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.AppRule
import com.melnoto.partyfinder.NavGraphDirections
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The event page as a test drives it: opened as the base app's toEvent action opens it, its
 * cards, its navigation and the fragment on show.
 */
class EventScreens(private val rule: AppRule) {
    lateinit var activity: EventActivity

    fun open(url: String) =
        open(Intent(rule.app, EventActivity::class.java).putExtras(NavGraphDirections.toEvent(url).arguments))

    fun open(intent: Intent): EventActivity {
        activity = rule.start(intent)
        rule.waitUntil { recycler.adapter!!.itemCount > 0 }
        idle()
        return activity
    }

    /** Runs the main looper's tasks due within the next [seconds] (delays, Volley answers). */
    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    val recycler: RecyclerView get() = activity.findViewById(R.id.eventRecycler)
    val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment)
    val destination: String get() = activity.resources.getResourceEntryName(nav.currentDestination!!.id)
    val fragment: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.primaryNavigationFragment!!

    fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    fun card(position: Int) = rule.item(recycler, position)

    /** Opens the purchase flow with the buy button. */
    fun buy() {
        activity.findViewById<View>(R.id.buyBtn).performClick()
        rule.waitUntil { destination == "purchaseFragment" }
        idle()
    }
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
