/*
 * Defines numeric category ids and a table that pairs each id with a label string and two
 * drawables.
 */
package com.melnoto.partyfinder.utils

import com.melnoto.partyfinder.R
import com.melnoto.partyfinder.pojos.Category

/**
 * The ids cover 1 to 12 with no gaps or repeats, and each appears exactly once in CATEGORIES.
 */
const val CATEGORY_ACTIVITY = 1

const val CATEGORY_AUTO_CINEMA = 12

const val CATEGORY_CONCERT = 2

const val CATEGORY_CULTURAL = 3

const val CATEGORY_FAIR = 6

const val CATEGORY_FAMILY = 5

const val CATEGORY_FILM = 11

const val CATEGORY_LIVE = 10

const val CATEGORY_NIGHTLIFE = 8

const val CATEGORY_PARTY = 7

const val CATEGORY_SPORTS = 4

const val CATEGORY_WORKSHOP = 9

/**
 * The array's order does not follow id order. For example, AUTO_CINEMA (12) is second and SPORTS
 * (4) is fifth. Look up a category by comparing ids rather than indexing the array with an id.
 * Each Category takes an id, a string resource and two drawable resources.
 */
val CATEGORIES = arrayOf(
        Category(CATEGORY_ACTIVITY, R.string.category_activity, R.drawable.exp_actividad, R.drawable.ic_cat_actividad),
        Category(CATEGORY_AUTO_CINEMA,R.string.category_auto_cinema, R.drawable.exp_autocine,R.drawable.ic_cat_autocine),
        Category(CATEGORY_CONCERT, R.string.category_concert, R.drawable.exp_concierto, R.drawable.ic_cat_concierto),
        Category(CATEGORY_CULTURAL, R.string.category_cultural, R.drawable.exp_cultural, R.drawable.ic_cat_evento_cultural),
        Category(CATEGORY_SPORTS, R.string.category_sports, R.drawable.exp_deporte, R.drawable.ic_cat_deporte),
        Category(CATEGORY_LIVE, R.string.category_live, R.drawable.exp_live, R.drawable.ic_cat_live),
        Category(CATEGORY_FAMILY, R.string.category_family, R.drawable.exp_familia, R.drawable.ic_cat_familia),
        Category(CATEGORY_FAIR, R.string.category_fair, R.drawable.exp_feria, R.drawable.ic_cat_feria),
        Category(CATEGORY_PARTY, R.string.category_party, R.drawable.exp_fiesta, R.drawable.ic_cat_fiesta),
        Category(CATEGORY_NIGHTLIFE, R.string.category_nightlife, R.drawable.exp_nightlife, R.drawable.ic_cat_night),
        Category(CATEGORY_FILM, R.string.category_film, R.drawable.exp_film, R.drawable.ic_cat_film),
        Category(CATEGORY_WORKSHOP, R.string.category_workshop, R.drawable.exp_taller, R.drawable.ic_cat_taller),
)
