/*
 * Shows the category list and a search bar. The list is built in onViewCreated and the bar's
 * listener is attached in onActivityCreated. A confirmed query navigates to the search results
 * screen, and then the keyboard is hidden.
 */
package com.melnoto.partyfinder.ui.search

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.barrenechea.widget.recyclerview.decoration.DividerDecoration

import com.mancj.materialsearchbar.MaterialSearchBar
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.utils.dismissKeyboard

class SearchFragment : Fragment(R.layout.fragment_search), MaterialSearchBar.OnSearchActionListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).addItemDecoration(DividerDecoration.Builder(context).apply {
            setHeight(R.dimen.home_divider_height)
            setColorResource(R.color.colorBackground)
        }.build())
        requireView().findViewById<RecyclerView>(R.id.categoryRecycler).adapter = SearchCategoriesAdapter(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so requireView() already has a view here.
        requireView().findViewById<MaterialSearchBar>(R.id.searchBar).setOnSearchActionListener(this)
    }

    /**
     * Button and state events are ignored, and only confirmed queries lead to any action.
     */
    override fun onButtonClicked(buttonCode: Int) {

    }

    override fun onSearchStateChanged(enabled: Boolean) {

    }

    override fun onSearchConfirmed(text: CharSequence?) {
        // A null query skips navigation, but the keyboard is still dismissed below.
        text?.toString()?.let {
            SearchFragmentDirections.toSearchResults(it).let { directions -> findNavController().navigate(directions) }
        }
        // activity is null while the fragment is detached, and in that case nothing is dismissed.
        activity?.dismissKeyboard()
    }
}
