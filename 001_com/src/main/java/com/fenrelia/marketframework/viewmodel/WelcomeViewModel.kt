/*
 * Tracks network availability, serial-number authentication, terminal (tas) authentication and an
 * update check, each reported through a MutableLiveData the caller observes. Network state comes
 * from a broadcast receiver that must be registered and unregistered in pairs, guarded by
 * isRegisterNetReceiver. Both authentication flows map server answers and network exceptions onto
 * SnAuthStatus; tasAuth may chain a pre-auth request before the terminal request, and both write
 * to the same tasAuthState. Results arrive asynchronously, so the returned LiveData is what
 * callers observe.
 */
package com.fenrelia.marketframework.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixuea.android.downloader.DownloadService
import com.market.autoupdate.CheckUpdate
import com.market.bean.UpdateBean
import com.market.callBack.CheckCallback
import com.fenrelia.framework.api.RetrofitClient
import com.fenrelia.framework.converterFactory.observer.SnAuthObserver
import com.fenrelia.framework.dns.HttpDns
import com.fenrelia.framework.utils.AppUtils
import com.fenrelia.framework.utils.DeviceUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.NetworkUtils
import com.fenrelia.framework.utils.SnUtils
import com.fenrelia.marketframework.util.DownloadConfig

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

import org.apache.http.conn.ConnectTimeoutException

import swl.lib.common.SwlDeviceInfo

class WelcomeViewModel(context: Context) : ViewModel() {

    private val TAG = "WelcomeViewModel"
    /**
     * Computed once on first access; a version name of 1.2 gives "V1.2".
     */
    val version by lazy { "V${AppUtils.getAppVersionName(context)}" }
    
    /**
     * Prevents registering or unregistering netReceiver twice; Android throws when unregistering a
     * receiver that isn't registered.
     */
    var isRegisterNetReceiver = false

    val netState = MutableLiveData<Boolean>()

    enum class SnAuthStatus {
        SUCCESS,
        FAILED, //网络给的状态失败
        TIMEOUT,
        FORBIDDEN
    }
    var snAuthState = MutableLiveData<SnAuthStatus>()
    var tasAuthState = MutableLiveData<SnAuthStatus>()
    
    val mUpdateBean = MutableLiveData<UpdateBean>()


    /**
     *  网络状态广播
     */
    private val netReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Ignores broadcasts that don't change availability, so observers see only
            // transitions.
            if (NetworkUtils.isNetworkEnable(context) == netState.value) {
                return
            }

