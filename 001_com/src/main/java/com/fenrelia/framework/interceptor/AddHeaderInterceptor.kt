/*
 * Stamps every outgoing OkHttp request with a fixed set of device and app headers before passing
 * it on down the chain. The original request is copied through newBuilder, so it is never
 * modified. Header values come from Build, the default Locale and the AppUtils, DeviceUtils and
 * SnUtils helpers.
 */
package com.fenrelia.framework.interceptor

import android.os.Build

import com.fenrelia.framework.BaseApp
import com.fenrelia.framework.utils.AppUtils
import com.fenrelia.framework.utils.DeviceUtils
import com.fenrelia.framework.utils.SnUtils

import java.io.IOException
import java.util.Locale

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AddHeaderInterceptor : Interceptor {
    val TAG: String = javaClass.simpleName
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val realRequest = chain.request()
        // addHeader appends rather than replaces, so a header already on the incoming request is
        // sent with both values. Every value is read again on each call, and BaseApp.context must
        // be set before the first request.
        val request: Request = realRequest.newBuilder()
            .addHeader("Connection", "keep-alive")
            .addHeader("platform", "2")
            .addHeader("phoneModel", Build.MODEL)
            .addHeader("systemVersion", Build.VERSION.RELEASE)
            .addHeader("appVersion", AppUtils.getAppVersionName(BaseApp.context))
            .addHeader("Content-type", "application/json;charset=utf-8")
            .addHeader("apk", AppUtils.getAppPackageName(BaseApp.context))
            .addHeader("apkVer", AppUtils.getAppVersionCode(BaseApp.context).toString())
            .addHeader("spkgVer", DeviceUtils.getApkSystemVersion())
            .addHeader("language", Locale.getDefault().language)
            .addHeader("sn", SnUtils.getDesStbSn())
            .addHeader("packageName", AppUtils.getAppPackageName(BaseApp.context))
            .build()
        // Only the augmented copy is forwarded; the response is returned unchanged.
        return chain.proceed(request)
    }
}
