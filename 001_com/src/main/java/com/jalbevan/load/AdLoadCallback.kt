package com.jalbevan.load

/**
 * 广告加载回调: loadComplete once per request, cacheComplete once per ad type received.
 */
interface AdLoadCallback {
    fun loadComplete(isSuccess: Boolean)

    fun cacheComplete(adType: String, isSuccess: Boolean)
}
