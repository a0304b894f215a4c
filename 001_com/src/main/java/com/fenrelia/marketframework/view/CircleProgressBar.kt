/*
 * Shows download progress as one of twelve frame images, or an error image, depending on state.
 * setState controls visibility and picks the base image, while setProgress advances the frame. The
 * two use separate fields, so changing state does not reset the progress counter.
 */
package com.fenrelia.marketframework.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.fenrelia.marketframework.R

class CircleProgressBar : AppCompatImageView {
    private var state = State.NORMAL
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
        visibility = View.GONE
        isFocusable = false
        // The state already starts as NORMAL, so this call returns at once. The image is first set
        // by a later setState or setProgress.
        setState(State.NORMAL)
    }

    fun setState(state: State) {
        if (this.state == state) {
            return
        }
        this.state = state
        visibility = if (state == State.NORMAL) View.GONE else View.VISIBLE
        if (state == State.ERR) {
            setImageResource(R.mipmap.ic_down_err)
        } else {
            setImageResource(R.mipmap.ic_down_01)
        }
    }

    fun setProgress(progress: Int) {
        if (this.progress < progress) {
            this.progress = progress
            // Reaching 100 clears the counter, so the next download's low values pass the
            // increasing-only check.
            if (progress == 100) {
                this.progress = 0
            }
            // Maps the value to a frame: 45 falls in 41..50 and shows frame 06. Values above 100
            // pass the guard but match no range, so the image stays unchanged.
            when (progress) {
                in 0..8 -> setImageResource(R.mipmap.ic_down_01)
                in 9..16 -> setImageResource(R.mipmap.ic_down_02)
                in 17..24 -> setImageResource(R.mipmap.ic_down_03)
                in 25..32 -> setImageResource(R.mipmap.ic_down_04)
                in 33..40 -> setImageResource(R.mipmap.ic_down_05)
                in 41..50 -> setImageResource(R.mipmap.ic_down_06)
                in 51..58 -> setImageResource(R.mipmap.ic_down_07)
                in 59..64 -> setImageResource(R.mipmap.ic_down_08)
                in 65..73 -> setImageResource(R.mipmap.ic_down_09)
                in 74..82 -> setImageResource(R.mipmap.ic_down_10)
                in 83..90 -> setImageResource(R.mipmap.ic_down_11)
                in 91..100 -> setImageResource(R.mipmap.ic_down_12)
            }
        }
    }

    enum class State {
        DOWNLOADING, ERR, NORMAL
    }
}
