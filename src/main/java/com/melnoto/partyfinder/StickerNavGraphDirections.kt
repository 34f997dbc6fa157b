/*
 * Lets sticker screens request the same toEvent action, with the same id and arguments, by
 * delegating to NavGraphDirections.
 */
package com.melnoto.partyfinder

import androidx.navigation.NavDirections

import com.melnoto.partyfinder.pojos.Event

class StickerNavGraphDirections private constructor() {
    public companion object {
        fun toEvent(eventUrl: String, event: Event? = null) : NavDirections =
            NavGraphDirections.toEvent(eventUrl, event)
    }
}
