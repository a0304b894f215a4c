/*
 * Callbacks BeforeVodAdView uses to fill its image and end its countdown.
 */
package com.selrovex.view

import android.widget.ImageView

interface BeforeVodAdListener {

    fun loadAd(imageView: ImageView)

    fun onCountDownFinished()
}
