/*
 * Detects one device model by an exact match on Build.MODEL.
 */
package com.fenrelia.marketframework.util

import android.os.Build
import android.text.TextUtils

object DeviceHelper {

    fun isUnitvS1(): Boolean {
        return TextUtils.equals(Build.MODEL,"Unitv S1")
    }
}
