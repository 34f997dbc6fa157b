/*
 * Declares two Compose spacing constants, 16 and 8 dp.
 */
package com.melnoto.partyfinder.event.theme

import androidx.compose.ui.unit.dp

val ScreenPadding = 16.dp
val contentPadding = 8.dp
