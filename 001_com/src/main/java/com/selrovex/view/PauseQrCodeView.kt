/*
 * Vertical linear layout with a fixed background that inflates its own content and shows a given
 * QR bitmap in its image view. PauseAdView creates it and places it in its own parent.
 */
package com.selrovex.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import com.selrovex.R
import com.zhy.autolayout.AutoLinearLayout

class PauseQrCodeView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : AutoLinearLayout(context, attrs, defStyleAttr) {

    init {
        setBackgroundResource(R.drawable.bg_pause_qr_code)
        orientation = VERTICAL
        // Orientation is set before inflating, so the inflated children stack vertically.
        LayoutInflater.from(context).inflate(R.layout.view_pause_qr_code, this, true)
    }

    fun setQrCode(qrCode: Bitmap) {
        findViewById<ImageView>(R.id.mIvQrCode).setImageBitmap(qrCode)
    }
}
