/*
 * Callback for package state changes, called directly by ApkManager.postPatchInstallEvent.
 */
package com.fenrelia.marketframework.util

import com.fenrelia.marketframework.bean.PatchInstallEvent

interface ApkStateListener {
    fun onApkState(event: PatchInstallEvent)
}
