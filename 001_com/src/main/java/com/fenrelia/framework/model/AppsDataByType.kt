/*
 * Pairs a mutable Int size with a list of AppDataInfo.
 */
package com.fenrelia.framework.model

data class AppsDataByType(
    var size: Int,
    var data: List<AppDataInfo>
)
