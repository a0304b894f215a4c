/*
 * A FrameLayout that shows an ad image, of the type given in XML, as its background, falling back
 * to a default resource. It loads once at construction. It loads again on each AdLoadCompleteEvent
 * received while attached, since it is registered with EventBus only between attach and detach.
 * Each load clears the previous Glide request, and a displayed ad is recorded and reported.
 */
package com.fenrelia.framework.view.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.jalbevan.AdvertMana
import com.jalbevan.AdvertReportMana
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.core.util.ImagePools
import com.fenrelia.framework.R
import com.fenrelia.framework.event.AdLoadCompleteEvent
import com.fenrelia.framework.glide.DrawableViewBackgroundTarget
import com.fenrelia.framework.glide.GifViewBackgroundTarget
import com.fenrelia.framework.glide.GlideMModule
import com.fenrelia.framework.utils.Logger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AdvertLayout : FrameLayout {
    private val TAG = "AdvertLayout"

    /**
     * Ad type read from the ad_type attribute; null means only the default background is shown.
     */
    private var mAdType: String? = null

    private var defaultBgId = 0

    /**
     * Half-screen decode size for low-end devices, computed on first use; -1 marks it as not yet
     * computed.
     */
    private var mScaleWidth = -1
    private var mScaleHeight = -1

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(
                attrs, R.styleable.ad_type_view, defStyle, defStyle
            )

            mAdType = array.getString(R.styleable.ad_type_view_ad_type)

            defaultBgId = array.getResourceId(R.styleable.ad_type_view_defaultBgId, R.mipmap.bg_home)

            array.recycle()
        }

        Logger.d(TAG, "mAdType=$mAdType")

        loadAd()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread since loadAd changes the background and starts Glide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleAdEvent(event: AdLoadCompleteEvent) {
        loadAd()
    }

    private fun loadAd() {
        // Clearing first stops an earlier request from later overwriting the background chosen by
        // this call.
        Glide.with(this).clear(this)

        if (mAdType == null) {
            setBackgroundDrawable(ImagePools.acquire(context, defaultBgId))
            return
        }

        val adInfo = AdvertMana.getAdWithType(mAdType!!, "picture")
        if (adInfo?.url != null) {
            val url = adInfo.url!!
            showBackground(url)

            // Only a found URL counts as a show: its timestamp is saved and a show event is
            // reported under this ad type.
            AdvertMana.saveShowTimestamp(context, mAdType!!, adInfo.ad_id)
            AdvertReportMana.reportAdShowEvent(context, null, mAdType!!, adInfo)
        } else {
            setBackgroundDrawable(ImagePools.acquire(context, defaultBgId))
        }
    }

    private fun showBackground(url: String) {
        // The choice rests on the suffix alone: "x.gif" goes through asGif into a
        // GifViewBackgroundTarget, and anything else is decoded as a still drawable.
        if (url.endsWith(".gif")) {
            Glide.with(this)
                .asGif()
                .load(url)
                .placeholder(ImagePools.acquire(context, defaultBgId))
                .error(ImagePools.acquire(context, defaultBgId))
                .into(GifViewBackgroundTarget(this, -1))
        } else {
            var glide = Glide.with(this)
                .load(url)
                .placeholder(ImagePools.acquire(context, defaultBgId))
                .error(ImagePools.acquire(context, defaultBgId))

            if (GlideMModule.isLowDevices) {
                // For example, a 1920x1080 screen gives a 960x540 override, so the image is
                // decoded at a quarter of the pixels.
                if (mScaleWidth == -1 || mScaleHeight == -1) {
                    val displayMetrics = context.resources.displayMetrics
                    mScaleWidth = displayMetrics.widthPixels / 2
                    mScaleHeight = displayMetrics.heightPixels / 2
                }
                glide = glide.override(
                    if (mScaleWidth == -1) 960 else mScaleWidth,
                    if (mScaleHeight == -1) 540 else mScaleHeight
                )
            }

            // Asks Glide to prefer RGB_565, two bytes per pixel instead of four, for images
            // without alpha.
            glide
                .format(DecodeFormat.PREFER_RGB_565)
                .into(DrawableViewBackgroundTarget(this))
        }
    }
}
