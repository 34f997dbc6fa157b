/*
 * Callback for a read-more press; it carries no arguments.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

interface ReadMoreListener {
    fun onReadMorePressed()
}
