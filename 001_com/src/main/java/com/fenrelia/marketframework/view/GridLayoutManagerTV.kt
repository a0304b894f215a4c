package com.fenrelia.marketframework.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

/**
 * GridLayoutManager that keeps focus in the grid while the next row is not laid out yet: it
 * scrolls that row in and leaves focus where it is, instead of letting focus search jump to a
 * view outside the list.
 */
class GridLayoutManagerTV(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val item = findContainingItemView(focused) ?: return null
        val position = getPosition(item)
        val next = when (direction) {
            View.FOCUS_DOWN -> position + spanCount
            View.FOCUS_UP -> position - spanCount
            else -> return null
        }
        if (next in 0 until itemCount && findViewByPosition(next) == null) {
            scrollToPosition(next)
            return focused
        }
        return null
    }
}
