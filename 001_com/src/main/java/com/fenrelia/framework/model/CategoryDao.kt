/*
 * Mutable category entry holding an id, sort number, top flag, type name and two icon strings. It
 * also keeps two drawable ids that default to the category icons. isNetData and isCategoryData
 * start as true.
 */
package com.fenrelia.framework.model

import com.fenrelia.framework.R

class CategoryDao {
    var id = 0
    private var typName: String? = null
    var sortNumber = 0
    private var isTop = 0

    var iconId = R.drawable.icon_category_default_unfocus
    var iconIdFocus = R.drawable.icon_category_default_focus
    private var noCheckIcon: String? = null
    private var checkIcon: String? = null
    var isNetData = true
    var isCategoryData = true

    fun getTypeName(): String? = typName

    /**
     * Takes a non-null String, while the getter returns String? because the field starts as null.
     */
    fun setTypeName(typName: String) {
        this.typName = typName
    }

    fun getCheckIcon(): String? = checkIcon

    fun setCheckIcon(checkIcon: String) {
        this.checkIcon = checkIcon
    }

    fun getNoCheckIcon(): String? = noCheckIcon

    fun setNoCheckIcon(noCheckIcon: String) {
        this.noCheckIcon = noCheckIcon
    }

    fun getIsTop(): Int = isTop

    fun setIsTop(isTop: Int) {
        this.isTop = isTop
    }
}
