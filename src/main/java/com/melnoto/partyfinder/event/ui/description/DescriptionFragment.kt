/*
 * Shows one event's title and description, which arrive as navigation arguments. Once the view
 * exists, it links the toolbar to the navigation controller, then fills the toolbar title and the
 * text view from the arguments.
 */
package com.melnoto.partyfinder.event.ui.description

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

import com.melnoto.partyfinder.event.R

class DescriptionFragment :
    Fragment(R.layout.fragment_description) {
    private val args: DescriptionFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)

        val navController = findNavController()

        // There is no drawer layout, and the fallback listener returns false, so up navigation
        // beyond the graph's top level is not handled here.
        val appBarConfiguration =
            AppBarConfiguration
                .Builder(navController.graph)
                .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()
        toolbar.setupWithNavController(navController, appBarConfiguration)

        // This is assigned after setupWithNavController, which can set the title from the
        // destination label, so the event title is the one shown.
        toolbar.title = args.eventTitle

        val descriptionTxt: TextView = requireView().findViewById(R.id.descriptionTxt)
        descriptionTxt.text = args.eventDescription
    }
}
