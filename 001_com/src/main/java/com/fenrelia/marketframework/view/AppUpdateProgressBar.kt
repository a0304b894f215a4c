/*
 * Shows update progress as a bar plus an HTML-styled percentage label, driven by four states.
 * Callers change state with setState and feed values through updateProgress. The view is hidden in
 * NORMAL and DOWNLOAD_FAILED and visible while downloading or installing. The child views come
 * from the layout inflated in init, which every constructor calls first.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.fenrelia.marketframework.R
import kotlinx.android.synthetic.main.view_app_update_progressbar.view.*

class AppUpdateProgressBar : RelativeLayout {
    // Public and settable, but assigning it directly skips the visibility and text changes that
    // setState makes.
    var currentState = State.NORMAL
    private var progress = 0

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        LayoutInflater.from(context).inflate(R.layout.view_app_update_progressbar, this)
        isFocusable = false
        isFocusableInTouchMode = false
        isClickable = true
        visibility = View.GONE
    }

    fun setState(state: State) {
        // Repeating the current state does nothing, so calling setState(DOWNLOADING) again
        // mid-download keeps the progress already shown.
        if (currentState == state) {
            return
        }
        currentState = state
        when (currentState) {
            State.NORMAL -> {
                visibility = View.GONE
                mTvProgress.visibility = View.GONE
                mUpdateBar.visibility = View.GONE
            }

            State.DOWNLOADING -> {
                visibility = View.VISIBLE
                mTvProgress.visibility = View.VISIBLE
                mUpdateBar.visibility = View.VISIBLE
                // updateProgress only accepts values above the stored counter, which is reset
                // to 0 here as well as by DOWNLOAD_FAILED and INSTALLING.
                progress = 0
                mUpdateBar.progress = 0
                mUpdateBar.max = 100
                updateTextProcess(0)
            }

            State.DOWNLOAD_FAILED -> {
                progress = 0
                visibility = View.GONE
                mTvProgress.visibility = View.GONE
                mUpdateBar.visibility = View.GONE
            }

            // Shows a full bar with the installing text. updateProgress is ignored from here until
            // DOWNLOADING is set again.
            State.INSTALLING -> {
                progress = 0
                visibility = View.VISIBLE
                mTvProgress.visibility = View.VISIBLE
                mUpdateBar.visibility = View.VISIBLE
                mUpdateBar.progress = 100
                mTvProgress.text = context.getString(R.string.update_installing)
            }
        }
    }

    // Builds two coloured font spans, the download label and then the percentage, so 42 renders as
    // the label followed by "42%".
    private fun updateTextProcess(progress: Int) {
        val textString = ("<font color='#ffffff'>"
                + context.getString(R.string.download)
                + "</font><font color='#17e670'>"
                + progress
                + "%</font>")
        mTvProgress.text = Html.fromHtml(textString)
    }

    fun updateProgress(progress: Int) {
        // Ignored outside DOWNLOADING and for values not above the last one. For example, a late
        // 30 after 45 leaves the display at 45.
        if (currentState == State.DOWNLOADING && this.progress < progress) {
            this.progress = progress
            mUpdateBar.progress = progress
            updateTextProcess(progress)
        }
    }

    enum class State {
        NORMAL, DOWNLOADING, DOWNLOAD_FAILED, INSTALLING
    }
}
