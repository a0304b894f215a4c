package com.fenrelia.marketframework.ui.uibase

import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

open class BaseFragment : Fragment() {
    /**
     * Read in onCreate and again in onDestroy, like BaseActivity.isRegisterEvent. A subclass that
     * sets it to true must have at least one @Subscribe method.
     */
    open var isRegisterEvent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRegisterEvent && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRegisterEvent && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Key events the hosting activity hands on; true means the fragment consumed the key.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
