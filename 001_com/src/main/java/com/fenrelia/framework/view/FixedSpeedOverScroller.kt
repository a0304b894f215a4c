package com.fenrelia.framework.view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.OverScroller

/**
 * OverScroller whose scrolls all take the same time (setScrollDuration, ms), whatever the
 * distance; 0 keeps the duration the caller asks for.
 */
class FixedSpeedOverScroller(context: Context, interpolator: Interpolator? = null) :
    OverScroller(context, interpolator) {

    private var mDuration = 0

    fun setScrollDuration(duration: Int) {
        mDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        startScroll(startX, startY, dx, dy, 250)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, if (mDuration > 0) mDuration else duration)
    }
}
