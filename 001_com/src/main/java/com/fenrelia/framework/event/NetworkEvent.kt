package com.fenrelia.framework.event

/**
 * 网络发生变化发布一条通知
 */
class NetworkEvent(
    var hasNet: Boolean
)
