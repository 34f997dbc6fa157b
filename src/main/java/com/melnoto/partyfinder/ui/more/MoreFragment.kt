/*
 * Hosts the "more" screen. onViewCreated attaches a MoreAdapter to the recycler with this fragment
 * as its listener, and onOptionSelected routes each tapped option to a navigation action, an
 * external view intent or the logout flow. Logout first asks for confirmation in a dialog. It then
 * shows a progress dialog while BPApi.users.logout runs and shows a toast only when the callback
 * reports an error.
 */
package com.melnoto.partyfinder.ui.more

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.interfaces.OptionSelectedListener
import com.melnoto.partyfinder.networking.BPApi
import com.melnoto.partyfinder.pojos.MoreOption
import com.melnoto.partyfinder.utils.adjustBackground
import com.melnoto.partyfinder.interfaces.SimpleApiCallback
import kotlinx.android.synthetic.main.fragment_more.*

private const val FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID"
private const val FACEBOOK_URL = "https://www.facebook.com/ExamplePartyApp"
private const val BP_HELP_URL = "https://www.partyapp.example/help"

class MoreFragment: Fragment(R.layout.fragment_more), OptionSelectedListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter's item list never changes, so the recycler can be told its size does not
        // depend on adapter content.
        moreRecycler.setHasFixedSize(true)
        moreRecycler.layoutManager = LinearLayoutManager(context)
        moreRecycler.adapter = MoreAdapter(context, this)
    }

    override fun onOptionSelected(option: MoreOption) {
        // Four options navigate inside the app through MoreFragmentDirections. Like and Help start
        // ACTION_VIEW intents, and Logout opens a confirmation dialog.
        when (option) {
            is MoreOption.SavedEvents -> findNavController().navigate(MoreFragmentDirections.toSavedEvents())
            is MoreOption.Tickets -> findNavController().navigate(MoreFragmentDirections.toMyTickets())
            is MoreOption.Transfers -> findNavController().navigate(MoreFragmentDirections.toTransfers())
            is MoreOption.Like -> startActivity(getOpenFacebookIntent())
            is MoreOption.Stickers -> findNavController().navigate(MoreFragmentDirections.toStickers())
            is MoreOption.Help -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BP_HELP_URL)))
            is MoreOption.Logout -> onLogoutPressed()
        }
    }

    private fun getOpenFacebookIntent(): Intent {
        return try {
            context?.packageManager?.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/$FACEBOOK_PAGE_ID"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL))
        }
    }

    private fun onLogoutPressed() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Cerrar sesi\u00f3n")
        builder.setMessage("\u00bfQuieres cerrar sesi\u00f3n?")
        builder.setPositiveButton("Si") { dialog, _ ->
            dialog.dismiss()
            // This dialog stays up until the logout callback runs, and the callback dismisses it
            // whether or not there is an error.
            val loadingDialog = ProgressDialog(context, R.style.AppTheme_Dialog)
            loadingDialog.isIndeterminate = true
            loadingDialog.setMessage(getString(R.string.logging_out))
            loadingDialog.show()
            // The callback's second argument is ignored, and on success this code does nothing
            // further.
            BPApi.users.logout(SimpleApiCallback { error, _ ->
                loadingDialog.dismiss()
                if (error != null) {
                    Toast.makeText(
                        context,
                        "Ocurri\u00f3 un error al cerrar la sesi\u00f3n, int\u00e9ntalo nuevamente.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
        }
        builder.setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.create()
        // adjustBackground is applied to the created dialog before show() is called.
        alertDialog.adjustBackground()
        alertDialog.show()
    }
}
