/*
 * TextView that always reports itself as focused, so TextView behaviour that checks isFocused(),
 * such as marquee scrolling, runs without real focus. Real focus changes still go to the
 * superclass unchanged.
 */
package com.fenrelia.lib.commonbaseclasses.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

/**
 *<p>始终视为已获得焦点的文本控件</p>
 */
public class AutoFocusedTextView extends TextView {
    public AutoFocusedTextView(Context context) {
        super(context);
    }

    public AutoFocusedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFocusedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The annotation keeps this focus value visible in view debugging tools.
     */
    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }
}
