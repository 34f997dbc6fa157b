@file:JvmName("CategoryFragmentKt")

package com.melnoto.partyfinder.ui.category

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.utils.CATEGORY_ACTIVITY
import com.melnoto.partyfinder.utils.CATEGORY_AUTO_CINEMA
import com.melnoto.partyfinder.utils.CATEGORY_CONCERT
import com.melnoto.partyfinder.utils.CATEGORY_CULTURAL
import com.melnoto.partyfinder.utils.CATEGORY_FAIR
import com.melnoto.partyfinder.utils.CATEGORY_FAMILY
import com.melnoto.partyfinder.utils.CATEGORY_FILM
import com.melnoto.partyfinder.utils.CATEGORY_LIVE
import com.melnoto.partyfinder.utils.CATEGORY_NIGHTLIFE
import com.melnoto.partyfinder.utils.CATEGORY_PARTY
import com.melnoto.partyfinder.utils.CATEGORY_SPORTS
import com.melnoto.partyfinder.utils.CATEGORY_WORKSHOP

/**
 * Icon drawables keyed by category id. Ids outside 1 to 12 have no entry, so CategoryFragment
 * skips setting the icon.
 */
val exploreIcons = mapOf(
    CATEGORY_ACTIVITY to R.drawable.exp_png_actividad,
    CATEGORY_CONCERT to R.drawable.exp_png_concierto,
    CATEGORY_CULTURAL to R.drawable.exp_png_cultural,
    CATEGORY_SPORTS to R.drawable.exp_png_deporte,
    CATEGORY_FAMILY to R.drawable.exp_png_familia,
    CATEGORY_FAIR to R.drawable.exp_png_feria,
    CATEGORY_PARTY to R.drawable.exp_png_fiesta,
    CATEGORY_NIGHTLIFE to R.drawable.exp_png_nightlife,
    CATEGORY_WORKSHOP to R.drawable.exp_png_taller,
    CATEGORY_LIVE to R.drawable.exp_png_live,
    CATEGORY_FILM to R.drawable.exp_png_film,
    CATEGORY_AUTO_CINEMA to R.drawable.exp_png_autocine
)
