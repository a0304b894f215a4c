/*
 * Configures Glide once at startup, choosing lighter memory settings on devices with little RAM.
 * applyOptions reads the total memory from ActivityManager and records the result in the shared
 * isLowDevices flag. On a low-RAM device it decodes as RGB_565 without hardware bitmaps and halves
 * the default memory cache and bitmap pool. Every device gets a 100 MiB disk cache.
 */
package com.fenrelia.framework.glide

import android.app.ActivityManager
import android.content.Context
import android.util.Log

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.fenrelia.framework.utils.Logger

class GlideMModule : AppGlideModule() {
    companion object {
        /**
         * 1024³ = 1,073,741,824 bytes; a device whose total RAM is below this counts as low.
         */
        val LOW_DEVICES_LIMIT = 1024 * 1024 * 1024L
        val DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024L
        /**
         * Only written in applyOptions, so it reads false until Glide has been initialised.
         */
        var isLowDevices = false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memoryInfo)
        isLowDevices = memoryInfo.totalMem < LOW_DEVICES_LIMIT
        Logger.d("GlideMModule", "isLowDevice : $isLowDevices")
        if (isLowDevices) {
            //设置内存缓存，是一个LruResourceCache，大小为默认值的1/2
            val sizeCalculator = MemorySizeCalculator.Builder(context).build()
            builder.setDefaultRequestOptions(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .disallowHardwareConfig()
            )
            builder.setMemoryCache(LruResourceCache(sizeCalculator.memoryCacheSize / 2.toLong()))
            //设置复用的Bitmap缓存池，大小为默认值的1/2，不超过2M时不设置
            val bitmapPoolSize = sizeCalculator.bitmapPoolSize / 2.toLong()
            // Example: a default pool of 8 MiB gives 4 MiB, which is applied; a default of 3 MiB
            // gives 1.5 MiB, which is not above 2 MiB, so Glide keeps its own pool.
            if (bitmapPoolSize > 2 * 1024 * 1024L) {
                builder.setBitmapPool(LruBitmapPool(bitmapPoolSize))
            }
        }
        // ExternalPreferredCacheDiskCacheFactory uses the external cache directory when available,
        // otherwise internal storage.
        builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context, DEFAULT_DISK_CACHE_SIZE))

    }

    /**
     * Returning false stops Glide from scanning the manifest for older-style modules.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
