/*
 * Base activity that adds itself to the shared ActivityStack in onCreate and removes itself in
 * onDestroy, and forwards onResume and onPause to MobclickAgent. When a subclass sets
 * isRegisterEvent, it also subscribes to the default EventBus for that same span and shows an
 * offline toast on network events.
 */
package com.fenrelia.marketframework.ui.uibase

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.melvirex.UMPushAgent
import com.fenrelia.framework.event.NetworkEvent
import com.fenrelia.marketframework.util.ActivityStack
import com.fenrelia.marketframework.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseActivity : AppCompatActivity() {
    /**
     * Read in both onCreate and onDestroy, so a subclass should fix its value before onCreate and
     * never change it; otherwise registration and unregistration can fall out of step.
     */
    open var isRegisterEvent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().pushActivity(this)
        UMPushAgent.onAppStart(this)
        if (isRegisterEvent) registerEventBus()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().popActivity(this)
        if (isRegisterEvent) unregisterEventBus()
    }

    /**
     * Runs on the main thread; events whose hasNet is true are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleNetworkEvent(event: NetworkEvent) {
        if (!event.hasNet) {
            ToastUtil.networkOfflineToast(this)
        }
    }

    /**
     * The isRegistered check makes a repeat call harmless, since EventBus throws when one
     * subscriber registers twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The check matters because onDestroy calls this without knowing whether registration ran.
     */
    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
