/*
 * Posts each ad show or click as a JSON event to the ad domain, or to the backup domain if the
 * first call fails. It reuses AdvertMana's client and constants. The serial is whatever the last
 * AdvertMana.requestAd stored. The listener hears true only when the server answers with code 0,
 * and false on any refusal or failure.
 */
package com.jalbevan

import android.content.Context
import com.core.util.JsonUtil
import com.jalbevan.bean.AdInfo
import com.jalbevan.bean.ReportResult
import com.jalbevan.utils.LogUtil
import com.selrovex.UMDomainWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody

/**
 * 广告事件上报: each show or click is posted to the ad server (main domain, then backup). The
 * optional listener hears whether the server accepted it.
 */
object AdvertReportMana {
    private const val TAG = "AdvertReportMana"
    private const val EVENT_SHOW = "show"
    private const val EVENT_CLICK = "click"

    fun reportAdShowEvent(context: Context, listener: ((Boolean) -> Unit)?, adType: String, adInfo: AdInfo) {
        report(context, listener, EVENT_SHOW, adType, adInfo)
    }

    fun reportAdClickEvent(context: Context, listener: ((Boolean) -> Unit)?, adType: String, adInfo: AdInfo) {
        report(context, listener, EVENT_CLICK, adType, adInfo)
    }

    private fun report(context: Context, listener: ((Boolean) -> Unit)?, event: String, adType: String, adInfo: AdInfo) {
        val body = HashMap<String, Any>()
        // Reports sent before any requestAd carry AdvertMana's initial serial.
        body["sn"] = AdvertMana.sn
        body["pkg"] = context.packageName
        body["event"] = event
        body["ad_type"] = adType
        body["ad_id"] = adInfo.ad_id
        // Taken when the report is built, not when the server receives it.
        body["timestamp"] = System.currentTimeMillis()
        val json = JsonUtil.getJsoner().toJson(body)
        // The backup gets the same body, so both domains see the same timestamp.
        post(true, json)
            .onErrorResumeNext { _: Throwable -> post(false, json) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A nonzero code counts as failure, just as a network error does.
                listener?.invoke(it.code == 0)
            }, {
                LogUtil.d(TAG, "report $event failed: ${it.message}")
                listener?.invoke(false)
            })
    }

    private fun post(isMainHost: Boolean, json: String): Observable<ReportResult> {
        val host = UMDomainWrapper.getAdDomain(isMainHost)
        if (host.isNullOrEmpty()) {
            // An error here makes the caller fall back, or end in the failure branch.
            return Observable.error(IllegalStateException("no ad domain"))
        }
        return AdvertMana.adApi.reopetAd(AdvertMana.AGREEMENT, host, RequestBody.create(AdvertMana.JSON, json))
    }
}
