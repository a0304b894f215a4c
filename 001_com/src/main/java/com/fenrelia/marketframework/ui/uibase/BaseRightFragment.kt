/*
 * Fragment base for D-pad navigation: a left press, when the subclass's hasFocusLeft() agrees, or
 * a back press is passed to a listener set by the host.
 */
package com.fenrelia.marketframework.ui.uibase

import android.view.KeyEvent

abstract class BaseRightFragment: BaseFragment() {

    protected var mGoToLeftListener: (() -> Unit)? = null

    fun setOnKeyLeftListener(listener: () -> Unit) {
        mGoToLeftListener = listener
    }

    open fun requestFocus() {

    }

    protected abstract fun hasFocusLeft(): Boolean

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when(keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (hasFocusLeft()) {
                    // With no listener set, this returns false so the key falls through to default
                    // handling; otherwise the key is consumed.
                    mGoToLeftListener?.invoke() ?: return false
                    return true
                }
            }
            KeyEvent.KEYCODE_BACK -> {
                mGoToLeftListener?.invoke() ?: return false
                return true
            }
        }
        return false
    }
}
