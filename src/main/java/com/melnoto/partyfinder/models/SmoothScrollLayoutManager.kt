/*
 * A linear layout manager, vertical by default and never reversed, whose smooth scrolls use a
 * scroller timed at 30 ms per inch of screen.
 */
package com.melnoto.partyfinder.models

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

private const val MILLISECONDS_PER_INCH = 30f

internal class SmoothScrollLayoutManager(
    context: Context?,
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL
) : LinearLayoutManager(context, orientation, false) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State,
        position: Int
    ) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView?.context) {

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Returns milliseconds per pixel: 30 / dpi, so about 0.09 ms per pixel at 320 dpi.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        // The scroller needs its target adapter position before startSmoothScroll, because that
        // position is where it heads.
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
