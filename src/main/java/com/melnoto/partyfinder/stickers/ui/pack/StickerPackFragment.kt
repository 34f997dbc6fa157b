/*
 * Shows one sticker pack as a grid of stickers, titles the toolbar with the pack's name, and
 * offers a button that adds the pack to WhatsApp. onViewCreated wires the toolbar, the grid, the
 * adapter and the button in that order, then starts a background whitelist check. A global layout
 * listener resizes the grid's column count to the recycler's width and rebinds the adapter when it
 * changes. When the check finishes, either the add button or the "added" message is shown.
 */
package com.melnoto.partyfinder.stickers.ui.pack

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.models.AddStickerPackFragment
import com.melnoto.partyfinder.models.WhitelistCheck
import com.melnoto.partyfinder.stickers.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StickerPackFragment : AddStickerPackFragment() {

    /**
     * Read lazily from the fragment's arguments through the generated StickerPackFragmentArgs and
     * holds the pack shown here.
     */
    private val args: StickerPackFragmentArgs by navArgs()

    /**
     * Stays null until onViewCreated builds it, so setNumColumns reaches it with a safe call.
     */
    private var viewAdapter: StickersAdapter? = null
    /**
     * Assigned before the layout listener is registered, so the listener never reads it
     * uninitialized.
     */
    private lateinit var layoutManager: GridLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_sticker_pack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)

        requireView().findViewById<Toolbar>(R.id.toolbar).title = args.stickerPack.name


        // Starts at one column until the listener knows the recycler's real width.
        layoutManager = GridLayoutManager(context, 1)
        requireView().findViewById<RecyclerView>(R.id.packRecycler).layoutManager = layoutManager
        // Fires on every layout pass, so the column count follows later width changes such as
        // rotation.
        requireView().findViewById<RecyclerView>(R.id.packRecycler).viewTreeObserver
            .addOnGlobalLayoutListener(pageLayoutListener)

        viewAdapter = StickersAdapter(
            layoutInflater,
            R.drawable.sticker_error,
            resources.getDimensionPixelSize(R.dimen.sticker_pack_details_image_size),
            resources.getDimensionPixelSize(com.melnoto.partyfinder.R.dimen.content_margin),
            args.stickerPack
        )
        requireView().findViewById<RecyclerView>(R.id.packRecycler).adapter = viewAdapter

        // Hands the pack's identifier and name to the inherited add routine.
        requireView().findViewById<MaterialButton>(R.id.addToWhatsAppBtn)
            .setOnClickListener { addStickerPackToWhatsApp(args.stickerPack.identifier, args.stickerPack.name) }

        // Started last because its result updates views that must already exist.
        checkWhiteList()
    }

    // Fits as many sticker columns as the recycler's width allows
    private val pageLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            // The fragment may have no view when a layout pass runs; in that case nothing changes.
            val recycler = view?.findViewById<RecyclerView>(R.id.packRecycler)
            if (recycler != null) {
                val dimensionPixelSize =
                    recycler.context.resources
                        .getDimensionPixelSize(R.dimen.sticker_pack_details_image_size)

                // Integer division drops the remainder: a 1080 px wide recycler with 270 px images
                // gives 4 columns.
                setNumColumns(recycler.width / dimensionPixelSize)
            }
        }

    private fun setNumColumns(numColumns: Int) {
        // Repeated layout passes at the same width leave the grid alone instead of rebinding every
        // item.
        if (layoutManager.spanCount != numColumns) {
            layoutManager.spanCount = numColumns
            viewAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Exactly one of the button and the message is visible after each call.
     */
    private fun updateAddUI(isWhitelisted: Boolean) {
        if (isWhitelisted) {
            requireView().findViewById<MaterialButton>(R.id.addToWhatsAppBtn).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.addedMessageTxt).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialButton>(R.id.addToWhatsAppBtn).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.addedMessageTxt).visibility = View.GONE
        }
    }

    private fun checkWhiteList() {
        // The view's lifecycle scope cancels this coroutine when the view is destroyed, so
        // requireView in updateAddUI is not reached afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            val isWhitelisted = withContext(Dispatchers.Default) {
                // Runs off the main thread; a detached fragment has no context and counts as not
                // whitelisted, which shows the add button.
                context?.let { WhitelistCheck.isWhitelisted(it, args.stickerPack.identifier) } ?: false
            }

            updateAddUI(isWhitelisted)
        }
    }


}
