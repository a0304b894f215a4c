/*
 * Offers two one-call Glide loads of a URL string into an ImageView, using one drawable resource
 * as both placeholder and error image.
 */
package com.fenrelia.framework.glide

import android.content.Context
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * <p>描述：Glide加载图片</p>
 */
object GlideLoader {
    fun loadImage(aty: Context, imageView: ImageView, @DrawableRes drawable:Int, url: String?){
        Glide.with(aty)
            .load(url)
            .error(drawable)
            .placeholder(drawable)
            .into(imageView)
    }

    /**
     * requestOptions is applied after error and placeholder, so any placeholder or error it sets
     * replaces the drawable argument.
     */
    fun loadImage(aty: Context, imageView: ImageView, @DrawableRes drawable:Int, url: String?, requestOptions: RequestOptions){
        Glide.with(aty)
            .load(url)
            .error(drawable)
            .placeholder(drawable)
            .apply(requestOptions)
            .into(imageView)
    }
}
