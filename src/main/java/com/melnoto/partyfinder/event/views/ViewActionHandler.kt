/*
 * Lifecycle callbacks that a view's action handler implements, mirroring an Activity's.
 */
package com.melnoto.partyfinder.event.views

import android.os.Bundle

interface ViewActionHandler {
    fun onCreate(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
