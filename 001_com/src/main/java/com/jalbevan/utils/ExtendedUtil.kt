/*
 * Yields the ad's action as its jump link only when action_type is "1"; otherwise it yields an
 * empty string.
 */
package com.jalbevan.utils

import android.text.TextUtils
import com.jalbevan.bean.AdInfo

/**
 * 获取广告对应的跳转链接（动作类型为 "1" 时返回 action，否则返回空串）
 */
fun AdInfo.getJumpUrl(): String? {
    if (TextUtils.equals(this.action_type, "1")) {
        return this.action
    }
    return ""
}
