@file:JvmName("CategoryFragmentKt")

package com.melnoto.partyfinder.ui.category

import com.melnoto.partyfinder.R

/**
 * Icon drawables keyed by category id. Ids outside 1 to 12 have no entry, so CategoryFragment
 * skips setting the icon.
 */
val exploreIcons = mapOf(
    1 to R.drawable.exp_png_actividad,
    2 to R.drawable.exp_png_concierto,
    3 to R.drawable.exp_png_cultural,
    4 to R.drawable.exp_png_deporte,
    5 to R.drawable.exp_png_familia,
    6 to R.drawable.exp_png_feria,
    7 to R.drawable.exp_png_fiesta,
    8 to R.drawable.exp_png_nightlife,
    9 to R.drawable.exp_png_taller,
    10 to R.drawable.exp_png_live,
    11 to R.drawable.exp_png_film,
    12 to R.drawable.exp_png_autocine
)
