/*
 * Lists the user's transfers from TransfersViewModel and lets the user start a new transfer from a
 * purchase intent. onViewCreated wires the toolbar, list, button and pull-to-refresh.
 * onActivityCreated, which runs after it, gets the view model, observes its list, loading and
 * error data, and fetches only when no list is held yet. The button opens a dialog that loads
 * purchase intents from the API. Picking one dismisses the dialog and navigates to the confirm
 * screen, and a Transfer handed back by navigation is added to the view model.
 */
package com.melnoto.partyfinder.ui.transfers

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.appBarConfiguration
import com.melnoto.partyfinder.exceptions.ApiError
import com.melnoto.partyfinder.interfaces.IntentSelectedListener
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.PurchaseIntent
import com.melnoto.partyfinder.pojos.Transfer
import com.melnoto.partyfinder.pojos.unknownEvent
import com.melnoto.partyfinder.utils.adjustBackground
import com.melnoto.partyfinder.utils.clearNavigationResult
import com.melnoto.partyfinder.utils.getNavigationResult

class TransfersFragment : Fragment(
    R.layout.fragment_transfers
),
    TransfersAdapter.TransferListener,
    IntentSelectedListener {

    /**
     * Set in onActivityCreated. The refresh listener reads it only when a refresh happens, which
     * is after that.
     */
    private lateinit var viewModel: TransfersViewModel

    /**
     * The last dialog opened by the button, kept so onIntentSelected can dismiss it.
     */
    private var intentsDialog: AlertDialog? = null

    /**
     * Created in onViewCreated, before the list observer in onActivityCreated calls setTransfers
     * on it.
     */
    private lateinit var viewAdapter: TransfersAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)

        requireView().findViewById<RecyclerView>(
            R.id.transfersRecycler
        ).apply {
            setHasFixedSize(true)

            layoutManager =
                LinearLayoutManager(context)

            viewAdapter = TransfersAdapter(this@TransfersFragment)

            adapter = viewAdapter
        }

        val fab =
            requireView().findViewById<FloatingActionButton>(R.id.addTransferFab)

        setUpFAB(fab)

        requireView().findViewById<SwipeRefreshLayout>(
            R.id.refreshLayout
        )
            .setColorSchemeResources(R.color.colorPrimary)

        requireView().findViewById<SwipeRefreshLayout>(
            R.id.refreshLayout
        )
            .setOnRefreshListener {
                viewModel.requestTransfers()
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this)
            .get(TransfersViewModel::class.java)

        // A null list is ignored. An empty list shows the no-transfers message, and a non-empty
        // one removes it with GONE.
        viewModel.transferList.observe(viewLifecycleOwner) {
            if (it != null) {
                viewAdapter.setTransfers(it)

                requireView().findViewById<TextView>(
                    R.id.noTransfersTxt
                ).visibility =
                    if (it.isEmpty()) View.VISIBLE
                    else View.GONE
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) {

            // Setting isRefreshing is posted to the view's message queue rather than done inside
            // the observer call.
            requireView().findViewById<SwipeRefreshLayout>(
                R.id.refreshLayout
            ).post {
                requireView().findViewById<SwipeRefreshLayout>(
                    R.id.refreshLayout
                ).isRefreshing = it
            }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                Toast.makeText(
                    context,
                    it.message, Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Fetching only when the list is null stops a list the view model already holds, for
        // example after the view is recreated, from being requested again.
        if (viewModel.transferList.value == null) {
            viewModel.requestTransfers()
        }

        // A Transfer handed back by another destination is added to the view model, then the
        // result is cleared once handled.
        getNavigationResult<Transfer>()?.observe(viewLifecycleOwner) { transfer ->
            viewModel.addTransfer(transfer)
            clearNavigationResult<Transfer>()
        }
    }

    override fun onTransferSelected(transfer: Transfer) {

    }

    private fun setUpFAB(fab: FloatingActionButton) {
        // On Lollipop and later, the button grows from zero to full scale over 600 ms after a 1000
        // ms delay. The animator starts by itself, with no start() call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val animationInterpolator: Interpolator =
                AnimationUtils.loadInterpolator(
                    context,
                    android.R.interpolator.fast_out_slow_in
                )
            fab.scaleX = 0f
            fab.scaleY = 0f
            val animatorSet = fab.animate()
            animatorSet.scaleX(1f)
            animatorSet.scaleY(1f)
            animatorSet.interpolator = animationInterpolator
            animatorSet.duration = 600
            animatorSet.startDelay = 1000
        }

        // Each click builds a fresh dialog with a new API request and replaces the stored
        // reference with it.
        fab.setOnClickListener {
            val dialog = createIntentsDialog()
            dialog.show()
            intentsDialog = dialog
        }
    }

    private fun prepareIntentsView(): View {

        // Inflated with no parent, since the dialog takes the view as its content.
        val intentsView = LayoutInflater.from(
            context
        ).inflate(
            R.layout.dialog_intents, null
        )

        val progressBar = intentsView.findViewById<ProgressBar>(
            R.id.progress_bar
        )

        val noIntentsMsg = intentsView
            .findViewById<TextView>(R.id.txt_no_intents)

        val recycler = intentsView.findViewById<RecyclerView>(
            R.id.recycler
        )

        // This fragment is the adapter's listener, so a picked intent reaches onIntentSelected.
        val adapter = PurchaseIntentAdapter(
            context, this
        )

        recycler.layoutManager =
            LinearLayoutManager(context)

        recycler.adapter = adapter

        // The spinner stays visible until the callback runs, which hides it whether the request
        // failed or succeeded.
        progressBar.visibility = View.VISIBLE

        BPApi.users.getPurchaseIntents(
            SimpleApiCallback { error: ApiError?, response: List<PurchaseIntent>? ->

                // The dialog's context, since the user may have left this screen meanwhile.
                error?.let {
                    Toast.makeText(
                        intentsView.context,
                        error.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // An empty response shows the no-intents message. A null response leaves the list
                // and the message as they are.
                response?.let {

                    noIntentsMsg.visibility =
                        if (it.isNotEmpty()) View.GONE
                        else View.VISIBLE

                    adapter.setItems(it)
                }

                progressBar.visibility = View.GONE
            })

        return intentsView
    }

    private fun createIntentsDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(prepareIntentsView())
        // Cancel only dismisses the dialog; no intent is chosen.
        builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.adjustBackground()
        return dialog
    }

    override fun onIntentSelected(purchaseIntent: PurchaseIntent) {

        // Dismisses the last dialog the button opened, if there is one.
        intentsDialog?.dismiss()

        // A missing event is replaced with unknownEvent() on the intent itself, so the intent
        // passed to the confirm screen carries an event.
        if (purchaseIntent.event == null) {
            purchaseIntent.event = unknownEvent()
        }

        findNavController().navigate(
            TransfersFragmentDirections.toConfirmTransfer(
                purchaseIntent
            )
        )
    }
}
