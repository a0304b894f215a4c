/*
 * Builds Retrofit services for a main and a backup host and wraps each remote call so that any
 * error from the main host switches the same request over to the backup host. The constructor
 * reads the host pairs from UMDomainManger, makes two OkHttp clients with HttpDns and the
 * NetOptimizer connection pool, and creates four ApiService instances that every public method
 * uses. Callers reach them through the singleton returned by get(). Every call is composed with
 * RxSchedulerHelper.io2main(). The two auth calls serialize a TASRequestBean, encrypt it with
 * DESUtils under key, then decrypt and parse the reply.
 */
package com.fenrelia.framework.api

import com.core.sysopt.adaptive.NetOptimizer
import com.core.util.JsonUtil
import com.core.util.RxSchedulerHelper
import com.market.utils.DESUtils
import com.melvirex.UMDomainManger
import com.fenrelia.framework.converterFactory.common.CommonConverterFactory
import com.fenrelia.framework.dns.HttpDns
import com.fenrelia.framework.interceptor.AddHeaderInterceptor
import com.fenrelia.framework.model.AppDetailData
import com.fenrelia.framework.model.AppDownloadCount
import com.fenrelia.framework.model.AppListRequestBean
import com.fenrelia.framework.model.AppSearchData
import com.fenrelia.framework.model.AppSearchRequestBean
import com.fenrelia.framework.model.AppStarData
import com.fenrelia.framework.model.AppStarListRequestBean
import com.fenrelia.framework.model.AppTypeData
import com.fenrelia.framework.model.AppsDataByType
import com.fenrelia.framework.model.net.PreAuthResultBean
import com.fenrelia.framework.model.net.TASRequestBean
import com.fenrelia.framework.model.net.TASResultBean
import com.fenrelia.framework.utils.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.net.Proxy
import java.util.concurrent.TimeUnit
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitClient {
    private val TAG = "RetrofitClient"

    private val HTTP = "http://"
    private val HTTPS = "https://"

    /**
     * Always overwritten in init by the domain manager's first value, or by an empty string when
     * the pair or that value is null.
     */
    private var mMainURL = "http://api-host.example/"
    private var mBackupURL = "http://api-host.example/"

    /**
     * Passed as the first argument to checkSnState on every call, so these hosts are separate from
     * the Retrofit base URL of the check services.
     */
    private var mSnAuthMainURL: String
    private var mSnAuthBackupURL: String

    /**
     * Both use mainOkHttpClient and differ only in base URL; each public method calls the main one
     * first and the backup one from onErrorResumeNext.
     */
    private var mMainApi: ApiService
    private var mBackupApi: ApiService

    private var mCheckSnMainApi: ApiService
    private var mCheckSnBackupApi: ApiService

    init {
        // Proxy.NO_PROXY makes both clients connect directly and ignore any system proxy setting.
        val builderDefaultProxy: okhttp3.OkHttpClient.Builder = okhttp3.OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
        val mainOkHttpClient: okhttp3.OkHttpClient = builderDefaultProxy
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .dns(HttpDns.getInstance())
            .connectionPool(NetOptimizer.getConnectionPool())
            .addInterceptor(AddHeaderInterceptor())
            .build();
        // Built from the same builder, so it shares the settings added above
        val checkSnOkHttpClient: okhttp3.OkHttpClient = builderDefaultProxy
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .dns(HttpDns.getInstance())
            .connectionPool(NetOptimizer.getConnectionPool())
            .build();
        // The domain manager returns a pair of hosts: first is used as the main host and second as
        // the backup host.
        val realDomain = UMDomainManger.getMarketTASDomainByLang()
        mMainURL = (realDomain?.first?.toString()) ?: ""
        mBackupURL = (realDomain?.second?.toString()) ?: ""
        val realDomain4BSN = UMDomainManger.getEPG4BSNDomainByLang()
        mSnAuthMainURL = realDomain4BSN?.first?.toString() ?: ""
        mSnAuthBackupURL = realDomain4BSN?.second?.toString() ?: ""
        mMainApi = makeService(mMainURL, mainOkHttpClient)
        mBackupApi = makeService(mBackupURL, mainOkHttpClient)

        mCheckSnMainApi = makeService(mMainURL, checkSnOkHttpClient)
        mCheckSnBackupApi = makeService(mMainURL, checkSnOkHttpClient)
    }

    private fun makeService(
        url: String,
        client: okhttp3.OkHttpClient
    ): ApiService {
        // Responses go through CommonConverterFactory, and the RxJava2 adapter lets ApiService
        // methods return Observable.
        val retrofit: Retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(HTTP + url)
            .addConverterFactory(CommonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }

    companion object {
        /**
         * Volatile makes a fully built instance written in get() visible to threads that read it
         * without the lock.
         */
        @Volatile
        private var client: RetrofitClient? = null
        /**
         * Used for both DESUtils.encryption of the request and DESUtils.decryption of the reply,
         * so both ends must use the same value.
         */
        const val key = "tvmarket"
        @JvmField
        var mCurrentURI = ""

        fun get(): RetrofitClient {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both passed the outer check from each
            // building one.
            if (client == null) {
                synchronized(
                    RetrofitClient::class.java
                ) {
                    if (client == null) {
                        client = RetrofitClient()
                    }
                }
            }
            // Not null here, because either an earlier call or the locked block assigned it.
            return client!!
        }
    }

    fun checkSnAuth(
        sn: String
    ): Observable<String> {
        // Any error from the main host, including network failures, makes the same serial number
        // go to the backup service with the backup auth URL; an error from the backup reaches the
        // subscriber.
        return mCheckSnMainApi.checkSnState(mSnAuthMainURL, sn)
            .onErrorResumeNext(Function { throwable: Throwable ->
                mCheckSnBackupApi.checkSnState(
                    mSnAuthBackupURL,
                    sn
                )
            })
            .compose(RxSchedulerHelper.io2main())
    }

    fun requestPreAuth(
        sn: String,
        authVersion: String,
        authCode: String
    ): Observable<PreAuthResultBean> {
        val preAuthRequestBean = TASRequestBean(sn, authVersion, authCode)
        val json = JsonUtil.getJsoner().toJson(preAuthRequestBean)
        Logger.d(TAG, "json = $json")
        // Encrypted once, so the main and backup hosts receive the same ciphertext.
        val encryption = DESUtils.encryption(json, key)
        return mMainApi.requestPreAuth(encryption)
            .onErrorResumeNext(Function { throwable ->
                mBackupApi.requestPreAuth(
                    encryption
                )
            })
            .compose(RxSchedulerHelper.io2main())
            .map(Function { s ->
                try {
                    // trim strips whitespace around the reply before decryption. The replace
                    // removes every backslash, so {\"a\":1} becomes {"a":1}, and backslashes
                    // inside values are removed as well.
                    val decryption = DESUtils.decryption(s.trim(), key)
                    Logger.d(TAG, "requestPreAuth=$decryption")
                    val result = decryption.replace("\\", "")
                    JsonUtil.getJsoner().fromJson(result, PreAuthResultBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any decrypt or parse failure is only printed and then rethrown as a plain
                    // Exception, so the subscriber's onError gets "json parse error" without the
                    // cause. This map runs after io2main, on the scheduler io2main observes on.
                    throw Exception("json parse error")
                }
            })
    }

    fun requestTerminalAuth(
        sn: String,
        authVersion: String,
        authCode: String
    ): Observable<TASResultBean> {
        // Same steps as requestPreAuth, but sent to requestTerminalAuth and parsed as
        // TASResultBean.
        val tasRequestBean = TASRequestBean(sn, authVersion, authCode)
        val json = JsonUtil.getJsoner().toJson(tasRequestBean)
        Logger.d(TAG, "json = $json")
        val encryption = DESUtils.encryption(json, key)
        return mMainApi.requestTerminalAuth(encryption)
            .onErrorResumeNext(Function { throwable ->
                mBackupApi.requestTerminalAuth(
                    encryption
                )
            })
            .compose(RxSchedulerHelper.io2main())
            .map(Function { s ->
                try {
                    val decryption = DESUtils.decryption(s.trim(), key)
                    Logger.d(TAG, "requestTerminalAuth=$decryption")
                    val result = decryption.replace("\\", "")
                    JsonUtil.getJsoner().fromJson(result, TASResultBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw Exception("json parse error")
                }
            })
    }

    /**
     * 获取收藏列表2
     */
    fun getStarAppList2(page: Int, pageSize: Int): Observable<AppStarData> {
        // The JSON is sent unencrypted, and CommonConverterFactory parses the reply into
        // AppStarData.
        val start = AppStarListRequestBean(page, pageSize)
        val json = JsonUtil.getJsoner().toJson(start)
        Logger.d(TAG, "json = $json")
        return mMainApi.getStarApps2(json)
            .onErrorResumeNext(Function { throwable ->
                mBackupApi.getStarApps2(
                    json
                )
            })
            .compose(RxSchedulerHelper.io2main())
    }

    /**
     * 获取应用列表2
     */
    fun getAppList2(page: Int, pageSize: Int, type: Int): Observable<AppsDataByType> {
        // type is sent in the request bean together with the paging values; the same JSON string
        // goes to both hosts.
        val list = AppListRequestBean(page, pageSize, type)
        val json = JsonUtil.getJsoner().toJson(list)
        Logger.d(TAG, "json = $json")
        return mMainApi.getAppByParams2(json)
            .onErrorResumeNext(Function { throwable ->
                mBackupApi.getAppByParams2(
                    json
                )
            })
            .compose(RxSchedulerHelper.io2main())
    }

    fun getAppDetail(
        packAge: String,
        appId: String,
        language: String,
        sn: String,
        resultType: String
    ): Observable<AppDetailData> {
        // All five values are passed straight to the service without building a JSON body.
        return mMainApi.getAppDetail(packAge, appId, language, sn, resultType)
            .onErrorResumeNext(
                Function { throwable: Throwable? ->
                    mBackupApi.getAppDetail(
                        packAge,
                        appId,
                        language,
                        sn,
                        resultType
                    )
                })
            .compose(
                RxSchedulerHelper.io2main()
            )
    }

    fun getUpdateAppTimes(id: String, sn: String): Observable<Response<AppDownloadCount>> {
        // With the RxJava2 adapter, an Observable of Response emits even for non-2xx statuses and
        // fails only on errors such as network failures. So the backup host is tried only then,
        // and callers must check the status themselves.
        return mMainApi.getUpdateAppTimes(id, sn)
            .onErrorResumeNext(
                Function { throwable: Throwable? ->
                    mBackupApi.getUpdateAppTimes(
                        id,
                        sn
                    )
                })
            .compose(
                RxSchedulerHelper.io2main()
            )
    }

    /**
     * @param key      搜索内容
     */
    fun getAppListBySearch2(key: String, page: Int, pageSize: Int): Observable<AppSearchData> {
        // This key parameter is the search text and shadows the companion DES key inside this
        // method.
        val search = AppSearchRequestBean(key, page, pageSize)
        val json = JsonUtil.getJsoner().toJson(search)
        Logger.d(TAG, "json = $json")
        return mMainApi.getAppListBySearch2(json)
            .onErrorResumeNext(Function { throwable ->
                mBackupApi.getAppListBySearch2(
                    json
                )
            })
            .compose(RxSchedulerHelper.io2main())
    }

    fun getAppTypeData(): Observable<AppTypeData> {
        // No request body; the lambda ignores the error it receives and always asks the backup
        // host for the same data.
        return mMainApi.getAppType()
            .onErrorResumeNext(Function {
                mBackupApi.getAppType()
            })
            .compose(
                RxSchedulerHelper.io2main()
            )
    }


}
