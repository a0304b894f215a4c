/*
 * Pairs a package name with a DownloadProgressBar.State and an integer progress for patch
 * installs.
 */
package com.fenrelia.marketframework.bean

import com.fenrelia.marketframework.view.DownloadProgressBar

data class PatchInstallEvent(var pkg: String,
                             var state: DownloadProgressBar.State,
                             var progress: Int)
