/*
 * Holds a mutable Int size and a list of AppDataInfo.
 */
package com.fenrelia.framework.model

data class AppSearchData(
    var size: Int,
    var data: List<AppDataInfo>
)
