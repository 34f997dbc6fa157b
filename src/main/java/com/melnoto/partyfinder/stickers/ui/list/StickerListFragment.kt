/*
 * Shows the sticker packs that load and pass validation in a list, and opens a pack's screen when
 * one is tapped. onViewCreated builds the list and its adapter. onActivityCreated, which the
 * fragment lifecycle calls afterwards, then starts loadStickerList, so viewAdapter is already set
 * when the loaded packs reach it. Fetching and validation run on a background dispatcher, and the
 * result goes to the adapter from a coroutine tied to the view's lifecycle.
 */
package com.melnoto.partyfinder.stickers.ui.list

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.pojos.StickerPack
import com.melnoto.partyfinder.models.StickerPackLoader
import com.melnoto.partyfinder.models.StickerPackValidator
import com.melnoto.partyfinder.stickers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StickerListFragment : Fragment(R.layout.fragment_sticker_list),
    StickerListAdapter.StickerPackListener {

    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewAdapter: StickerListAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadStickerList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        requireView().findViewById<Toolbar>(R.id.toolbar).setupWithNavController(
            navController,
            appBarConfiguration
        )

        // sticker recycler
        val viewManager = LinearLayoutManager(context)
        val recycler = requireView().findViewById<RecyclerView>(R.id.stickerRecycler)
        recycler.apply {
            setHasFixedSize(true)
            layoutManager = viewManager

            // The fragment is the adapter's listener, so a tapped pack arrives in
            // onStickerPackSelected.
            viewAdapter = StickerListAdapter(this@StickerListFragment)
            adapter = viewAdapter
        }
    }

    override fun onStickerPackSelected(stickerPack: StickerPack) {
        findNavController().navigate(
            StickerListFragmentDirections.toStickerPack(
                stickerPack
            )
        )
    }

    private fun loadStickerList() {
        // fetch sticker packs
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading and validation run on Dispatchers.Default, off the main thread; the launched
            // coroutine then resumes on the lifecycle scope's dispatcher to update the adapter.
            val stickerPacks: List<StickerPack> = withContext(Dispatchers.Default) {
                // A failed fetch leaves the adapter empty; a pack that fails validation is left
                // out and logged, and the others still show.
                try {
                    // A detached fragment has no context, which yields an empty list.
                    context?.let {
                        StickerPackLoader.fetchStickerPacks(it).filter { stickerPack ->
                            try {
                                StickerPackValidator.verifyStickerPackValidity(
                                    it,
                                    stickerPack
                                )
                                true
                            } catch (e: Exception) {
                                Log.e("EntryActivity", "invalid sticker pack left out: ${stickerPack.identifier}", e)
                                false
                            }
                        }
                    } ?: emptyList()
                } catch (e: Exception) {
                    Log.e("EntryActivity", "error fetching sticker packs", e)
                    emptyList()
                }
            }
            // The scope belongs to the view lifecycle, so if the view is destroyed first the
            // coroutine is cancelled and this line does not run.
            viewAdapter.setStickerPacks(stickerPacks)
        }
    }
}
