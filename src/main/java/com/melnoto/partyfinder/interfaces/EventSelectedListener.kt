/*
 * A listener for taps on an event and its attending control; by default, attending presses are
 * only logged under the implementing class name.
 */
package com.melnoto.partyfinder.interfaces

import android.util.Log

import com.melnoto.partyfinder.pojos.Event

interface EventSelectedListener {
    fun onEventSelected(event: Event, index: Int)
    fun onAttendingPressed(event: Event, index: Int) {
        Log.d(this.javaClass.name, "Attending press")
    }
}
