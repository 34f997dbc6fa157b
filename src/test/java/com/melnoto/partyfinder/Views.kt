package com.melnoto.partyfinder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The views under this one that are shown, this one first.
 */
fun View.shownViews(): List<View> = when {
    !isShown -> emptyList()
    this is ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shownViews() }
    else -> listOf(this)
}

fun View.texts(): List<String> = shownViews().filterIsInstance<TextView>().map { it.text.toString() }

/**
 * Clicks the shown view with this text, or the closest clickable view around it.
 */
fun View.clickText(text: String) {
    var view: View = shownViews().first { it is TextView && it.text.toString() == text }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
}

/**
 * The fragment that the nav host shows.
 */
fun FragmentActivity.shownFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

/**
 * Leaves the screen that the nav host shows, as Back does, at once: no task of the main looper runs
 * meanwhile.
 */
fun FragmentActivity.leaveScreenNow(navHost: Int = R.id.nav_host_fragment) {
    val host = supportFragmentManager.findFragmentById(navHost)!!
    host.findNavController().popBackStack()
    host.childFragmentManager.executePendingTransactions()
}

/**
 * A pull to refresh: calls the listener that the screen set.
 */
fun SwipeRefreshLayout.pull() =
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
