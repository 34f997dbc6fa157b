/*
 * Shows a loading screen with an auto-playing animated drawable and a message. newInstance stores
 * the message in the fragment arguments under ARG_MESSAGE, and onViewCreated reads it back. If
 * there is no argument, onViewCreated shows the loading string resource instead.
 */
package com.melnoto.partyfinder.event.ui.payment.loading

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.melnoto.partyfinder.event.R

private const val ARG_MESSAGE = "ARG_MESSAGE"

class LoadingFragment : Fragment(R.layout.fragment_loading) {

    companion object {
        @JvmStatic
        fun newInstance(message: String) =
            LoadingFragment().apply {
                arguments = bundleOf(
                    ARG_MESSAGE to message
                )
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Builds an android.resource URI from the drawable's package, type and entry names,
        // because Fresco takes a URI. The drawable comes from the com.melnoto.partyfinder R class,
        // not this module's R.
        val imageUri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(com.melnoto.partyfinder.R.drawable.buenplanyoyo))
            .appendPath(resources.getResourceTypeName(com.melnoto.partyfinder.R.drawable.buenplanyoyo))
            .appendPath(resources.getResourceEntryName(com.melnoto.partyfinder.R.drawable.buenplanyoyo))
            .build()

        // With auto-play on, the animation starts as soon as it loads, with no separate start
        // call.
        val draweeController =
            Fresco.newDraweeControllerBuilder().setUri(imageUri).setAutoPlayAnimations(true)
                .build()
        requireView().findViewById<SimpleDraweeView>(R.id.bpAnimation).controller =
            draweeController

        val loadingTxt = requireView().findViewById<TextView>(R.id.loadingTxt)
        // The fallback applies when arguments is null or lacks the key, for example when the
        // fragment is created without newInstance.
        loadingTxt.text = arguments?.getString(ARG_MESSAGE) ?: getString(R.string.loading)
    }
}
