package com.fenrelia.framework.event

/**
 * 广告加载完成事件
 */
class AdLoadCompleteEvent
