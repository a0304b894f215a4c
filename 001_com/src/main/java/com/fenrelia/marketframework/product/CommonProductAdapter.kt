/*
 * Base for per-product settings; subclasses override isAmarket (default false) and isSupportTAS
 * (default true).
 */
package com.fenrelia.marketframework.product

/**
 * 个性化配置项
 */
abstract class CommonProductAdapter {

    open fun isAmarket() = false

    /**
     * 支持TAS的安装方式
     */
    open fun isSupportTAS() = true
}
