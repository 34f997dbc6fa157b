/*
 * Callbacks for update cards, fired when the image block or the video block is tapped.
 */
package com.melnoto.partyfinder.event.ui.event.adapter

interface UpdateInteractionListener {
    fun onImagesPressed(images: List<String>)
    fun onVideoPressed(videoId: String)
}
