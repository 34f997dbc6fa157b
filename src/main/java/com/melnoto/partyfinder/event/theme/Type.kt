/*
 * Builds a Compose font family from one bundled font resource, registered only at normal weight.
 */
package com.melnoto.partyfinder.event.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.melnoto.partyfinder.R

val nunitoFontFamily = FontFamily(Font(R.font.nunito, FontWeight.Normal))
