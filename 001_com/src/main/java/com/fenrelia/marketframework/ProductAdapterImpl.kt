/*
 * Product adapter that reports TAS as supported and isAmarket as false.
 */
package com.fenrelia.marketframework

import com.fenrelia.marketframework.product.CommonProductAdapter

class ProductAdapterImpl : CommonProductAdapter() {
    override fun isSupportTAS(): Boolean {
        return true
    }

    override fun isAmarket(): Boolean {
        return false
    }
}
