/*
 * A listener told the new date, passed as a Long value.
 */
package com.melnoto.partyfinder.interfaces

interface CalendarListener {
    fun onDateChanged(newDate: Long)
}
