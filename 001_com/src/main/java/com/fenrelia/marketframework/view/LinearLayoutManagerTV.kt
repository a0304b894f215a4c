package com.fenrelia.marketframework.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * LinearLayoutManager that keeps focus in the list while the next item is not laid out yet: it
 * scrolls that item in and leaves focus where it is, instead of letting focus search jump to a
 * view outside the list.
 */
class LinearLayoutManagerTV(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        val item = findContainingItemView(focused) ?: return null
        val position = getPosition(item)
        val forward = if (orientation == VERTICAL) View.FOCUS_DOWN else View.FOCUS_RIGHT
        val backward = if (orientation == VERTICAL) View.FOCUS_UP else View.FOCUS_LEFT
        val next = when (direction) {
            forward -> if (reverseLayout) position - 1 else position + 1
            backward -> if (reverseLayout) position + 1 else position - 1
            else -> return null
        }
        if (next in 0 until itemCount && findViewByPosition(next) == null) {
            scrollToPosition(next)
            return focused
        }
        return null
    }
}
