package com.fenrelia.framework.utils

import io.reactivex.ObservableTransformer

/**
 * Same thread switches as com.core.util.RxSchedulerHelper, which does the work.
 */
object RxSchedulerHelper {
    fun <T> io2main(): ObservableTransformer<T, T> = com.core.util.RxSchedulerHelper.io2main()

    fun <T> computation2main(): ObservableTransformer<T, T> = com.core.util.RxSchedulerHelper.computation2main()
}
