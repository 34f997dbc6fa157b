/*
 * Takes JSON strings posted from JavaScript, splits them into a type and a detail, and hands both
 * to the listener on the calling bridge thread.
 */
package com.melnoto.partyfinder.event.interfaces

import android.webkit.JavascriptInterface
import com.google.gson.Gson

class WebAppInterface(private val listener: OnMessageReceivedListener) {
    @JavascriptInterface
    fun postMessage(message: String) {
        val gson = Gson()
        val messageJson = gson.fromJson(message, Map::class.java)
        // A missing or non-string type makes this cast throw; the detail may be any parsed JSON
        // value or null.
        val type = messageJson["type"] as String
        val detail = messageJson["detail"]
        listener.onMessageReceived(type, detail)
    }
}
