/*
 * Names the Wi-Fi state: disconnected, or connected at one of four signal levels.
 */
package com.fenrelia.framework.event

enum class WifiLevel {
    /**
     * Wifi没有连接
     */
    WIFI_DISCONNECT,

    /**
     * wifi强度一级
     */
    WIFI_LEVEL_1,

    /**
     * wifi强度二级
     */
    WIFI_LEVEL_2,

    /**
     * wifi强度三级
     */
    WIFI_LEVEL_3,

    /**
     * wifi强度四级
     */
    WIFI_LEVEL_4
}
