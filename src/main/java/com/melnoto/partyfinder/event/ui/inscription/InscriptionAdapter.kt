/*
 * Gives ViewPager2 formQty pages, and each page is a FormFragment built from the same form plus
 * its zero-based position.
 */
package com.melnoto.partyfinder.event.ui.inscription

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melnoto.partyfinder.event.ui.inscription.form.FormFragment
import com.melnoto.partyfinder.pojos.InscriptionForm

class InscriptionAdapter(
    fragment: Fragment,
    private val form: InscriptionForm,
    private val formQty: Int
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = formQty

    override fun createFragment(position: Int): Fragment =
        FormFragment.newInstance(form, position)

}
