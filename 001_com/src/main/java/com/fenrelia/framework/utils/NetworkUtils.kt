/*
 * Asks the connectivity service for its active network; a missing service or no active network
 * both count as offline.
 */
package com.fenrelia.framework.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * 网络是否可用: true when the active network is connected.
     */
    fun isNetworkEnable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }
}
