/*
 * Shows a Glide-loaded Drawable as a view's background instead of as its image content.
 */
package com.fenrelia.framework.glide

import android.graphics.drawable.Drawable
import android.view.View

/**
 * 给View的Drawable Background设置图片
 */
class DrawableViewBackgroundTarget(view: View) : ViewBackgroudTarget<Drawable>(view){
    override fun setResource (resource: Drawable?) {
        view?.background = resource
    }

}
