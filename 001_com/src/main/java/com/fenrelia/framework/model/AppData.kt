/*
 * Pairs a row count with a list of AppDataInfo entries.
 */
package com.fenrelia.framework.model

data class AppData(
    var rows: Int,
    var listApp: List<AppDataInfo>
)
