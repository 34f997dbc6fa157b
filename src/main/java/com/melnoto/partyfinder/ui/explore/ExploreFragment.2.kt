package com.melnoto.partyfinder.ui.explore

/* Dates */
private const val WEEK: Long = 7 * 24 * 60 * 60 * 1000 /* Milliseconds */

/* Tags */
private const val CALENDAR = "CALENDAR"
