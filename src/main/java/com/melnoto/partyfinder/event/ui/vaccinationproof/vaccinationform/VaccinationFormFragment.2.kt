package com.melnoto.partyfinder.event.ui.vaccinationproof.vaccinationform

/**
 * Key for the index value kept in the fragment's arguments.
 */
private const val ARG_INDEX = "ARG_INDEX"
