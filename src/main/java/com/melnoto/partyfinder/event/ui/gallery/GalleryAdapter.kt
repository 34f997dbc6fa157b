/*
 * Supplies a ViewPager with one ImageFragment per image URL, and only the page on screen is
 * resumed.
 */
package com.melnoto.partyfinder.event.ui.gallery

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.melnoto.partyfinder.event.ui.gallery.image.ImageFragment

class GalleryAdapter(fm: FragmentManager, private val images: Array<String>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Position is expected to fall in 0 until images.size, the range that getCount reports.
        return ImageFragment.newInstance(images[position])
    }

    override fun getCount(): Int {
        return images.size
    }
}
