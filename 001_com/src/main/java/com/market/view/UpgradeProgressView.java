/*
 * Draws a download progress bar: a translucent rounded track, a blue fill up to mProgress percent
 * of the inner width, and the percentage centred on top. setProgress clamps the value and clears
 * the failed state. setInvalid(true) fills the whole bar red while the text keeps the last
 * percentage. Both setters repaint through invalidate.
 */
package com.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 升级下载进度条: a rounded bar filled to the progress (0-100) with the percentage on it. An
 * invalid (failed) download draws the fill in red.
 */
public class UpgradeProgressView extends View {
    /**
     * The paints and the rect are allocated once and reused on every onDraw call.
     */
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Held in 0 to 100 by setProgress, starting at 0.
     */
    private int mProgress;
    private boolean mInvalid;

    public UpgradeProgressView(Context context) {
        this(context, null);
    }

    public UpgradeProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(Color.parseColor("#4DFFFFFF"));
        mFillPaint.setColor(Color.parseColor("#1C91E2"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        // Any progress update clears a red failed state.
        setInvalid(false);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setInvalid(boolean invalid) {
        mInvalid = invalid;
        // Red when invalid, otherwise the same blue the constructor sets.
        mFillPaint.setColor(Color.parseColor(invalid ? "#E53935" : "#1C91E2"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view that isn't laid out yet, or whose padding takes all the space, draws nothing.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Half the height as the corner radius gives fully rounded ends.
        float radius = h / 2;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // For example, with w=200 and progress 40 the fill ends at paddingLeft+80. When invalid,
        // progress is ignored and the fill spans the whole width.
        mRect.right = getPaddingLeft() + w * (mInvalid ? 100 : mProgress) / 100f;
        canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        mTextPaint.setTextSize(h * 0.7f);
        // Centres the text vertically. ascent is negative, so with ascent -14 and descent 4 the
        // baseline sits 5 px below the middle.
        float baseline = getPaddingTop() + h / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // The text still shows mProgress while the bar is red.
        canvas.drawText(mProgress + "%", getPaddingLeft() + w / 2, baseline, mTextPaint);
    }
}
