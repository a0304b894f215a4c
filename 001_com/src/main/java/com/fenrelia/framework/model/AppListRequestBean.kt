/*
 * Bundles page, pageSize and typeId as one mutable data-class value.
 */
package com.fenrelia.framework.model

data class AppListRequestBean(
    var page: Int,
    var pageSize: Int,
    var typeId: Int
)
