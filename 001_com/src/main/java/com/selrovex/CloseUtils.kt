/*
 * Closes any number of Closeables in one call, skipping nulls. An IOException is printed, not
 * rethrown, so the remaining ones still get closed.
 */
package com.selrovex

import java.io.Closeable
import java.io.IOException

object CloseUtils {
    /**
     * 关闭 IO, ignoring nulls and close failures.
     */
    fun closeIO(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
