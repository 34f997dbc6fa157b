/*
 * Opens a swipeable pager over the tickets passed in its arguments, one page per ticket, and moves
 * to the position it was given.
 */
package com.melnoto.partyfinder.ui.ticket

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.navArgs
import androidx.viewpager.widget.ViewPager
import com.melnoto.partyfinder.R

/**
 * Shows the chosen tickets one page each, starting at the one that was tapped.
 */
class TicketContainerActivity : AppCompatActivity() {

    /**
     * Read lazily from the intent's extras on first access, which happens inside onCreate.
     */
    private val args: TicketContainerActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_container)

        findViewById<ViewPager>(R.id.ticketViewPager).apply {
            adapter = TicketPagerAdapter(supportFragmentManager, args.tickets)
            // Set after the adapter, since ViewPager selects only pages that exist; a position
            // past the last ticket is clamped to the last page.
            currentItem = args.position
        }
    }
}
