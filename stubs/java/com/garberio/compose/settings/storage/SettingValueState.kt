// Stand-in for compose-settings' SettingValueState (not served): the value a settings row shows and
// changes.
package com.garberio.compose.settings.storage

interface SettingValueState<T> {
    var value: T

    fun reset()
}
