/*
 * Vertically auto-scrolls a TextView whose lines do not fit its visible height. Each setText
 * resets to the top and, after 3 seconds, steps 1 px every 100 ms. Once the offset passes the full
 * text height it jumps back to the top and waits 1 second. The Handler and Runnable are created
 * lazily on the first startScroll. Attaching restarts the loop only if they exist, and detaching
 * removes pending callbacks.
 */
package com.solrivo.swlauthnew.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {
    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    Handler mHandler;
    Runnable mRunnable;

    private void initSrcoll() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    int clientHeight = getHeight() - getPaddingBottom() - getPaddingTop();
                    int offset = getScrollY();
                    int lineHeight = getLineHeight();
                    int lineCount = getLineCount();
                    // If every line fits, the runnable returns without reposting, so scrolling
                    // stays stopped until the next startScroll.
                    if (lineCount <= Math.floor(clientHeight / lineHeight)) {
                        return;
                    }
                    int wholeHeight = lineHeight * lineCount;
                    // With 10 lines of 20 px the whole height is 200, so the view resets when
                    // offset reaches 200, after the text has scrolled fully out of view.
                    if (offset >= wholeHeight) {
                        scrollTo(0, 0);
                        mHandler.postDelayed(this, 1000);
                    } else {
                        scrollBy(0, 1);
                        mHandler.postDelayed(this, 100);
                    }
                }
            };
        }
    }

    private void startScroll() {
        initSrcoll();
        scrollTo(0, 0);
        // Removing the pending callback before posting keeps repeated setText calls from running
        // two scroll loops at once.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        startScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler != null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDetachedFromWindow();
    }
}
