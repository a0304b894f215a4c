package com.fenrelia.marketframework.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Vertical scroll container whose position is set only by the code: focus changes and arrow keys
 * don't scroll it, smoothScrollToVertical does. While scrolling is disabled (no ad above the
 * list) it stays at the top.
 */
class SmoothScrollLayout : ScrollView {

    private var mEnableScroll = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        isVerticalScrollBarEnabled = false
        isSmoothScrollingEnabled = true
    }

    fun setEnableScroll(enable: Boolean) {
        mEnableScroll = enable
        if (!enable) {
            scrollTo(0, 0)
        }
    }

    /**
     * Scrolls so that y (in pixels) is at the top; ignored while scrolling is disabled.
     */
    fun smoothScrollToVertical(y: Int) {
        if (mEnableScroll) {
            smoothScrollTo(0, y)
        }
    }

    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        return 0
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mEnableScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return mEnableScroll && super.onTouchEvent(ev)
    }
}
