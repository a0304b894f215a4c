package com.selrovex

/**
 * Ad slot keys; renaming a constant keeps its key, but editing a string value changes it.
 */
object AdConstant {
    //开机启动广告
    val APK_BOOTING = "apk_booting"

    //视频播放之前广告
    val APP_BEFORE_VOD = "player_loading"

    /*暂停状态广告*/

    //切入视频暂停广告
    val AD_VOD_PAUSE = "ad_vod_pause"

    //返回视频暂停广告
    val AD_BACK_PAUSE = "ad_back_pause"

    //电影轮播广告
    val AD_MOVIES_1 = "movie_ad_carousel"

    //应用屏幕广告
    val AD_APP_SCREEN = "app_screen"

    //首页广告
    val AD_HOME_PAGE = "home_page_ad"
}
