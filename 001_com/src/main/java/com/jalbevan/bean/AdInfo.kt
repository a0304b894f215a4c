package com.jalbevan.bean

/**
 * 一条广告. frequency is the minimum number of hours between two showings; identity_frequency
 * overrides it per user identity.
 */
class AdInfo {
    var ad_id: String = ""
    var media_type: String? = null // picture, video, ...
    var url: String? = null // the media to show
    var action_type: String? = null // "1" opens action as a URL, "6" an appstore:// link
    var action: String? = null
    var frequency: Int? = null
    var identity_frequency: Map<String, Int>? = null

    /**
     * 该身份下的展示频次 (hours), or null when the ad gives none.
     */
    fun getIdentityFrequency(identity: String): Int? {
        return identity_frequency?.get(identity) ?: frequency
    }
}
