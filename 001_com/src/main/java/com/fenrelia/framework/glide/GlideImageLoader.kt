/*
 * Adapts the banner library's ImageLoader to Glide, so each banner page loads its path into an
 * ImageView with one placeholder drawable shown while loading and on failure.
 */
package com.fenrelia.framework.glide

import android.content.Context
import android.widget.ImageView

import com.selrovex.assertNotDestroyed
import com.bumptech.glide.Glide
import com.core.util.ImagePools
import com.fenrelia.framework.R
import com.fenrelia.framework.utils.Logger
import com.youth.banner.loader.ImageLoader

/**
 * <p>描述：Banner 轮播图图片加载类</p>
 */
class GlideImageLoader:ImageLoader() {
    private val TAG = "GlideImageLoader"
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // When this check returns true the load is dropped and only logged, so no Glide request
        // starts for that context.
        if (assertNotDestroyed(context)) {
            Logger.d(TAG, "activity is destroyed and discard request $path")
            return;
        }
        // The same drawable object serves as both placeholder and error image.
        val drawable = ImagePools.acquire(context, R.mipmap.ic_default_placeholder)
        Glide.with(context)
            .load(path)
            .placeholder(drawable)
            .error(drawable)
            .into(imageView)
    }
}
