/*
 * Builds a fresh downloader Config on each call: 15-second timeouts, up to six concurrent tasks
 * with one thread each, and failed tasks removed.
 */
package com.fenrelia.marketframework.util

import com.ixuea.android.downloader.config.Config

object DownloadConfig {
    fun downConfig(): Config {
        val config = Config()
        config.setConnectTimeout(15 * 1000)//连接超时
        config.setReadTimeout(15 * 1000)
        config.setDownloadThread(6)//最大下载6个
        config.setEachDownloadThread(1)//每个任务一个线程
        config.setIsRemoveDownloadFailed(true)
        return config
    }
}
