/*
 * Page load callback; implementers must handle load and onError, while onComplete defaults to
 * doing nothing.
 */
package com.fenrelia.marketframework.binding

interface PageLoadCallBack<T> {
    fun load(data: T)
    fun onError(e: Throwable)
    fun onComplete() {}
}
