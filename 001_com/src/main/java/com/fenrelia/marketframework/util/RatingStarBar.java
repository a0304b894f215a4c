/*
 * Draws an integer rating as a horizontal row of star icons on a five-star scale. Each setStarNum
 * call rebuilds every child. Below five it shows that many tinted on-stars, then pads with tinted
 * off-stars up to five. At five or above it shows one on-star per point and no off-stars.
 */
package com.fenrelia.marketframework.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenrelia.marketframework.R;

public class RatingStarBar extends LinearLayout {

    /**
     * The one- and two-argument constructors call super directly rather than the three-argument
     * one. They therefore rely on LinearLayout's default orientation, which is horizontal.
     */
    public RatingStarBar(Context context) {
        super(context, null);
    }

    public RatingStarBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public RatingStarBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public void setStarNum(int num) {
        // Clears earlier stars so that repeated calls replace the row instead of appending to it.
        removeAllViews();
        // Examples: 3 gives 3 on + 2 off, 0 gives 5 off, 7 gives 7 on. A negative value skips the
        // first loop, so -1 gives 6 off-stars.
        if (num < 5) {
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(getDrawable());
                // Sizes are raw pixels, not dp, so stars look smaller on denser screens.
                LinearLayout.LayoutParams params = new LayoutParams(20, 20);
                imageView.setLayoutParams(params);
                addView(imageView);
            }
            for (int i = 0; i < (5 - num); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(getNullDrawable());
                LinearLayout.LayoutParams params = new LayoutParams(20, 20);
                imageView.setLayoutParams(params);
                addView(imageView);
            }
        } else {
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(getDrawable());
                LayoutParams params = new LayoutParams(20, 20);
                imageView.setLayoutParams(params);
                addView(imageView);
            }
        }

    }

    private Drawable getDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_star_on);
        // SRC_IN keeps the icon's shape and replaces its opaque pixels with the parsed color.
        drawable.setColorFilter(Color.parseColor("#e5c41f"), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    private Drawable getNullDrawable() {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_star_off);
        drawable.setColorFilter(Color.parseColor("#737680"), PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
