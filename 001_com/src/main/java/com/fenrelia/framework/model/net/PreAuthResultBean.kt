package com.fenrelia.framework.model.net

/**
 * 预认证结果: the key the device signs its v3 authentication info with.
 */
data class PreAuthResultBean(val key: String? = null)
