/*
 * Bridges JavaScript calls from a web view to an OnVenueAppListener. Seat JSON is parsed with Gson
 * into a Seat, and each call is forwarded on the UI thread.
 */
package com.melnoto.partyfinder.event.interfaces

import android.app.Activity
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.melnoto.partyfinder.pojos.Seat

class VenueAppInterface(private val activity: Activity?, private val listener: OnVenueAppListener) {
    @JavascriptInterface
    fun onLoad() {
        // JavascriptInterface methods run on a background bridge thread, so the listener is posted
        // to the UI thread; with a null activity the call is dropped.
        activity?.runOnUiThread {
            listener.onVenueInit()
        }
    }

    @JavascriptInterface
    fun onSelectSeat(seatJson: String) {
        val gson = Gson()
        val seat = gson.fromJson(seatJson, Seat::class.java)
        activity?.runOnUiThread {
            listener.onSeatSelected(seat)
        }
    }
}
