/*
 * Changes only isFocused; the three constructors forward unchanged to TextView, and the two- and
 * three-argument ones let the view be inflated from XML with attributes and a style.
 */
package com.fenrelia.framework.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * 始终视为已获得焦点的文本控件, so a marquee keeps scrolling without real focus.
 */
open class AutoFocusedTextView : TextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isFocused(): Boolean = true
}
