/*
 * Classifies why a silent install failed, for the failedType of Installed.
 */
package com.fenrelia.marketframework.bean

enum class InstallFailedType {
    UNKNOWN,
    INVALID,
    INSUFFICIENT_STORAGE
}
