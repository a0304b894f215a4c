/*
 * Carries the page number and page size for a paged list request.
 */
package com.fenrelia.framework.model

data class AppStarListRequestBean(
    var page: Int,
    var pageSize: Int
)
