/*
 * A TextView that slowly scrolls its text upward when it has more lines than fit, then loops back
 * to the top. Setting text and attaching to a window both reset the scroll and start a runnable
 * after a 5-second pause. That runnable moves one pixel every 0.1 s and reschedules itself, and
 * detaching cancels it.
 */
package org.gartebex;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {
    private Handler scrollHandler;

    private Runnable scroller;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancelling before posting keeps a single scroll chain pending when text is set repeatedly.
     */
    private void restartScroll() {
        initScroller();
        // 滚动到起始位置
        this.scrollTo(0, 0);
        scrollHandler.removeCallbacks(scroller);
        // 5秒钟后开始滚动
        scrollHandler.postDelayed(scroller, 5000);
    }

    /**
     * Both objects are created lazily, so restartScroll works whenever setText is first called.
     */
    private void initScroller() {
        if (scrollHandler == null) {
            scrollHandler = new Handler();
        }
        // 每隔0.1秒滚动1个像素,并判断是否到达最底部
        if (scroller == null) {
            scroller = new Runnable() {
                public void run() {
                    // 显示区高度 
                    int viewHeight = getHeight() - getPaddingBottom() - getPaddingTop();
                    // 当前已滚动的高度 
                    int scrollY = getScrollY();
                    // 一行文字的高度
                    int lineHeight = getLineHeight();
                    // 共有行数
                    int rowCount = getLineCount();
                    // Integer division gives whole visible lines, e.g. 180 px of content with 30
                    // px lines fits 6. Returning here ends the chain until the next restart.
                    if (rowCount <= Math.floor(viewHeight / lineHeight)) {
                        // 行数未满屏，不滚动
                        return;
                    }
                    // Wraps once the offset reaches the full text height, e.g. 10 lines of 30 px
                    // after 300 one-pixel steps, then pauses one second.
                    if (scrollY >= (lineHeight * rowCount)) {
                        // 从头开始滚动
                        ScrollTextView.this.scrollTo(0, 0);
                        scrollHandler.postDelayed(this, 1000);
                    } else {
                        ScrollTextView.this.scrollBy(0, 1);
                        scrollHandler.postDelayed(this, 100);
                    }
                }
            };
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The null checks cover a view detached before any restart created the handler.
        if (scrollHandler != null && scroller != null) {
            scrollHandler.removeCallbacks(scroller);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        restartScroll();
    }
}
