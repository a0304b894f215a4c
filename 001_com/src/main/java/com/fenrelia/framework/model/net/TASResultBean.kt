package com.fenrelia.framework.model.net

/**
 * 终端认证结果: returnCode "0" is a pass.
 */
data class TASResultBean(val returnCode: String? = null, val errorMessage: String? = null)
