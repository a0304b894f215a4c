/*
 * A download button that switches between a text label and a progress bar with percent text, both
 * inflated from view_download_progressbar. setAppState maps each State to which of the two child
 * groups is visible and which string the label shows. updateProgress carries download ticks: its
 * first call enters DOWNLOADING, and later calls only move the bar forward. The container itself
 * takes focus and clicks, while its children are blocked from focus.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenrelia.marketframework.R
import java.io.Serializable

class DownloadProgressBar : FrameLayout {

    /**
     * It is public, but assigning it directly skips the view changes made by setAppState. A later
     * setAppState with that same state then returns early.
     */
    var currentState: State = State.NO_DOWNLOAD//下载状态
    /**
     * Highest percent shown while downloading; updateProgress compares new values against it.
     */
    private var progress: Int = 0//下载进度

    /**
     * Each constant has its own branch in setAppState.
     */
    enum class State : Serializable {
        NO_DOWNLOAD,
        NO_INSTALL,
        DOWNLOADING,
        DOWNLOAD_FAILED,

        INSTALLING,
        INSTALLED,
        INSTALL_FAILED,
        UPDATE,
        WAITING,
        UNINSTALL
    }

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

    /**
     * attrs and defStyle are not read. Inflating with this as the root attaches the layout's
     * children to this view, so the findViewById calls below find them.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        LayoutInflater.from(context).inflate(R.layout.view_download_progressbar, this)
        // Blocking descendant focus while this layout is focusable and clickable makes the whole
        // button a single focus and click target.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
    }

    /**
     * Sets app state.
     *
     * @param state    the state
     * @param progress the progress
     */
    fun setAppState(state: State, progress: Int = 0) {
        // A same-state call returns before any update, so setAppState(DOWNLOADING, p) while
        // already downloading leaves the bar unchanged. updateProgress covers that case.
        if (currentState == state) return
        currentState = state

        // WAITING, NO_INSTALL and UNINSTALL keep the stored progress. DOWNLOADING stores the
        // progress argument, and every other state resets it to 0.
        when (currentState) {
            State.WAITING -> {
                // Every branch except DOWNLOADING and UNINSTALL hides mLayoutProgress and shows
                // mTvDownload with that state's string.
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.waiting_download)
            }
            State.NO_DOWNLOAD -> {
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.download_immediately)
            }
            State.UPDATE -> {
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.update_immediately)
            }
            State.NO_INSTALL -> {
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.install_immediately)
            }
            // Shows the argument and stores it as the progress. The next updateProgress
            // compares against that stored value.
            State.DOWNLOADING -> {
                this.progress = progress
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mProgressBar).progress = progress
                findViewById<ProgressBar>(R.id.mProgressBar).max = 100
                // The percent text shows the raw argument without limiting it to 0..100, e.g. 42
                // gives "42%".
                findViewById<TextView>(R.id.mTvProgress).text = "$progress%"
            }
            State.DOWNLOAD_FAILED -> {
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.download_fail)
            }
            State.INSTALLING -> {
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.getString(R.string.installing)
            }
            State.INSTALLED -> {
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.resources.getString(R.string.open_app)
            }
            State.INSTALL_FAILED ->{
                this.progress = 0
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.VISIBLE
                // INSTALL_FAILED shows the same download_immediately label as NO_DOWNLOAD.
                findViewById<MovingTextView>(R.id.mTvDownload).text = context.resources.getString(R.string.download_immediately)
            }
            // Both children are hidden, so the button shows no label and no bar.
            State.UNINSTALL->{
                findViewById<RelativeLayout>(R.id.mLayoutProgress).visibility = View.GONE
                findViewById<MovingTextView>(R.id.mTvDownload).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * For example, from WAITING, updateProgress(5) enters DOWNLOADING showing 5%. A following 3 is
     * then ignored, and 7 shows 7%.
     */
    fun updateProgress(progress: Int) {
        if (currentState != State.DOWNLOADING) {
            setAppState(State.DOWNLOADING, progress)
            return
        }

        // Backward or repeated values are dropped, so a restart at a lower percent is not shown
        // until it passes the stored value. Leaving DOWNLOADING and entering it again through
        // setAppState overwrites that value.
        if (this.progress < progress) {
            this.progress = progress
            findViewById<ProgressBar>(R.id.mProgressBar).progress = progress
            findViewById<TextView>(R.id.mTvProgress).text = "$progress%"
        }
    }
}
