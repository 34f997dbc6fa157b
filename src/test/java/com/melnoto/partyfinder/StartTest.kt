/*
 * Checks both ways the app starts: with a session, MainActivity shows its bottom navigation;
 * without one, it hands over to the login activity.
 */
package com.melnoto.partyfinder

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = AppRule()

    @Test
    fun sessionOpensMainWithItsTabs() {
        val main = rule.openMain()
        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view).menu
        // Tabs are read by menu index, so they must appear in exactly this order.
        assertEquals(
            listOf(R.id.navigation_home, R.id.navigation_explore, R.id.navigation_search, R.id.navigation_notifications, R.id.navigation_more),
            (0 until tabs.size()).map { tabs.getItem(it).itemId }
        )
    }

    @Test
    fun noSessionHandsOverToLogin() {
        // No logIn runs first, so MainActivity starts without a session and must start
        // AuthActivity.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("com.melnoto.partyfinder.auth.AuthActivity", rule.nextStarted()!!.component!!.className)
    }
}
