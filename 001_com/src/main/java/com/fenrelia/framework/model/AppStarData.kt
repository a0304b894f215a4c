/*
 * Pairs a mutable Int size with a list of AppStarInfo.
 */
package com.fenrelia.framework.model

data class AppStarData(
    var size: Int,
    var data: List<AppStarInfo>
)
