/*
 * Keeps ads whose display interval has passed. Each ad's last display time is read from the
 * preferences file named by the ad type, keyed by ad_id, and compared with the ad's frequency in
 * hours. The app version code is also cached here.
 */
package com.jalbevan.utils

import android.content.Context
import android.content.pm.PackageManager
import com.jalbevan.bean.AdInfo

object Utils {
    var mVersionCode: Int? = null

    /**
     * The version code is looked up once and cached in mVersionCode, so later calls ignore the
     * context.
     */
    fun getAppVersionCode(context: Context): Int {
        if (mVersionCode == null) {
            mVersionCode = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).versionCode
        }
        return mVersionCode!!
    }

    /**
     * 获取符合条件的广告列表
     */
    fun getEligibleAdInfoList(context: Context, adType: String, originAdInfos: List<AdInfo>?, userIdentity: String, sysTimestamp: Long, isCountAsOnce: Boolean = false): ArrayList<AdInfo>? {
        // A null or empty input and a result with no eligible ads both give null, never an empty
        // list.
        if (originAdInfos.isNullOrEmpty()) return null
        val adInfos = ArrayList<AdInfo>()
        for (adInfo in originAdInfos) {
            checkEligibleAdInfo(context, adType, adInfo, userIdentity, sysTimestamp, isCountAsOnce)?.let {
                    adInfos.add(adInfo)
            }
        }
        return if (adInfos.isEmpty()) null else adInfos
    }

    /**
     * 检测广告是否符合频次要求
     */
    fun checkEligibleAdInfo(context: Context, adType: String, adInfo: AdInfo, userIdentity: String, sysTimestamp: Long, isCountAsOnce: Boolean = false): AdInfo? {
        /*
            1.首先获取广告的频次信息
            2.根据不同的频次，去对广告类型进行时间转换，并获取该广告最后一次显示的时间，当前系统时间与上一次显示时间之差若大于指定时间间隔，则将该广告返回
            3.若启动计为一次且上次显示时间与当前时间相同，同样返回该广告
         */
        val adFrequency = adInfo.getIdentityFrequency(userIdentity)
        if (adFrequency == 0) return null
        val lastDisplayTime = SpUtils.getData(context, adType, adInfo.ad_id, 0L)
        // With frequency 2 the interval is 7,200,000 ms, so an ad last shown at 1,000,000 passes
        // at 9,000,000. A null frequency never passes. With isCountAsOnce set, an ad whose nonzero
        // stored time equals sysTimestamp also passes.
        if (adFrequency != null) {
            // 该广告已经到达显示最低间隔
            if (sysTimestamp - lastDisplayTime > adFrequency * 60L * 60 * 1000||isCountAsOnce(isCountAsOnce, lastDisplayTime, sysTimestamp)) {
                return adInfo
            }
        }
        return null
    }

    /**
     * desc: 是否将同一时间戳下的多次展示算作一次广告展示量
     */
    fun isCountAsOnce(isCountAsOnce: Boolean, lastTimestamp: Long, sysTimestamp: Long): Boolean =
        isCountAsOnce && lastTimestamp == sysTimestamp && lastTimestamp != 0L

}
