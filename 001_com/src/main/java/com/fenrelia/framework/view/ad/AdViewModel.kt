/*
 * Requests ads for the serial from SnUtils as soon as the view model is created, then posts an
 * AdLoadCompleteEvent on EventBus so listeners such as AdvertLayout reload.
 */
package com.fenrelia.framework.view.ad

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.jalbevan.AdvertMana
import com.jalbevan.load.AdLoadCallback
import com.fenrelia.framework.event.AdLoadCompleteEvent
import com.fenrelia.framework.utils.SnUtils

import org.greenrobot.eventbus.EventBus

open class AdViewModel(application: Application) : AndroidViewModel(application) {
    init {
        loadAds()
    }

    private fun loadAds() {
        val application = getApplication<Application>()
        AdvertMana.requestAd(application, SnUtils.getStbSn(), "", object : AdLoadCallback {
            // The event is posted whether or not the load succeeded.
            override fun loadComplete(isSuccess: Boolean) {
                EventBus.getDefault().post(AdLoadCompleteEvent())
            }

            override fun cacheComplete(adType: String, isSuccess: Boolean) {
            }
        })
    }
}
