/*
 * Produces bitmaps that are independent of their source. toBitmap either copies a BitmapDrawable's
 * pixels or renders any other drawable onto a canvas, while scaleBitmap and copyBitmap work on a
 * bitmap already in hand.
 */
package com.fenrelia.lib.commonbaseclasses.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for the splash icon.
 */
public class BitmapUtils {

    /**
     * Draws the drawable into a new bitmap of its intrinsic size (1 px at least).
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable with a bitmap is copied rather than redrawn, so changing the result
        // leaves the drawable's own bitmap untouched. A null config falls back to ARGB_8888
        // because copy needs one.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        // Drawables without an intrinsic size report -1; clamping gives a 1×1 bitmap instead of
        // createBitmap rejecting a non-positive size.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The new bounds stay on the drawable after this call returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Uses the same config fallback as toBitmap; passing false makes the copy immutable.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
    }
}
