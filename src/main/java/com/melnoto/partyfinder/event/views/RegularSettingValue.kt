package com.melnoto.partyfinder.event.views

import com.garberio.compose.settings.storage.SettingValueState

/**
 * A setting value held in memory only, starting at [initial].
 */
class RegularSettingValue(private val initial: Boolean) : SettingValueState<Boolean> {
    override var value = initial

    override fun reset() {
        value = initial
    }
}
