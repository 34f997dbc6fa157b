/*
 * Collects card details in a form, checks them, and hands them to a JavaScript page loaded from
 * app assets in a WebView, which tokenizes the card. The path runs from the buy button through
 * isValid, a JSON card object and requestToken, which calls the page's requestToken function; the
 * page answers through the bridge object exposed as BP_ANDROID, and the answer arrives in
 * onMessageReceived. On success, the token, the phone number and any card discount go to
 * viewModel.pay. The cardDiscount LiveData is shared state: it is set when the card field loses
 * focus, is observed to relabel the buy button, and is read for the total and the discountId.
 */
package com.melnoto.partyfinder.event.ui.payment.kushki

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.google.android.material.textfield.TextInputLayout
import com.melnoto.partyfinder.event.R
import com.melnoto.partyfinder.event.interfaces.OnMessageReceivedListener
import com.melnoto.partyfinder.event.interfaces.WebAppInterface
import com.melnoto.partyfinder.event.models.BasePaymentFragment
import com.melnoto.partyfinder.event.utils.checkDiscountFromBin
import com.melnoto.partyfinder.event.views.DateEditText
import com.melnoto.partyfinder.pojos.CardDiscount
import com.melnoto.partyfinder.pojos.Discount
import com.melnoto.partyfinder.utils.JsonBuilder

import mostafa.ma.saleh.gmail.com.editcredit.EditCredit

/**
 * These event types are matched in onMessageReceived; any other type only restores the button and
 * hides the progress bar.
 */
private const val EV_LIB_SUCCESS = "bp-lib-success"

private const val EV_LIB_ERROR = "bp-lib-error"

