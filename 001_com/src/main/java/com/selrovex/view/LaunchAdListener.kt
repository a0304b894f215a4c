package com.selrovex.view

import android.widget.ImageView

interface LaunchAdListener {

    fun getVersion(): String

    fun loadAd(imageView: ImageView)

    fun onCountDownFinished()
}
