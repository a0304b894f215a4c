/*
 * Frame layout that makes itself INVISIBLE a fixed time after it becomes visible. Every
 * setVisibility call cancels the pending hide, reschedules it when the new state is VISIBLE, then
 * runs the excuteAnim hook and the listener. delayHide restarts the timer and destory cancels it.
 * With isAutoHide false, the timer reposts itself instead of hiding.
 */
package com.fenrelia.lib.commonbaseclasses.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenrelia.lib.commonbaseclasses.util.Logger;
import com.zhy.autolayout.AutoFrameLayout;

public class AutoHideLayout extends AutoFrameLayout {
    public static final String TAG = "AutoHideLayout";
    /*隐藏所需的时间*/
    protected long mDelayHideTime = 10000;
    protected Runnable mHideRunnable;
    /*是否执行自动隐藏操作*/
    protected boolean isAutoHide = true;

    protected OnVisibilityChangedListener onVisibilityChangedListener;

    public AutoHideLayout(Context context) {
        this(context, null);
    }

    public AutoHideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*延迟隐藏*/
    public void delayHide() {
        Logger.logDebug(TAG, "delayHide");
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, mDelayHideTime);
    }

    /*销毁*/
    public void destory() {
        removeCallbacks(mHideRunnable);
    }

    /*执行隐藏动画*/
    protected void excuteAnim(int visibility) {
    }

    /*初始化数据*/
    protected void init(Context context) {
        // init runs from the constructor, so a subclass override of onSetDelayHideTime executes
        // before that subclass's own fields are initialized. It must return a value that does not
        // depend on those fields.
        mDelayHideTime = onSetDelayHideTime();
        mHideRunnable = new Runnable() {
            @Override
            public void run() {
                // A hide that fires after the view was already hidden does nothing. Hiding goes
                // through setVisibility, so the listener is told as well.
                if (getVisibility() == View.VISIBLE) {
                    Logger.logDebug(TAG, "isAutoHide=" + isAutoHide());
                    if (isAutoHide()) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        delayHide();
                    }
                }
            }
        };
    }

    public boolean isAutoHide() {
        return isAutoHide;
    }

    /*自定义隐藏需要的时间*/
    protected long onSetDelayHideTime() {
        return 10000;
    }

    public void setAutoHide(boolean autoHide) {
        this.isAutoHide = autoHide;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener onVisibilityChangedListener) {
        this.onVisibilityChangedListener = onVisibilityChangedListener;
    }

    /*
    设置隐藏
    * */
    @Override
    public void setVisibility(final int visibility) {
        Logger.logDebug(TAG, "setVisibility=" + visibility);
        super.setVisibility(visibility);
        excuteAnim(visibility);
        // Cancelling first keeps at most one hide pending, so repeated VISIBLE calls restart the
        // countdown instead of stacking.
        removeCallbacks(mHideRunnable);
        if (visibility == View.VISIBLE) {
            postDelayed(mHideRunnable, mDelayHideTime);
        }
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(this, visibility);
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View view, int visibility);
    }
}
