package com.fenrelia.framework.glide

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide 目标: puts the loaded resource on a view's background (subclasses say how), and the
 * placeholder and error drawables there too.
 */
abstract class ViewBackgroudTarget<Z : Any>(view: View) : CustomViewTarget<View, Z>(view) {

    override fun onResourceReady(resource: Z, transition: Transition<in Z>?) {
        setResource(resource)
    }

    override fun onResourceLoading(placeholder: Drawable?) {
        view.background = placeholder
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.background = errorDrawable
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder
    }

    protected abstract fun setResource(resource: Z?)
}
