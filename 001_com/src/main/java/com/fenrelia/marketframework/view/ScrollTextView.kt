package com.fenrelia.marketframework.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * Multi-line text whose overflow is read by scrolling: up and down keys scroll it line by line
 * while it has focus, and pass on to focus search once the top or the end is reached.
 */
class ScrollTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        movementMethod = ScrollingMovementMethod.getInstance()
        isVerticalScrollBarEnabled = true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> if (!canScrollVertically(1)) return false
            KeyEvent.KEYCODE_DPAD_UP -> if (!canScrollVertically(-1)) return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
