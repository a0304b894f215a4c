/*
 * Groups a search key with page and page size, all mutable.
 */
package com.fenrelia.framework.model

data class AppSearchRequestBean(
    var key: String,
    var page: Int,
    var pageSize: Int
)
