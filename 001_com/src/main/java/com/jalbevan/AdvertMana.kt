/*
 * requestAd must run first: it stores the application context, serial and identity that later
 * calls read. It then posts one JSON request to the main ad domain, or to the backup if that
 * fails. Every ad type in the answer is kept in memory and saved to preferences. getAdAllData
 * answers from memory, then from the saved copy. getAdWithType narrows that list by media type and
 * by the frequency rules in Utils. Before any requestAd, appContext is null, so getAdWithType
 * returns null and getAdAllData finds only what is already in memory.
 */
package com.jalbevan

import android.content.Context
import com.core.util.JsonUtil
import com.google.gson.reflect.TypeToken
import com.jalbevan.bean.AdInfo
import com.jalbevan.bean.AdvertResult
import com.jalbevan.load.AdLoadCallback
import com.jalbevan.net.AdApi
import com.jalbevan.utils.LogUtil
import com.jalbevan.utils.SpUtils
import com.jalbevan.utils.Utils
import com.selrovex.UMDomainWrapper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 广告管理: requests the ads of every type from the ad server (main domain, then backup), keeps
 * them per type in memory and in the "advert" preferences, and answers which ad to show.
 */
object AdvertMana {
    private const val TAG = "AdvertMana"
    /**
     * Passed with the host to every AdApi call, here and in AdvertReportMana.
     */
    internal const val AGREEMENT = "http"
    private const val CACHE_PREFIX = "ad_cache_"

    internal val JSON = MediaType.parse("application/json;charset=utf-8")

    /**
     * One client serves both objects, with 15-second connect and read timeouts.
     */
    internal val adApi: AdApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        // Every AdApi path is absolute, so the base URL is never used.
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(JsonUtil.getJsoner()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(AdApi::class.java)
    }

    internal var appContext: Context? = null
    internal var sn: String = ""
    private var userIdentity: String = ""
    /**
     * Every access is wrapped in synchronized, because lookups may come from other threads while
     * the answer is stored on the main thread.
     */
    private val adCache = HashMap<String, List<AdInfo>>()

    /**
     * 请求全部广告. The callback runs on the main thread.
     */
    fun requestAd(context: Context, sn: String, userIdentity: String, callback: AdLoadCallback?) {
        appContext = context.applicationContext
        this.sn = sn
        this.userIdentity = userIdentity
        val body = HashMap<String, Any>()
        body["sn"] = sn
        body["pkg"] = context.packageName
        body["version"] = Utils.getAppVersionCode(context)
        body["identity"] = userIdentity
        body["language"] = Locale.getDefault().language
        val json = JsonUtil.getJsoner().toJson(body)

        // Any failure on the main domain, a missing domain included, retries once on the backup
        // with the same body; if that fails too, the error branch reports loadComplete(false).
        request(true, json)
            .onErrorResumeNext { _: Throwable -> request(false, json) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val data = result.data
                // A refused answer changes no cache, so ads saved earlier stay in use.
                if (result.code != 0 || data == null) {
                    LogUtil.d(TAG, "ad request refused: ${result.code} ${result.message}")
                    callback?.loadComplete(false)
                    return@subscribe
                }
                // Each type in the answer replaces its old list; types missing from the answer
                // keep theirs.
                for ((type, ads) in data) {
                    synchronized(adCache) { adCache[type] = ads }
                    // Saved as JSON, so getAdAllData can rebuild the list after the process
                    // restarts.
                    SpUtils.putData(context, CACHE_PREFIX + type, JsonUtil.getJsoner().toJson(ads))
                    callback?.cacheComplete(type, true)
                }
                callback?.loadComplete(true)
            }, {
                LogUtil.d(TAG, "ad request failed: ${it.message}")
                callback?.loadComplete(false)
            })
    }

    private fun request(isMainHost: Boolean, json: String): Observable<AdvertResult> {
        val host = UMDomainWrapper.getAdDomain(isMainHost)
        // Returned as an error, so onErrorResumeNext treats a missing domain like a failed call.
        if (host.isNullOrEmpty()) {
            return Observable.error(IllegalStateException("no ad domain"))
        }
        return adApi.getAd(AGREEMENT, host, RequestBody.create(JSON, json))
    }

    /**
     * 某类型的全部广告: from memory, else from the last saved answer; null when none.
     */
    fun getAdAllData(adType: String?): List<AdInfo>? {
        if (adType.isNullOrEmpty()) return null
        synchronized(adCache) { adCache[adType] }?.let { return it }
        val context = appContext ?: return null
        val saved = SpUtils.getData(context, CACHE_PREFIX + adType, "")
        if (saved.isEmpty()) return null
        return try {
            // A saved copy that fails to parse gives null; a good one is kept in memory, so later
            // calls skip parsing.
            val ads: List<AdInfo> = JsonUtil.getJsoner().fromJson(saved, object : TypeToken<List<AdInfo>>() {}.type)
            synchronized(adCache) { adCache[adType] = ads }
            ads
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 该类型下第一条可展示的广告 of the media type, honouring each ad's frequency.
     */
    fun getAdWithType(adType: String, mediaType: String): AdInfo? {
        val context = appContext ?: return null
        // Matched ignoring case, so "Picture" matches "picture"; an ad with no media_type never
        // matches.
        val ads = getAdAllData(adType)?.filter { mediaType.equals(it.media_type, true) }
        val eligible = Utils.getEligibleAdInfoList(context, adType, ads, userIdentity, System.currentTimeMillis())
        return eligible?.firstOrNull()
    }

    /**
     * 记录广告展示时间, which the frequency check reads.
     */
    fun saveShowTimestamp(context: Context, adType: String, adId: String) {
        SpUtils.putData(context, adType, adId, System.currentTimeMillis())
    }
}
