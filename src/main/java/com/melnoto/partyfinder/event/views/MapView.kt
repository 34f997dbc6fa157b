package com.melnoto.partyfinder.event.views

import android.content.Context
import android.util.AttributeSet

/**
 * A map view that follows the lifecycle of the screen showing it, through
 * [MapViewLifecycleObserver], while it is attached to a window.
 */
class MapView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : com.google.android.gms.maps.MapView(ctx, attrs, defStyle), ViewActionHandler {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MapViewLifecycleObserver.register(this)
    }

    override fun onDetachedFromWindow() {
        MapViewLifecycleObserver.unregister(this)
        super.onDetachedFromWindow()
    }
}
