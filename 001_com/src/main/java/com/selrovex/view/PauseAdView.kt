/*
 * Frame layout that shows a fixed ad drawable and can attach a QR code panel beside itself.
 * showQrCode reveals the key icon and description, then adds a new PauseQrCodeView to this view's
 * own parent. The panel goes at child index 1, placed left of and bottom-aligned with this view
 * unless the caller passes params. At most one panel is kept, held in mQrCodeView. It is removed
 * before a new one is added and whenever this view stops being visible.
 */
package com.selrovex.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selrovex.R
import com.zhy.autolayout.AutoFrameLayout

class PauseAdView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0
) : AutoFrameLayout(context, attrs, defStyleAttr) {

    private var mQrCodeView: PauseQrCodeView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pause_ad, this, true)

        findViewById<ImageView>(R.id.mIvAd)
            .setImageResource(R.drawable.ic_ad_key_down)
    }

    fun setPauseId() {
        // The default RelativeLayout rules in showQrCode anchor to this view's id, so the view
        // needs a real id such as this one.
        id = R.id.mPauseAd
    }

    fun getAdView(): ImageView {
        return findViewById(R.id.mIvAd)
    }

    fun showQrCode(qrCode: Bitmap, params: ViewGroup.LayoutParams? = null) {
        findViewById<ImageView>(R.id.mIvKey0).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvKeyDesc).visibility = View.VISIBLE

        // Without a parent no panel is added, though the key icon and description still become
        // visible.
        if (parent != null) {
            val parent = parent as ViewGroup
            // Removes any earlier panel so repeated calls leave only one.
            triggerHideQrCodeView()

            mQrCodeView = PauseQrCodeView(context).apply {
                this.setQrCode(qrCode)
                if (params == null) {
                    val qrCodeParams =
                            RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    qrCodeParams.addRule(RelativeLayout.ALIGN_BOTTOM, this@PauseAdView.id)
                    qrCodeParams.addRule(RelativeLayout.LEFT_OF, this@PauseAdView.id)
                    // Index 1 makes the panel the parent's second child, which fixes its drawing
                    // order among siblings.
                    parent.addView(this, 1, qrCodeParams)
                } else {
                    parent.addView(this, 1, params)
                }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Both INVISIBLE and GONE also detach the QR panel.
        if (visibility != View.VISIBLE) {
            triggerHideQrCodeView()
        }
    }

    private fun triggerHideQrCodeView() {
        if (parent == null || mQrCodeView == null) return

        (parent as ViewGroup).removeView(mQrCodeView)
        // Cleared so a later call does not try to remove a view already gone.
        mQrCodeView = null
    }
}
