/*
 * Frame layout that shows an ad image with a seconds countdown. requestAd stores the listener and
 * has it load the inflated ImageView. showAd then reveals the countdown and flag texts and starts
 * the ticking. A Handler bound to the constructing thread's looper posts a runnable once a second.
 * Each tick lowers and relabels the count, and at zero it calls the listener's
 * onCountDownFinished. Detaching from the window removes any pending tick.
 */
package com.selrovex.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selrovex.R
import com.zhy.autolayout.AutoFrameLayout

class BeforeVodAdView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : AutoFrameLayout(context, attrs, defStyleAttr) {

    private var mBeforeVodAdListener : BeforeVodAdListener? = null

    private var mCurCountDownTime = COUNT_DOWN_TIME

    init {
        LayoutInflater.from(context).inflate(R.layout.view_before_vod_ad, this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a queued tick so the listener is not called after the view leaves the window.
        mHandler.removeCallbacks(mCountDownRunnable)
    }

    /**
     * Call this before showAd; with no listener, image loading and the finish callback are skipped
     * by the safe calls.
     */
    fun requestAd(beforeVodAdListener: BeforeVodAdListener) {
        this.mBeforeVodAdListener = beforeVodAdListener

        loadAd()
    }

    fun showAd() {
        findViewById<TextView>(R.id.mTvCountDown).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvFlag).visibility = View.VISIBLE

        startCountDown()
    }

    private fun startCountDown() {
        // Resets the count to 5 on every call.
        mCurCountDownTime = 5L
        updateCountDown()
        countDown()
    }

    private val mHandler = Handler()
    /**
     * Example: the label shows 5, then 4 after 1 s, and so on; after 5 s it shows 0, the listener
     * is told, and nothing more is posted.
     */
    private val mCountDownRunnable = Runnable {
        mCurCountDownTime--

        updateCountDown()

        if (mCurCountDownTime == 0L) {
            mBeforeVodAdListener?.onCountDownFinished()
        } else {
            countDown()
        }

    }

    private fun countDown() {
        mHandler.postDelayed(mCountDownRunnable, COUNT_DOWN_INTERVAL)
    }

    private fun updateCountDown() {
        findViewById<TextView>(R.id.mTvCountDown).text =
                resources.getString(R.string.ad_count_down, mCurCountDownTime)
    }

    private fun loadAd() {
        mBeforeVodAdListener?.loadAd(findViewById(R.id.mIvAd))
    }

    companion object {
        const val COUNT_DOWN_INTERVAL = 1000L
        const val COUNT_DOWN_TIME = 5L
    }
}
