/*
 * A TextView that lets text longer than the view scroll vertically inside it, with a vertical
 * scrollbar shown.
 */
package com.market.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 升级说明文本: a long release note scrolls inside the view.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        // Each constructor chains to the three-argument one, so the scrolling setup runs however
        // the view is created or inflated.
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ScrollingMovementMethod lets key and touch input scroll the text.
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setVerticalScrollBarEnabled(true);
    }
}
