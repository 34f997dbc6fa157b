// Stand-in for the MDC compose-theme-adapter's MdcTheme (not served): a MaterialTheme whose colours
// are read from the context's Material Components theme (primary, secondary, surface...).
package com.google.android.material.composethemeadapter

import android.content.Context
import android.util.TypedValue
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import com.google.android.material.R

@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    content: @Composable () -> Unit
) {
    val colors = remember(context.theme) { themeColors(context) }
    // Only colours are read here; the adapter also reads typography and shapes.
    MaterialTheme(colors = colors, content = content)
}

private fun themeColors(context: Context): Colors {
    fun color(attr: Int, fallback: Color): Color {
        val value = TypedValue()
        // Unresolved attributes fall back here; the adapter throws unless the theme extends
        // Theme.MaterialComponents.
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        return when {
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> Color(value.data)
            value.resourceId != 0 -> Color(context.getColor(value.resourceId))
            else -> fallback
        }
    }
    val defaults = lightColors()
    val background = color(android.R.attr.colorBackground, defaults.background)
    // Light or dark follows background luminance here, while the adapter reads isLightTheme.
    val base = if (background.luminance() < 0.5f) darkColors() else defaults
    return base.copy(
        primary = color(R.attr.colorPrimary, base.primary),
        primaryVariant = color(R.attr.colorPrimaryVariant, base.primaryVariant),
        secondary = color(R.attr.colorSecondary, base.secondary),
        secondaryVariant = color(R.attr.colorSecondaryVariant, base.secondaryVariant),
        background = background,
        surface = color(R.attr.colorSurface, base.surface),
        error = color(R.attr.colorError, base.error),
        onPrimary = color(R.attr.colorOnPrimary, base.onPrimary),
        onSecondary = color(R.attr.colorOnSecondary, base.onSecondary),
        onBackground = color(R.attr.colorOnBackground, base.onBackground),
        onSurface = color(R.attr.colorOnSurface, base.onSurface),
        onError = color(R.attr.colorOnError, base.onError),
        isLight = base.isLight
    )
}
