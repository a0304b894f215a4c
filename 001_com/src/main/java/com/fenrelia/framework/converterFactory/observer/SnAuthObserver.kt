/*
 * Base RxJava observer for a device activation check. onNext reads the character after a <status>
 * tag in a String response, saves whether it is '1' through SnUtils, sets authPass and hands the
 * character to handleSnStatus. onError saves false, then sends timeouts and connection failures to
 * handleTimeout and other errors to handleSnStatus('0'). Subclasses implement both callbacks.
 */
package com.fenrelia.framework.converterFactory.observer

import com.fenrelia.framework.umeng.UmengUtils
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import org.apache.http.conn.ConnectTimeoutException

/**
 * 激活验证的订阅者
 */
abstract class SnAuthObserver<T : Any> : Observer<T> {

    private val TAG = "SnAuthObserver"

    var disposable: Disposable? = null

    var authPass = false

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(value: T) {
        // Stays '0' for non-String values or for responses without the tag, which counts as not
        // activated.
        var status: Char = '0'
        if (value is String) {
            if (value.contains("status")) {
                // 取 <status> 之后的第一个非空白字符作为激活状态
                val shortStr = value.split("<status>")
                if (shortStr.size > 1) {
                    // For "<status> 1</status>", the split gives ["", " 1</status>"], and trimming
                    // then taking index 0 yields '1'.
                    status = shortStr[1].trim { it <= ' ' }[0]
                }
            }
        }

        if (status == '1') {
            SnUtils.putSnStatus(true)
            UmengUtils.uMengSnSuccess()
        } else if (status == '2') {
            SnUtils.putSnStatus(false)
        } else {
            SnUtils.putSnStatus(false)
        }
        // Set before handleSnStatus so subclasses can read it there.
        authPass = (status == '1')
        handleSnStatus(status)
        Logger.d(TAG, "this device has checked, and the value is :" + SnUtils.getSnStatus())
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        Logger.d(TAG, "onError is ${e.message}")
        if (e is SocketTimeoutException || e is TimeoutException || e is ConnectTimeoutException
                || e is UnknownHostException || e is ConnectException) {
            SnUtils.putSnStatus(false)
            handleTimeout()
        } else {
            SnUtils.putSnStatus(false)
            handleSnStatus('0')
        }
        // Every error except an unknown host also sends a network-failure analytics event.
        if (e !is UnknownHostException) {
            UmengUtils.uMengNetFailed()
        }
    }

    abstract fun handleTimeout()

    abstract fun handleSnStatus(active: Char)
}
