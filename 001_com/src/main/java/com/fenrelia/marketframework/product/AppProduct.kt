/*
 * Process-wide holder for the CommonProductAdapter; setProductAdapter must run before any
 * getProductAdapter call.
 */
package com.fenrelia.marketframework.product

import java.util.Objects

object AppProduct {
    private var mCommonProductAdapter: CommonProductAdapter? = null

    fun setProductAdapter(adapter: CommonProductAdapter) {
        mCommonProductAdapter = adapter
    }

    /**
     * Throws NullPointerException with the set-adapter message if no adapter was set.
     */
    fun getProductAdapter(): CommonProductAdapter = mCommonProductAdapter.let {
        Objects.requireNonNull(mCommonProductAdapter, "请设置： ProductAdapter")
        mCommonProductAdapter!!
    }
}
