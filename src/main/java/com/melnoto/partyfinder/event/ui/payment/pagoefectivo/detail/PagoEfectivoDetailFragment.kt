/*
 * Shows the PagoEfectivo payment page in a WebView under a toolbar wired to navigation. The
 * purchase intent arrives as a navigation argument. Its metadata's pagoEfectivo entry should be a
 * map holding cipUrl, which is loaded with JavaScript enabled.
 */
package com.melnoto.partyfinder.event.ui.payment.pagoefectivo.detail

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.melnoto.partyfinder.event.R

class PagoEfectivoDetailFragment : Fragment(R.layout.fragment_pago_efectivo_detail) {

    private val args: PagoEfectivoDetailFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navController = findNavController()

        // Top-level destinations come from the whole graph, and no drawer is attached. The
        // fallback returns false, so navigating up from a top-level destination is reported as not
        // handled.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        // If metadata has no "pagoEfectivo" map or it has no cipUrl, cipUrl stays null and the
        // WebView loads nothing.
        val cipUrl = args.intent.metadata["pagoEfectivo"].let { metadata ->
            if (metadata is Map<*, *>) {
                // toString turns any value type into text, so a non-string cipUrl still yields a
                // URL string.
                metadata["cipUrl"]?.toString()
            } else {
                null
            }
        }
        val webView = requireView().findViewById<WebView>(R.id.pagoEfectivoWebView)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true

        cipUrl?.let { url -> webView.loadUrl(url) }
    }
}
