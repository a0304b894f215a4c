/*
 * SeekBar whose D-pad step grows while left or right is held. Every third key-down multiplies the
 * base increment by a rising factor up to maxMultiple, and key-up restores the base step and the
 * counters. setMax derives the base increment from the range. setDuration picks maxMultiple and a
 * new increment from the length.
 */
package com.fenrelia.lib.commonbaseclasses.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.fenrelia.lib.commonbaseclasses.util.Logger;

public class AccelerationSeekBar extends SeekBar {
    private String TAG = "SeekBar";
    /**
     * This is the base key step: setMax sets it to max/500, at least 1, and setDuration replaces
     * it with max/500, max/600 or max/700.
     */
    private int increment = 1;
    private int maxMultiple = 10;
    private int stepCounter = 3;
    private int speedMultiple = 2;
    private int mDuration = 1;

    public AccelerationSeekBar(Context context) {
        this(context, null);
    }

    public AccelerationSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccelerationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs before super.onKeyDown, so a step changed here already applies to the current press.
     * Example with increment 200 and maxMultiple 10: presses 3, 6 and 9 use 400, 600 and 800, and
     * once the factor passes 10 the step stays at 2000.
     */
    private void setIncrement() {
        stepCounter--;
        if (stepCounter <= 0) {
            // increment can be 0 for a small max, and then the step is never scaled.
            if (speedMultiple <= maxMultiple && increment != 0) {
                setKeyProgressIncrement(increment * speedMultiple);
                speedMultiple += 1;
            }
            stepCounter = 3;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        Logger.logDebug(TAG, "onFocusChanged=" + focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug(TAG, "onKeyDown");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setIncrement();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.logDebug(TAG, "onKeyUp");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Releasing the key resets the counter, the factor and the step, so the next press
                // starts slow again.
                stepCounter = 3;
                speedMultiple = 2;
                setKeyProgressIncrement(increment);
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDuration(int duration) {
        // Non-positive durations become 1 and fall into the smallest band. Example: max 100000 and
        // duration 2,700,000 pass the 1,800,000 check, giving maxMultiple 20 and increment 200.
        // The new increment is applied only at the next scaled press or key-up, and a later setMax
        // overwrites it.
        this.mDuration = duration > 0 ? duration : 1;
        if (mDuration >= 60 * 60 * 1000) {
            maxMultiple = 30;
            increment = getMax() / 500;
        } else if (mDuration >= 30 * 60 * 1000) {
            maxMultiple = 20;
            increment = getMax() / 500;
        } else if (mDuration >= 10 * 60 * 1000) {
            maxMultiple = 10;
            increment = getMax() / 600;
        } else {
            maxMultiple = 5;
            increment = getMax() / 700;
        }
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);
        increment = Math.max(1, max / 500);
        setKeyProgressIncrement(increment);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }
}
