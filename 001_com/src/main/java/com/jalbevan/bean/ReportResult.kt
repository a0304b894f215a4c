package com.jalbevan.bean

/**
 * 广告事件上报结果: code 0 is accepted.
 */
class ReportResult {
    var code: Int = -1
    var message: String? = null
}