            netState.postValue(NetworkUtils.isNetworkEnable(context))
        }
    }

    fun registerNetReceiver(context: Context) {
        if (!isRegisterNetReceiver) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(netReceiver,intentFilter)
            // Posts the current state at once so observers need not wait for the first broadcast.
            netState.postValue(NetworkUtils.isNetworkEnable(context))
            isRegisterNetReceiver = true
        }
    }

    fun unregisterNetReceiver(context: Context) {
        if (isRegisterNetReceiver) {
            context.unregisterReceiver(netReceiver)
            isRegisterNetReceiver = false
        }
    }

    /**
     * sn 认证
     */
    fun requestSnAuth(): LiveData<SnAuthStatus> {
        // Maps the server's activation flag: '1' is SUCCESS, '2' FORBIDDEN, any other char FAILED;
        // timeouts arrive through handleTimeout.
        val authSub = object: SnAuthObserver<String>() {
            override fun handleSnStatus(active: Char) {
                if (active == '1') {
                    snAuthState.postValue(SnAuthStatus.SUCCESS)
                } else if (active == '2') {
                    snAuthState.postValue(SnAuthStatus.FORBIDDEN)
                } else {
                    snAuthState.postValue(SnAuthStatus.FAILED)
                }
            }

            override fun handleTimeout() {
                snAuthState.postValue(SnAuthStatus.TIMEOUT)
            }
        }

        RetrofitClient.get().checkSnAuth(SnUtils.getDesSn())
                .subscribe(authSub)

        // The same snAuthState is returned on every call, so repeated requests feed one stream.
        return snAuthState
    }

    /**
     * tas 认证
     */
    fun tasAuth(): LiveData<SnAuthStatus> {
        // first is the auth version, second the auth code; only "v3" goes through pre-auth.
        val pair = DeviceUtils.getAuthInfo()
        val authVersion = pair.first
        val authCode = pair.second
        Logger.d(TAG, "authVersion :$authVersion")
        if (authVersion == "v3") {
            return requestPreAuth(SnUtils.getStbSn(),authVersion,authCode)
        } else {
            return requestTerminalAuth(SnUtils.getStbSn(),authVersion,authCode)
        }
    }
    

    private fun requestPreAuth(sn: String, authVersion: String, authCode: String): LiveData<SnAuthStatus> {
        RetrofitClient.get().requestPreAuth(sn,authVersion,authCode).subscribe({
            // Falls back to "unknown" when the key yields no authentication info, and the terminal
            // request is still sent.
            var authCode3 = "unknown"
            if (it == null || TextUtils.isEmpty(it.key)) {
                tasAuthState.postValue(SnAuthStatus.FAILED)
            } else {
                val key = it.key
                val authInfoTmp = SwlDeviceInfo.getAuthenticationInfo(key)
                if (!TextUtils.isEmpty(authInfoTmp)) {
                    authCode3 = authInfoTmp
                }

                Logger.d(TAG,"pre auth key received")
                // The code derived from the key replaces the authCode passed in; the returned
                // LiveData is the same tasAuthState, so it is not needed here.
                requestTerminalAuth(sn,"v3",authCode3)
            }
        },{
            // Timeout, DNS and connection failures become TIMEOUT, every other error FAILED.
            if (it is SocketTimeoutException || it is TimeoutException
                    || it is ConnectTimeoutException || it is UnknownHostException
                    || it is ConnectException) {
                tasAuthState.postValue(SnAuthStatus.TIMEOUT)
            } else {
                tasAuthState.postValue(SnAuthStatus.FAILED)
            }
        }, {

        })
        
        return tasAuthState
    }

    private fun requestTerminalAuth(sn: String, authVersion: String, authCode: String): LiveData<SnAuthStatus> {
        RetrofitClient.get().requestTerminalAuth(sn,authVersion,authCode).subscribe({
            // Only returnCode "0" counts as success; a null response is FAILED.
            if (it == null || "0" != it.returnCode) {
                tasAuthState.postValue(SnAuthStatus.FAILED)
            } else {
                Logger.d(TAG,"returnCode:${it.returnCode}, errorMessage:${it.errorMessage}")
                tasAuthState.postValue(SnAuthStatus.SUCCESS)
            }
        },{
            // Same exception mapping as in requestPreAuth.
            if (it is SocketTimeoutException || it is TimeoutException
                    || it is ConnectTimeoutException || it is UnknownHostException
                    || it is ConnectException) {
                tasAuthState.postValue(SnAuthStatus.TIMEOUT)
            } else {
                tasAuthState.postValue(SnAuthStatus.FAILED)
            }
        }, {

        })
        return tasAuthState
    }

    /**
     * 检查更新
     */
    fun checkUpdate(context: Context): MutableLiveData<UpdateBean> {
        Logger.d(TAG, "checkUpdate")
        // Sets up the download manager with DownloadConfig before the check; its return value is
        // not kept.
        DownloadService.getDownloadManager(context, DownloadConfig.downConfig())

        CheckUpdate(context, HttpDns.getInstance()).checkUpdate(SnUtils.getDesStbSn(), object : CheckCallback<UpdateBean> {
                    override fun onOver(bean: UpdateBean?) {
                        Logger.d(TAG, "checkUpdate onOver")
                        // A null bean is passed on to observers as is.
                        mUpdateBean.value = bean
                    }

                    override fun onCompleted() {
                    }

                    // Errors leave mUpdateBean untouched here.
                    override fun onError(e: Throwable?) {
                    }

                    override fun onReady() {
                    }

                })
        return mUpdateBean
    }
}
