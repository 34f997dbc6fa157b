/*
 * Shows a full-screen pager of images passed in through navigation arguments, with a close button
 * and an "n of total" counter. GalleryAdapter fills the pager, and this fragment listens for page
 * changes so the counter stays in step with the visible image.
 */
package com.melnoto.partyfinder.event.ui.gallery

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager

import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.views.MultiTouchViewPager

class GalleryFragment : Fragment(R.layout.fragment_gallery), ViewPager.OnPageChangeListener {

    private val args: GalleryFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.closeBtn).setOnClickListener {
            findNavController().navigateUp()
        }
        // The first label uses 1 because the pager opens on its first page, and the listener below
        // only updates the counter on later selections.
        requireView().findViewById<TextView>(R.id.imageCountTxt).text =
            getString(
                com.melnoto.partyfinder.R.string.indicator_count,
                1,
                args.images.size
            )
        requireView().findViewById<MultiTouchViewPager>(R.id.galleryViewPager).adapter =
            GalleryAdapter(childFragmentManager, args.images)
        requireView().findViewById<MultiTouchViewPager>(R.id.galleryViewPager)
            .addOnPageChangeListener(this)
    }

    /**
     * Scroll state and offsets are not used, because only the selected page changes the counter.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Position is zero-based, so page 0 of 5 images shows as 1 of 5.
     */
    override fun onPageSelected(position: Int) {
        requireView().findViewById<TextView>(R.id.imageCountTxt).text =
            getString(
                com.melnoto.partyfinder.R.string.indicator_count,
                (position + 1),
                args.images.size
            )
    }
}
