/*
 * Package change event; CoreService sets failedType for failed silent installs.
 */
package com.fenrelia.marketframework.bean

data class Installed (var pkg: String,
                       var type: InstallType,
                       var failedType: InstallFailedType? = null)
