package com.fenrelia.framework.model.net

/**
 * 终端认证请求 (terminalPreAuth / terminalAuth), sent as DES-encrypted JSON.
 */
data class TASRequestBean(val sn: String, val authVersion: String, val authCode: String)
