/*
 * Puts a loaded GifDrawable into a view's background, after optionally overriding its loop count.
 */
package com.fenrelia.framework.glide

import android.view.View

import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * 给View设置Gif的Background
 * loopCount noLoop = 0，infinity = -1
 */
class GifViewBackgroundTarget(view: View, val loopCount: Int = -1) : ViewBackgroudTarget<GifDrawable>(view){
    override fun setResource (resource: GifDrawable?) {
        // A negative loopCount, including the default -1, leaves the drawable's own loop setting
        // untouched.
        if(loopCount >= 0){
            resource?.setLoopCount(loopCount)
        }
        view?.background = resource
    }

}
