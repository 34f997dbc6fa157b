/*
 * Shows the server's PayPal page for this purchase intent in a WebView and waits for the page to
 * call back through the BP_ANDROID JavaScript interface. A success call carries a token, which is
 * wrapped as a {"token": ...} JSON object and passed to the inherited pay. Payment request errors
 * from the shared view model appear through showError.
 */
package com.melnoto.partyfinder.event.ui.payment.paypal

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.OnMessageReceivedListener
import com.melnoto.partyfinder.event.interfaces.WebAppInterface
import com.melnoto.partyfinder.event.models.BasePaymentFragment
import com.melnoto.partyfinder.networking.BASE_URL
import com.melnoto.partyfinder.utils.JsonBuilder

/**
 * Pays through PayPal's checkout page for this intent; the page answers through the BP_ANDROID
 * bridge, like the Kushki page, with the payment's token or an error.
 */
class PayPalPaymentFragment : BasePaymentFragment(R.layout.fragment_paypal_payment),
    OnMessageReceivedListener {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error?.let { showError(it.message) }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.paypalWebView).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            addJavascriptInterface(WebAppInterface(this@PayPalPaymentFragment), "BP_ANDROID")
            // JavaScript and the bridge are set before the page loads, so the page can call back
            // from its first script; the intent id in the path picks the checkout to show.
            loadUrl("$BASE_URL/paypal/${intent.id}")
        }
    }

    override fun onMessageReceived(type: String, detail: Any?) {
        // Bridge calls arrive off the UI thread.
        activity?.runOnUiThread {
            // Any other message type is ignored, and so is an error whose detail is not a map.
            when (type) {
                "bp-lib-success" -> pay(JsonBuilder().add("token", detail.toString()).json)
                "bp-lib-error" -> (detail as? Map<*, *>)?.let {
                    Toast.makeText(context, it["message"].toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PayPalPaymentFragment()
    }
}
