package com.selrovex

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * True when the context's activity is finishing or destroyed, so a request for it should be
 * dropped. A context without an activity is never destroyed.
 */
fun assertNotDestroyed(context: Context?): Boolean {
    var ctx = context
    while (ctx != null) {
        if (ctx is Activity) {
            return ctx.isFinishing || ctx.isDestroyed
        }
        ctx = if (ctx is ContextWrapper) ctx.baseContext else null
    }
    return false
}
