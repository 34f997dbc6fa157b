/*
 * Supplies the pager's two pages. Position 0 is a card list built from the purchase intent, and
 * every other position is an empty add-card form.
 */
package com.melnoto.partyfinder.event.ui.payment.paymentez.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melnoto.partyfinder.event.ui.payment.paymentez.addcard.AddCardFragment
import com.melnoto.partyfinder.event.ui.payment.paymentez.cardlist.CardListFragment
import com.melnoto.partyfinder.pojos.PurchaseIntent

class PaymentezTabsAdapter(
    fragment : Fragment,
    private val intent: PurchaseIntent
) : FragmentStateAdapter(fragment) {
    /**
     * The fixed count of 2 matches the two tab labels set in PaymentezPagerFragment.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 gets AddCardFragment, without the intent.
        return if(position == 0) CardListFragment.newInstance(intent)
        else AddCardFragment.newInstance()
    }
}
