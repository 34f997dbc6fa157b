/*
 * Uses one shared observer for every lifecycle passed to registerLifecycle. The observer records
 * the last target state and forwards start, resume, pause, stop and destroy to each registered
 * handler. Because that state is shared, the latest event from any registered lifecycle decides
 * what a newly registered handler is brought up to.
 */
package com.melnoto.partyfinder.event.views

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Hands the lifecycle events of the registered screens on to the registered map views. A view
 * registered late is brought up to the state already reached.
 */
object MapViewLifecycleObserver {
    private val handlers = mutableListOf<ViewActionHandler>()
    private var state = Lifecycle.State.INITIALIZED

    private val observer = LifecycleEventObserver { _, event ->
        state = event.targetState
        // Iterates over a copy, so a handler can register or unregister during the call without
        // disturbing the loop.
        handlers.toList().forEach { handler ->
            when (event) {
                Lifecycle.Event.ON_START -> handler.onStart()
                Lifecycle.Event.ON_RESUME -> handler.onResume()
                Lifecycle.Event.ON_PAUSE -> handler.onPause()
                Lifecycle.Event.ON_STOP -> handler.onStop()
                Lifecycle.Event.ON_DESTROY -> handler.onDestroy()
                else -> {}
            }
        }
    }

    fun registerLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(observer)
    }

    fun register(handler: ViewActionHandler) {
        // A handler already in the list is ignored, so a view attached twice still gets each event
        // once.
        if (handler in handlers) return
        handlers.add(handler)
        // E.g. with state RESUMED a late handler gets onStart then onResume, with STARTED only
        // onStart, and with CREATED neither.
        if (state.isAtLeast(Lifecycle.State.STARTED)) handler.onStart()
        if (state.isAtLeast(Lifecycle.State.RESUMED)) handler.onResume()
    }

    fun unregister(handler: ViewActionHandler) {
        handlers.remove(handler)
    }
}
