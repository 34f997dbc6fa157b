@file:JvmName("VenueKt")

package com.melnoto.partyfinder.event.pojos

/**
 * These are compile-time constants; Java code sees them as static fields of VenueKt.
 */
const val BLUEPRINT_OVERVIEW = "overview"

const val BLUEPRINT_FLOOR = "floor"

const val BLUEPRINT_SECTION = "section"
