/*
 * Displays one image from a URL in a zoomable photo view. newInstance stores the URL in the
 * fragment arguments, which are kept when the fragment is recreated, and onViewCreated reads it
 * back.
 */
package com.melnoto.partyfinder.event.ui.gallery.image

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.melnoto.partyfinder.event.R

import me.relex.photodraweeview.PhotoDraweeView

class ImageFragment : Fragment(R.layout.fragment_image) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the arguments or the URL are absent, the view stays blank, and an empty string is
        // skipped without being parsed.
        val url = arguments?.getString(ARG_IMAGE_URL) ?: return
        if (url.isNotEmpty()) {
            requireView().findViewById<PhotoDraweeView>(R.id.imageView).setPhotoUri(Uri.parse(url))
        }
    }

    companion object {

        private const val ARG_IMAGE_URL = "ARG_IMAGE_URL"

        fun newInstance(imageUrl: String): ImageFragment {
            return ImageFragment().apply {
                arguments = bundleOf(ARG_IMAGE_URL to imageUrl)
            }
        }
    }
}
