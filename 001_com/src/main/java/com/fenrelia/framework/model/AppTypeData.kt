/*
 * Holds a Long cacheTime and a nullable list of CategoryDao.
 */
package com.fenrelia.framework.model

data class AppTypeData(
    var cacheTime: Long,
    var data: List<CategoryDao>?
)
