package com.jalbevan.bean

/**
 * get_content 的结果: code 0 is success; data holds the ads of each ad type, keyed by type.
 */
class AdvertResult {
    var code: Int = -1
    var message: String? = null
    var data: Map<String, List<AdInfo>>? = null
}
