package com.fenrelia.marketframework.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView for remote-control use. It asks for the next page when focus or scrolling
 * reaches the last row, and with setRedrawItem it draws the focused item last, so an item
 * scaled up on focus is drawn over its neighbours.
 */
class RecyclerViewTV : RecyclerView {

    private var mLoadMoreListener: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The listener may be called more than once for the same end of list; the callers' paging
     * code ignores a request while one is pending or when no page is left.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        mLoadMoreListener = listener
    }

    /**
     * Draws the focused child after the others.
     */
    fun setRedrawItem() {
        isChildrenDrawingOrderEnabled = true
    }

    override fun getChildDrawingOrder(childCount: Int, i: Int): Int {
        val focused = focusedChild ?: return i
        val focusIndex = indexOfChild(focused)
        if (focusIndex < 0) return i
        // The focused child takes the last slot; the children after it move up by one.
        return when {
            i == childCount - 1 -> focusIndex
            i >= focusIndex -> i + 1
            else -> i
        }
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        if (child != null && isInLastRow(getChildAdapterPosition(child))) {
            mLoadMoreListener?.invoke()
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dx <= 0 && dy <= 0) return
        val manager = layoutManager as? LinearLayoutManager ?: return
        if (isInLastRow(manager.findLastVisibleItemPosition())) {
            mLoadMoreListener?.invoke()
        }
    }

    private fun isInLastRow(position: Int): Boolean {
        val count = adapter?.itemCount ?: 0
        if (position == NO_POSITION || count == 0) return false
        val columns = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
        return position >= count - columns
    }
}
