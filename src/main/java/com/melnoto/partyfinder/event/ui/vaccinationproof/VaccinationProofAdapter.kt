/*
 * Builds the pages of a ViewPager2: a disclaimer page first, then one form page per form, so pager
 * positions and form indices differ by one.
 */
package com.melnoto.partyfinder.event.ui.vaccinationproof

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melnoto.partyfinder.event.ui.vaccinationproof.disclaimer.DisclaimerFragment
import com.melnoto.partyfinder.event.ui.vaccinationproof.vaccinationform.VaccinationFormFragment

class VaccinationProofAdapter(fragment: Fragment, private val formQty: Int) :
        FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = formQty + 1  // Plus 1 for the disclaimer page

    /**
     * For example, position 3 opens form index 2, and the disclaimer is told the total form count.
     */
    override fun createFragment(position: Int): Fragment =
            if (position == 0) DisclaimerFragment.newInstance(formQty)
            else VaccinationFormFragment.newInstance(position - 1)
}
