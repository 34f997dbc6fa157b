/*
 * Declares one opaque Compose color constant in ARGB hex form.
 */
package com.melnoto.partyfinder.event.theme

import androidx.compose.ui.graphics.Color

val inputColor = Color(0xFF424242)
