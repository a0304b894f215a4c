/*
 * Kinds of package change and silent install outcome carried by Installed events.
 */
package com.fenrelia.marketframework.bean

/**
 * 安装类型
 */
enum class InstallType {
    INSTALL,
    INSTALL_FAIL,
    UNINSTALL,
    UPDATE,
    SILENCE_INSTALL_SUCCESS,
    SILENCE_INSTALL_FAIL,
}
