/*
 * Sends named analytics events through MobclickAgent with the application context from BaseApp.
 * Every public method goes through onEvent, which builds a string map holding "sn" and, for events
 * about one app, "packageName" and "appName". An exception while building or sending the event is
 * printed and not rethrown, so the caller carries on.
 */
package com.fenrelia.framework.umeng

import com.fenrelia.framework.BaseApp
import com.fenrelia.framework.model.AppDataInfo
import com.fenrelia.framework.model.AppStarInfo
import com.fenrelia.framework.utils.SnUtils
import com.umeng.analytics.MobclickAgent

/**
 * 友盟自定义事件统计. Each event carries the device SN, and the app's package and name where an
 * app is concerned.
 */
object UmengUtils {
    /**
     * These strings are passed verbatim to MobclickAgent.onEvent as event ids, so changing one
     * reports under a different id.
     */
    private const val EVENT_SN_SUCCESS = "sn_success"
    private const val EVENT_NET_FAILED = "net_failed"
    private const val EVENT_UPDATE_APPLICATION = "update_application"
    private const val EVENT_UNINSTALL_APPLICATION = "uninstall_application"
    private const val EVENT_ONCLICK_INSTALL = "onclick_install"
    private const val EVENT_ONCLICK_INSTALL_SUCCESS = "onclick_install_success"
    private const val EVENT_ONCLICK_INSTALL_FAILED = "onclick_install_failed"

    fun uMengSnSuccess() = onEvent(EVENT_SN_SUCCESS)

    fun uMengNetFailed() = onEvent(EVENT_NET_FAILED)

    fun commitUpdateApplication(app: AppDataInfo) =
        onEvent(EVENT_UPDATE_APPLICATION, app.getAppPackageName(), app.getAppName())

    fun commitUninstallApplication(app: AppDataInfo) =
        onEvent(EVENT_UNINSTALL_APPLICATION, app.getAppPackageName(), app.getAppName())

    fun commitOnclickInstall() = onEvent(EVENT_ONCLICK_INSTALL)

    fun commitOnclickInstallSuccess(app: AppStarInfo) =
        onEvent(EVENT_ONCLICK_INSTALL_SUCCESS, app.getAppPackageName(), app.getAppName())

    fun commitOnclickInstallFailed(app: AppStarInfo) =
        onEvent(EVENT_ONCLICK_INSTALL_FAILED, app.getAppPackageName(), app.getAppName())

    /**
     * A null pkg or name leaves that key out of the map rather than storing null; for example
     * uMengNetFailed() sends only the "sn" entry.
     */
    private fun onEvent(eventId: String, pkg: String? = null, name: String? = null) {
        try {
            val map = HashMap<String, String>()
            map["sn"] = SnUtils.getStbSn()
            pkg?.let { map["packageName"] = it }
            name?.let { map["appName"] = it }
            MobclickAgent.onEvent(BaseApp.context, eventId, map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
