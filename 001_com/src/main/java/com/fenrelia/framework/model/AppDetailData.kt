/*
 * Pairs a row count with a list of AppDataInfo entries.
 */
package com.fenrelia.framework.model

data class AppDetailData(var rows: Int, var listApp: List<AppDataInfo>)
