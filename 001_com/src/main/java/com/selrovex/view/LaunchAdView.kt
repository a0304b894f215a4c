/*
 * Frame layout that shows an ad image, a version label and a seconds countdown. requestAd stores
 * the listener and has it load the inflated ImageView. showAd fills the version from that listener
 * and starts the count at COUNT_DOWN_TIME. A main-looper Handler then posts a runnable every
 * second that lowers and relabels the count until zero, when onCountDownFinished fires. Detaching
 * from the window removes any pending tick.
 */
package com.selrovex.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selrovex.R

class LaunchAdView @JvmOverloads constructor(context: Context,
                    attrs: AttributeSet? = null,
                    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mCurCountDownTime = COUNT_DOWN_TIME

    private var mLaunchAdListener : LaunchAdListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_launch_ad, this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a pending tick so the listener is not called after detachment.
        mHandler.removeCallbacks(mCountDownRunnable)
    }

    fun requestAd(launchAdListener: LaunchAdListener) {
        this.mLaunchAdListener = launchAdListener
        loadAd()
    }

    fun showAd() {
        findViewById<TextView>(R.id.mTvVersion).visibility = View.VISIBLE
        findViewById<TextView>(R.id.mTvCountDown).visibility = View.VISIBLE

        // The text is left blank if requestAd never set a listener.
        findViewById<TextView>(R.id.mTvVersion).text = mLaunchAdListener?.getVersion()

        startCountDown()
    }

    private fun startCountDown() {
        mCurCountDownTime = COUNT_DOWN_TIME
        updateCountDown()
        countDown()
    }

    /**
     * The handler is tied to the main looper, so ticks run on the UI thread whichever thread built
     * the view.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mCountDownRunnable = Runnable {
        mCurCountDownTime--

        updateCountDown()

        // Trace: start 5, then ticks give 4, 3, 2, 1, and on the fifth tick the count is 0 and the
        // callback fires without reposting.
        if (mCurCountDownTime == 0L) {
            mLaunchAdListener?.onCountDownFinished()
        } else {
            countDown()
        }

    }

    private fun countDown() {
        mHandler.postDelayed(mCountDownRunnable, COUNT_DOWN_INTERVAL)
    }

    private fun updateCountDown() {
        // At zero the label is not updated and keeps showing 1, though the finish callback still
        // runs on that tick.
        if (mCurCountDownTime < 1) return

        findViewById<TextView>(R.id.mTvCountDown).text =
                resources.getString(R.string.ad_count_down, mCurCountDownTime)
    }

    private fun loadAd() {
        mLaunchAdListener?.loadAd(findViewById(R.id.mIvAd))
    }

    companion object {
        const val COUNT_DOWN_INTERVAL = 1000L
        const val COUNT_DOWN_TIME = 5L
    }
}