open class KushkiPaymentFragment :
    BasePaymentFragment(R.layout.fragment_kushki_payment),
    OnMessageReceivedListener {
    /**
     * Null means no discount applies. It changes only in the card field's focus listener.
     */
    private val cardDiscount = MutableLiveData<CardDiscount>(null)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Null errors are ignored, so clearing the error in the view model shows nothing.
        viewModel.error.observe(
            viewLifecycleOwner
        ) { error ->
            if (error != null)
                showError(error.message)
        }
        // LiveData also delivers the current value, including the initial null, so this label can
        // replace the undiscounted one set in onViewCreated.
        cardDiscount.observe(viewLifecycleOwner) { discount: Discount? ->
            requireView().findViewById<Button>(R.id.buyBtn).text =
                getString(
                    R.string.pay,
                    intent.totalWithDiscount(
                        discount
                    )
                )
        }
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This is the undiscounted total, shown until the discount observer runs.
        requireView().findViewById<Button>(R.id.buyBtn).text =
            getString(
                R.string.pay,
                intent.total
            )
        requireView().findViewById<Button>(R.id.buyBtn).setOnClickListener {
            // isValid marks every bad field at once, and nothing is sent unless all of them pass.
            if (isValid()) {
                val secureCardBuilder =
                    JsonBuilder()
                secureCardBuilder.add(
                    "name",
                    cardHolder
                )
                secureCardBuilder.add(
                    "number",
                    creditCard
                )
                secureCardBuilder.add(
                    "cvc",
                    cvc
                )
                // This relies on the expiry text containing a slash, for example "12/27" gives
                // month "12" and year "27". The DateEditText check in isValid has to accept the
                // date first.
                val dates =
                    expiryDate.split("/")
                        .toTypedArray()
                secureCardBuilder.add(
                    "expiryMonth",
                    dates[0]
                )
                secureCardBuilder.add(
                    "expiryYear",
                    dates[1]
                )
                // The discount used is the one known at click time. It is the same value later
                // sent as discountId.
                val total =
                    intent.totalWithDiscount(
                        cardDiscount.value
                    )
                requestToken(
                    total,
                    secureCardBuilder.toString()
                )
            }
        }
        val webView =
            requireView().findViewById<WebView>(R.id.kushkiWebView)
        // As an ARGB int this value has a zero alpha byte, so the background is fully transparent.
        webView.setBackgroundColor(0x191919)
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(WebViewClient())
        webView.getSettings().setJavaScriptEnabled(true)
        // JavaScript is enabled and the bridge is registered before the page loads, so the page
        // can call back once it runs.
        webView.addJavascriptInterface(
            WebAppInterface(this),
            "BP_ANDROID"
        )
        // The asset name comes from the open fileName property, so a subclass can load a different
        // page.
        webView.loadUrl("file:android_asset/$fileName")
        val creditCardField =
            requireView().findViewById<TextInputLayout>(R.id.creditCardField)
        // The discount is looked up when the card field loses focus, using the first six digits.
        // For example "4111111111111111" gives "411111". With fewer than six digits the previous
        // discount stays as it is.
        creditCardField.editText?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && creditCard.length >= 6) {
                    cardDiscount.value =
                        checkDiscountFromBin(
                            creditCard.substring(
                                0,
                                6
                            ),
                            intent.cardDiscounts,
                            activity
                        )
                }
            }
    }

    private val cardHolder: String
        get() {
            val field =
                requireView().findViewById<TextInputLayout>(R.id.cardHolderField)
            val cardHolder =
                field.editText?.text
            return cardHolder?.toString() ?: ""
        }
    /**
     * This returns the digits without separators, or an empty string when the field is not an
     * EditCredit.
     */
    private val creditCard: String
        get() {
            val field =
                requireView().findViewById<TextInputLayout>(R.id.creditCardField)
            val creditCard =
                if (field.editText is EditCredit)
                    field.editText as EditCredit?
                else
                    null
            return creditCard?.getTextWithoutSeparator() ?: ""
        }
    private val expiryDate: String
        get() {
            val field =
                requireView().findViewById<TextInputLayout>(R.id.expiryField)
            val expiryDate =
                field.editText?.text
            return expiryDate?.toString() ?: ""
        }
    private val cvc: String
        get() {
            val field =
                requireView().findViewById<TextInputLayout>(R.id.cvcField)
            val cvc = field.editText?.text
            return cvc?.toString() ?: ""
        }
    private val phone: String
        get() {
            val field =
                requireView().findViewById<TextInputLayout>(R.id.phoneField)
            val phone = field.editText?.text
            return phone?.toString() ?: ""
        }

    /**
     * Rules: the holder needs at least 3 characters, the card must pass EditCredit.isCardValid,
     * and the expiry must pass DateEditText.isDateValid. The CVC must be 3 or 4 characters and the
     * phone at least 6. A valid field has its previous error cleared, so fixed fields lose their
     * messages on the next click.
     */
    private fun isValid(): Boolean {
        // Card holder
        var isValid = true
        if (cardHolder.length < 3) {
            requireView().findViewById<TextInputLayout>(R.id.cardHolderField)
                .error = getString(
                com.melnoto.partyfinder.R.string.min_characters
            )
            isValid = false
        } else
            requireView().findViewById<TextInputLayout>(R.id.cardHolderField).error =
                null
        // Credit card
        val field =
            requireView().findViewById<TextInputLayout>(R.id.creditCardField)
        val creditCard =
            if (field.editText is EditCredit)
                field.editText as EditCredit?
            else
                null
        // A card field of any other type counts as invalid and is not skipped.
        if (creditCard == null || !creditCard.isCardValid) {
            requireView().findViewById<TextInputLayout>(R.id.creditCardField)
                .error =
                getString(
                    R.string.card_number_error
                )
            isValid = false
        } else
            requireView().findViewById<TextInputLayout>(R.id.creditCardField).error =
                null
        // Expire date
        val expiryDateField =
            requireView().findViewById<TextInputLayout>(R.id.expiryField)
        val expiryDateEditText =
            if (expiryDateField.editText is DateEditText)
                expiryDateField.editText as DateEditText?
            else
                null
        if (expiryDateEditText == null || !expiryDateEditText.isDateValid()) {
            requireView().findViewById<TextInputLayout>(R.id.expiryField).error =
                getString(
                    R.string.expiry_date_error
                )
            isValid = false
        } else
            requireView().findViewById<TextInputLayout>(R.id.expiryField).error =
                null
        // CVC
        if (3 > cvc.length || cvc.length > 4) {
            requireView().findViewById<TextInputLayout>(R.id.cvcField).error =
                getString(
                    R.string.cvc_error
                )
            isValid = false
        } else
            requireView().findViewById<TextInputLayout>(R.id.cvcField).error =
                null
        // Phone
        if (phone.length < 6) {
            requireView().findViewById<TextInputLayout>(R.id.phoneField).error =
                getString(
                    R.string.phone_error
                )
            isValid = false
        } else
            requireView().findViewById<TextInputLayout>(R.id.phoneField).error =
                null
        return isValid
    }

    /**
     * Bridge calls can arrive off the main thread, so all view work is posted to the UI thread.
     * The button comes back for every message type, which undoes the hiding done in requestToken.
     */
    override fun onMessageReceived(type: String, detail: Any?) {
        activity?.runOnUiThread {
            requireView().findViewById<Button>(R.id.buyBtn).visibility =
                View.VISIBLE
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.GONE
            when (type) {
                EV_LIB_SUCCESS -> {
                    // The token is detail's toString. The discountId is added only when a discount
                    // was found.
                    val params =
                        JsonBuilder()
                    params.add(
                        "token",
                        detail.toString()
                    )
                    params.add(
                        "phone",
                        phone
                    )
                    cardDiscount.value?.let {
                        params.add("discountId", it.id)
                    }
                    viewModel.pay(
                        intent,
                        params.json
                    )
                }
                EV_LIB_ERROR -> {
                    // Errors that are not a Map are dropped without any message. A map without
                    // "message" shows the text "null".
                    val errorData = detail as? Map<*, *>
                    if (errorData != null) {
                        Toast.makeText(
                            context,
                            errorData["message"].toString(),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The call is built as script text. For example, a total of 25.5 gives "requestToken(25.5,
     * {...});", and the card JSON text becomes an object literal in the page. The button stays
     * hidden until onMessageReceived runs.
     */
    private fun requestToken(total: Double, secureCard: String) {
        requireView().findViewById<Button>(R.id.buyBtn).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.VISIBLE
        val kushkiWebView =
            requireView().findViewById<WebView>(R.id.kushkiWebView)
        // The callback is null, so the script's return value is ignored. The result comes only
        // through the bridge.
        kushkiWebView?.evaluateJavascript(
            "requestToken($total, $secureCard);",
            null
        )
    }

    /**
     * This asset is read from android_asset when the view is created.
     */
    open val fileName: String
        get() = "kushki.html"

    companion object {
        /**
         * JvmStatic lets Java callers use newInstance as a static method.
         */
        @JvmStatic
        fun newInstance(): KushkiPaymentFragment {
            return KushkiPaymentFragment()
        }
    }
}
