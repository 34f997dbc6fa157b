// Stand-in for compose-settings' SettingsCheckbox (not served): a row with an icon, a title and a
// subtitle, and a checkbox that the whole row toggles.
package com.garberio.compose.settings.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.garberio.compose.settings.R
import com.garberio.compose.settings.storage.SettingValueState

@Composable
fun SettingsCheckbox(
    modifier: Modifier = Modifier,
    state: SettingValueState<Boolean>,
    icon: @Composable () -> Unit = {},
    title: @Composable () -> Unit,
    subtitle: @Composable () -> Unit = {},
    onCheckedChange: (Boolean) -> Unit = {}
) {
    fun change(checked: Boolean) {
        state.value = checked
        onCheckedChange(checked)
    }
    val selected = stringResource(R.string.selected)
    Row(
        modifier
            .fillMaxWidth()
            .clickable { change(!state.value) }
            .padding(8.dp)
            .semantics { if (state.value) stateDescription = selected },
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon()
        Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            title()
            subtitle()
        }
        Checkbox(checked = state.value, onCheckedChange = ::change)
    }
}
