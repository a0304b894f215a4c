/*
 * Application base class that stores the app context, runs a subclass hook, and starts crash
 * reporting and push registration. onCreate publishes the context first, because initUM and the
 * push calls read the companion field. initUM configures crash logging synchronously and
 * pre-initializes push. It then hands full push, analytics and crash-callback setup to an IO task.
 * When push registration succeeds, the device serial is bound as an alias.
 */
package com.fenrelia.framework

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle

import com.core.sysopt.SysOptimizer
import com.core.util.ThreadPoolManager
import com.melvirex.UMDeviceType
import com.melvirex.UMPushAgent
import com.fenrelia.framework.utils.DateUtil
import com.fenrelia.framework.utils.Logger
import com.fenrelia.framework.utils.SnUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent
import com.umeng.umcrash.UMCrash
import com.umeng.umcrash.UMCrashCallback

open class BaseApp : Application(), UMPushAgent.PushInitCallback {

  companion object {
    /**
     * Set in onCreate, so reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
  }

  private val TAG = "BaseApp"

  override fun onCreate() {
    super.onCreate()
    BaseApp.context = applicationContext
    SysOptimizer.screenAdapter(this)
    runMainThread()
    initUM()
  }

  private fun initUM() {
    try {
      // umeng初始化
      val bundle = Bundle()
      bundle.putBoolean("enableJavaLog", true)
      bundle.putBoolean("enableNativeLog", true)
      bundle.putBoolean("enableANRLog", true)
      bundle.putBoolean("enablePaLog", false)
      bundle.putBoolean("enableLaunchLog", false)
      bundle.putBoolean("enableMemLog", false)
      bundle.putBoolean("enableNetLog", false)
      UMCrash.initConfig(bundle)

      val applicationInfo: ApplicationInfo = this.packageManager
        .getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
      // If the manifest carries no meta-data, metaData is null and the exception lands in the
      // catch below, which skips all later setup.
      val umSecret = applicationInfo.metaData.getString("UMENG_MSG_SECRET")
      val umAppKey = applicationInfo.metaData.getString("UMENG_APPKEY")
      //1. 预初始化
      UMPushAgent.preInit(context, umAppKey, "Umeng")
      ThreadPoolManager.executeIoTask("umeng Init", {
        //2. 初始化
        UMPushAgent.init(
          context, umAppKey, "Umeng", UMDeviceType.DEVICE_TYPE_BOX,
          umSecret, this@BaseApp, context.packageName
        )
        UMPushAgent.setDebugMode(false)
        //设置场景类型，采用手动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)

        val callback: UMCrashCallback = UMCrashCallback {
          "${DateUtil.getCurDate("yyyy-MM-dd HH:mm:ss:SSS_")}${SnUtils.getStbSn()}"
        }
        UMCrash.registerUMCrashCallback(callback)

        SysOptimizer.fixUm(callback)
      }, false)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  override fun registerPushSuccess(pushAgent: PushAgent, token: String) {
    pushAgent.addAlias(SnUtils.getStbSn(), "deviceId") { isSuccess, message ->
      Logger.d(TAG, "$isSuccess, $message")
    }
  }

  override fun initPush(pushAgent: PushAgent) {

  }

  override fun registerPushFailure(pushAgent: PushAgent, errorCode: String, errorMessage: String) {

  }

  /**
   * Subclass hook called from onCreate before crash and push setup; it does nothing by default.
   */
  protected open fun runMainThread() {

  }
}
