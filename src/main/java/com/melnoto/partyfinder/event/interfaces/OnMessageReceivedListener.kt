/*
 * Callback for a message type string and its untyped detail payload.
 */
package com.melnoto.partyfinder.event.interfaces

interface OnMessageReceivedListener {
    fun onMessageReceived(type: String, detail: Any?)
}
